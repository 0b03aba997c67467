/*
 * Sets the device's access-point password through the native API and reports plain success, or the
 * cache's last error, to the listener.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

class SetApPasswordTask implements Runnable {
    final CameraInfoCache cache;
    final OnXmSimpleListener listener;
    final String psw;

    SetApPasswordTask(CameraInfoCache cameraInfoCache, String str, OnXmSimpleListener onXmSimpleListener) {
        this.cache = cameraInfoCache;
        this.psw = str;
        this.listener = onXmSimpleListener;
    }

    @Override
    public void run() {
        if (this.cache.nativeApi.native_xmSetApPsw(this.cache.deviceHandle, this.psw)) {
            this.listener.onSuc();
            this.cache.logger.log("@native_xmSetApPsw error success");
        } else {
            // The error is read once and shared by the listener and the log. On both paths the
            // listener is called before the log line.
            XmErrInfo xmGetErrInfo = this.cache.errorSource.xmGetErrInfo();
            this.listener.onErr(xmGetErrInfo);
            this.cache.logger.log("@native_xmSetApPsw error errinfo:{}", Long.valueOf(xmGetErrInfo.errCode));
        }
        // Frees the cache's task slot after either outcome.
        this.cache.apPswTask = null;
    }
}
