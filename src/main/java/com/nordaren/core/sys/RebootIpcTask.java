/*
 * Sends one reboot request for the cache's device handle and reports plain success, or the cache's
 * last error, to the listener.
 */
package com.nordaren.core.sys;

import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class RebootIpcTask implements Runnable {
    final CameraInfoCache cache;
    final OnXmSimpleListener listener;

    RebootIpcTask(CameraInfoCache cameraInfoCache, OnXmSimpleListener onXmSimpleListener) {
        this.cache = cameraInfoCache;
        this.listener = onXmSimpleListener;
    }

    @Override
    public void run() {
        Logger.info("xmIpcReboot thread");
        if (this.cache.nativeApi.native_ipc_reboot(this.cache.deviceHandle)) {
            this.listener.onSuc();
        } else {
            this.listener.onErr(this.cache.errorSource.xmGetErrInfo());
        }
        // Cleared only after the listener returns, so the cache still holds this task while the
        // callback runs.
        this.cache.rebootTask = null;
    }
}
