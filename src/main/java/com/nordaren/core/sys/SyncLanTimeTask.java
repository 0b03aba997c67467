/*
 * Asks the native layer to sync the time of the camera at the given LAN IP and reports plain
 * success, or the cache's last error. Unlike the other tasks, it passes no device handle.
 */
package com.nordaren.core.sys;

import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class SyncLanTimeTask implements Runnable {
    final CameraInfoCache cache;
    final String ip;
    final OnXmSimpleListener listener;

    SyncLanTimeTask(CameraInfoCache cameraInfoCache, String str, OnXmSimpleListener onXmSimpleListener) {
        this.cache = cameraInfoCache;
        this.ip = str;
        this.listener = onXmSimpleListener;
    }

    @Override
    public void run() {
        Logger.info("xmIpcReboot thread");
        if (this.cache.nativeApi.native_xmSyncLanIpcTime(this.ip)) {
            this.listener.onSuc();
        } else {
            this.listener.onErr(this.cache.errorSource.xmGetErrInfo());
        }
        // Frees the cache's slot once the listener has run.
        this.cache.syncTimeTask = null;
    }
}
