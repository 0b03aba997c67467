/*
 * Runs one camera calibration call through the cache's native API with argument 0 and reports
 * plain success, or the cache's last error, to the listener.
 */
package com.nordaren.core.sys;

import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class CalibrateIpcTask implements Runnable {
    final CameraInfoCache cache;
    final OnXmSimpleListener listener;

    CalibrateIpcTask(CameraInfoCache cameraInfoCache, OnXmSimpleListener onXmSimpleListener) {
        this.cache = cameraInfoCache;
        this.listener = onXmSimpleListener;
    }

    @Override
    public void run() {
        Logger.info("xmIpcCalibrate thread");
        if (this.cache.nativeApi.native_ipc_calibrate(this.cache.deviceHandle, 0)) {
            this.listener.onSuc();
        } else {
            this.listener.onErr(this.cache.errorSource.xmGetErrInfo());
        }
        // Clears the cache's slot for this task last, after the listener has been called, on both
        // paths.
        this.cache.calibrateTask = null;
    }
}
