/*
 * Background job for AccountManager.xmCheckVerifyCode. It passes the prefixed username and the
 * code to the native check, maps the integer result onto the listener's callbacks, and then clears
 * the manager's future so another check may start.
 */
package com.nordaren.core.sys;

import com.nordaren.util.Logger;
import com.nordaren.core.config.SdkConfig;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnCheckVerifyCodeListener;
import com.nordaren.core.util.StringHelper;

class CheckVerifyCodeTask implements Runnable {
    private final AccountManager accountManager;
    private final String username;
    private final String verifyCode;
    private final OnCheckVerifyCodeListener listener;

    CheckVerifyCodeTask(AccountManager accountManager,String username,String verifyCode,OnCheckVerifyCodeListener listener) {
        this.accountManager = accountManager;
        this.username = username;
        this.verifyCode = verifyCode;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.log("xmCheckVerifyCode thread");
        Integer idExist = accountManager.nativeApi.native_xmCheckVerifyCode(StringHelper.addPrefix(username), verifyCode);
        // Null signals a native failure. 0 calls onSuc, 1 calls onCodeNotExist and 2 calls
        // onCodeNotCorrect. Any other value invokes no listener method, although the log line and
        // the slot reset below still run.
        if (idExist == null) {
            XmErrInfo errinfo = accountManager.xmApi.xmGetErrInfo();
            listener.onErr(errinfo);
        } else {
            if (idExist == 0) {
                listener.onSuc();
            } else if (idExist == 1) {
                listener.onCodeNotExist();
            }else if(idExist == 2) {
                listener.onCodeNotCorrect();
            }
        }
        accountManager.logger.log("xmCheckVerifyCode typeid: "+SdkConfig.sdkIdentifierCode+" username: "+StringHelper.addPrefix(username));
        accountManager.checkVerifyCodeTask = null;
    }
}
