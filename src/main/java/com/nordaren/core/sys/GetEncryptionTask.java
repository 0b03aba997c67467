/*
 * Fetches the device's encryption settings, stores them in the cache's all-config object and hands
 * them to the listener. A null result counts as failure and is reported with the cache's last
 * error.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmEncryption;
import com.nordaren.core.sysInterface.OnXmListener;

class GetEncryptionTask implements Runnable {
    final CameraInfoCache cache;
    final OnXmListener listener;

    GetEncryptionTask(CameraInfoCache cameraInfoCache, OnXmListener onXmListener) {
        this.cache = cameraInfoCache;
        this.listener = onXmListener;
    }

    @Override
    public void run() {
        XmEncryption native_ipc_getEncryption = this.cache.nativeApi.native_ipc_getEncryption(this.cache.deviceHandle);
        // The result is logged before the null check, so failed fetches are logged as null too.
        this.cache.logger.log("@native_ipc_getEncryption XmEncryption:{}", native_ipc_getEncryption);
        if (native_ipc_getEncryption == null) {
            this.listener.onErr(this.cache.errorSource.xmGetErrInfo());
        } else {
            this.cache.allConfig.setEncryption(native_ipc_getEncryption);
            this.listener.onSuc(native_ipc_getEncryption);
        }
        // Cleared after either branch, once the listener has returned.
        this.cache.encryptionGetTask = null;
    }
}
