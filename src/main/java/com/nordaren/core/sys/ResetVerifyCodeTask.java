/*
 * Background job for AccountManager.xmResetPswByVerifycode. It asks the native layer to set a new
 * password for the prefixed username using a verify code, and reports success or the last error to
 * the listener.
 */
package com.nordaren.core.sys;

import com.nordaren.util.Logger;
import com.nordaren.core.config.SdkConfig;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.core.util.StringHelper;

class ResetVerifyCodeTask implements Runnable {
    private final AccountManager accountManager;
    private final String username;
    private final String verifyCode;
    private final String newPsw;
    private final OnXmSimpleListener listener;

    ResetVerifyCodeTask(AccountManager accountManager,String username,String verifyCode,String newPsw,OnXmSimpleListener listener) {
        this.accountManager = accountManager;
        this.username = username;
        this.verifyCode = verifyCode;
        this.newPsw = newPsw;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.log("xmResetPswByVerifycode thread");
        // A false return signals failure, and the error details then come from xmApi. The success
        // log line is written before the listener's onSuc.
        if (!accountManager.nativeApi.native_xmResetPswByVerifyCode(StringHelper.addPrefix(username), verifyCode, newPsw)) {
            XmErrInfo errinfo = accountManager.xmApi.xmGetErrInfo();
            listener.onErr(errinfo);
        } else {
            accountManager.logger.log("xmResetPswByVerifycode typeid: "+SdkConfig.sdkIdentifierCode+" username: "+StringHelper.addPrefix(username));
            listener.onSuc();
        }
        // Nulling the future frees the slot for the next reset by verify code, on both the success
        // and the failure path.
        accountManager.resetVerifyCodeTask = null;
    }
}
