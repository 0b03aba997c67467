/*
 * Fetches the device's Wi-Fi info and times the native call for the log. On success it stores both
 * the Wi-Fi object and its version in all-config and reports the version to the listener.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmWifi;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.Logger;

class GetWifiTask implements Runnable {
    final CameraInfoCache cache;
    final OnXmListener listener;

    GetWifiTask(CameraInfoCache cameraInfoCache, OnXmListener onXmListener) {
        this.cache = cameraInfoCache;
        this.listener = onXmListener;
    }

    @Override
    public void run() {
        Logger.info("xmGetCameraVersion thread");
        // Start time for the elapsed-milliseconds figure in both log lines; a call that returns
        // 250 ms later logs usertime 250.
        long currentTimeMillis = System.currentTimeMillis();
        XmWifi native_xmGetWifi = this.cache.nativeApi.native_xmGetWifi(this.cache.deviceHandle);
        if (native_xmGetWifi == null) {
            XmErrInfo xmGetErrInfo = this.cache.errorSource.xmGetErrInfo();
            this.cache.logger.log("@native_xmGetWifi error usertime:{} errinfo:{}", Long.valueOf(System.currentTimeMillis() - currentTimeMillis), Long.valueOf(xmGetErrInfo.errCode));
            this.listener.onErr(xmGetErrInfo);
        } else {
            this.cache.logger.log("@native_xmGetWifi success usertime:{}", Long.valueOf(System.currentTimeMillis() - currentTimeMillis));
            this.cache.allConfig.setWifi(native_xmGetWifi);
            // The version is also written to its own all-config field, so readers of that field
            // get the value from this fetch.
            this.cache.allConfig.setVersion(native_xmGetWifi.getVersion());
            this.listener.onSuc(native_xmGetWifi.getVersion());
        }
        // Frees the cache's slot after the listener has run on either path.
        this.cache.cameraVersionTask = null;
    }
}
