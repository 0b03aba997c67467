/*
 * Sends a PTZ guard setting for the cache's device handle, logs the outcome and reports success or
 * the cache's last error. The setting is not copied into the cache.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmSetIpcGurad;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

class SetPtzGuardTask implements Runnable {
    final CameraInfoCache cache;
    final XmSetIpcGurad guard;
    final OnXmSimpleListener listener;

    SetPtzGuardTask(CameraInfoCache cameraInfoCache, XmSetIpcGurad xmSetIpcGurad, OnXmSimpleListener onXmSimpleListener) {
        this.cache = cameraInfoCache;
        this.guard = xmSetIpcGurad;
        this.listener = onXmSimpleListener;
    }

    @Override
    public void run() {
        if (this.cache.nativeApi.native_xmSetPtzGuard(this.cache.deviceHandle, this.guard)) {
            this.cache.logger.log("@native_xmSetPtzGuard success ");
            this.listener.onSuc();
        } else {
            // One error read feeds both the log line and the listener, so both see the same code.
            XmErrInfo xmGetErrInfo = this.cache.errorSource.xmGetErrInfo();
            this.cache.logger.log("@native_xmSetPtzGuard error errinfo:{}", Long.valueOf(xmGetErrInfo.errCode));
            this.listener.onErr(xmGetErrInfo);
        }
        // Cleared after the listener returns on either path.
        this.cache.ptzGuardSetTask = null;
    }
}
