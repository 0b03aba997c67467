package com.nordaren.core.sys;

import com.nordaren.core.model.XmWifi;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.Logger;

class GetWifiInfoTask implements Runnable {
    final CameraInfoCache cache;
    final OnXmListener<XmWifi> listener;

    GetWifiInfoTask(CameraInfoCache cameraInfoCache, OnXmListener<XmWifi> onXmListener) {
        this.cache = cameraInfoCache;
        this.listener = onXmListener;
    }

    @Override
    public void run() {
        Logger.info("xmGetWifi thread");
        XmWifi wifi = cache.nativeApi.native_xmGetWifi(cache.deviceHandle);
        if (wifi == null) {
            listener.onErr(cache.errorSource.xmGetErrInfo());
        } else {
            cache.allConfig.setWifi(wifi);
            cache.allConfig.setVersion(wifi.getVersion());
            listener.onSuc(wifi);
        }
        cache.wifiTask = null;
    }
}
