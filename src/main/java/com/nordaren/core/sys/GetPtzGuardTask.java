/*
 * Reads the PTZ guard info for the cache's device handle and passes it to the listener unchanged.
 * Unlike the encryption fetch, nothing is stored in the cache's all-config object.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmIpcGuardInfo;
import com.nordaren.core.sysInterface.OnXmListener;

class GetPtzGuardTask implements Runnable {
    final CameraInfoCache cache;
    final OnXmListener listener;

    GetPtzGuardTask(CameraInfoCache cameraInfoCache, OnXmListener onXmListener) {
        this.cache = cameraInfoCache;
        this.listener = onXmListener;
    }

    @Override
    public void run() {
        XmIpcGuardInfo native_xmGetPtzGuardInfo = this.cache.nativeApi.native_xmGetPtzGuardInfo(this.cache.deviceHandle);
        if (native_xmGetPtzGuardInfo != null) {
            this.cache.logger.log("@native_xmSetPtzGuard success ");
            this.listener.onSuc(native_xmGetPtzGuardInfo);
        } else {
            // The error is fetched once and used for both the log line and the listener, so both
            // see the same code.
            XmErrInfo xmGetErrInfo = this.cache.errorSource.xmGetErrInfo();
            this.cache.logger.log("@native_xmSetPtzGuard error errinfo:{}", Long.valueOf(xmGetErrInfo.errCode));
            this.listener.onErr(xmGetErrInfo);
        }
        // Runs after either branch, so the slot is freed only once the listener has returned.
        this.cache.ptzGuardGetTask = null;
    }
}
