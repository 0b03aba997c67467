/*
 * Writes new encryption settings to the device. It picks the new password, marks the settings as
 * security version 1 and calls the native setter with the current and new passwords. On success it
 * saves the settings in all-config, and the elapsed time of the native call is logged either way.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmEncryption;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.core.util.DeviceNameUtils;

class SetEncryptionTask implements Runnable {
    final CameraInfoCache cache;
    final XmAccount account;
    final XmDevice device;
    final XmEncryption encryption;
    final OnXmSimpleListener listener;
    final String newPsw;
    final String psw;

    /**
     * Mind the argument order: the first String is the new password, and the second is the current
     * one kept as psw.
     */
    SetEncryptionTask(CameraInfoCache cameraInfoCache, String str, XmEncryption xmEncryption, XmAccount xmAccount, XmDevice xmDevice, String str2, OnXmSimpleListener onXmSimpleListener) {
        this.cache = cameraInfoCache;
        this.newPsw = str;
        this.encryption = xmEncryption;
        this.account = xmAccount;
        this.device = xmDevice;
        this.psw = str2;
        this.listener = onXmSimpleListener;
    }

    @Override
    public void run() {
        // The caller's new password is the default. At level 1 it is replaced below, so newPsw is
        // ignored at that level.
        String str = this.newPsw;
        // Level 1 uses a password derived from the account and device
        if (this.encryption.getLevel() == 1) {
            str = DeviceNameUtils.buildShortName(this.account.getmUsername(), this.device);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Set on the caller's own XmEncryption object, so the caller sees version 1 too, and this
        // same object is what all-config stores on success.
        this.encryption.setSecurityVersion(1);
        boolean native_xmSetEncryption = this.cache.nativeApi.native_xmSetEncryption(this.cache.deviceHandle, this.encryption, this.psw, str);
        // The log line records a fixed mask in place of the new password, plus the encryption
        // level.
        this.cache.logger.log("@native_xmSetEncryption newPSW:{} LEVEL:{}", "***", Integer.valueOf(this.encryption.getLevel()));
        if (native_xmSetEncryption) {
            this.cache.logger.log("@native_xmSetEncryption success usertime:{}", Long.valueOf(System.currentTimeMillis() - currentTimeMillis));
            this.cache.allConfig.setEncryption(this.encryption);
            this.listener.onSuc();
        } else {
            XmErrInfo xmGetErrInfo = this.cache.errorSource.xmGetErrInfo();
            // The elapsed time uses the same start stamp as the success log, so both paths measure
            // only the native call and the log before it.
            this.cache.logger.log("@native_xmSetEncryption error usertime:{} errinfo:{}", Long.valueOf(System.currentTimeMillis() - currentTimeMillis), Long.valueOf(xmGetErrInfo.errCode));
            this.listener.onErr(xmGetErrInfo);
        }
        this.cache.encryptionSetTask = null;
    }
}
