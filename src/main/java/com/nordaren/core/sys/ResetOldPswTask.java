/*
 * Background job for AccountManager.xmResetPswByOldPsw. It asks the native layer to replace the
 * prefixed username's old password with the new one, and reports success or the last error to the
 * listener.
 */
package com.nordaren.core.sys;

import com.nordaren.util.Logger;
import com.nordaren.core.config.SdkConfig;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.core.util.StringHelper;

class ResetOldPswTask implements Runnable {
    private final AccountManager accountManager;
    private final String username;
    private final String oldPsw;
    private final String newPsw;
    private final OnXmSimpleListener listener;

    ResetOldPswTask(AccountManager accountManager,String username,String oldPsw,String newPsw,OnXmSimpleListener listener) {
        this.accountManager = accountManager;
        this.username = username;
        this.oldPsw = oldPsw;
        this.newPsw = newPsw;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.log("xmResetPswByOldPsw thread");
        // A false return signals failure, and the details then come from xmApi. The success log
        // line is written before onSuc is called.
        if (!accountManager.nativeApi.native_xmResetPswByPsw(StringHelper.addPrefix(username), oldPsw, newPsw)) {
            XmErrInfo errinfo = accountManager.xmApi.xmGetErrInfo();
            listener.onErr(errinfo);
        } else {
            accountManager.logger.log("xmResetPswByOldPsw typeid: "+SdkConfig.sdkIdentifierCode+" username: "+StringHelper.addPrefix(username));
            listener.onSuc();
        }
        // Nulling the future frees the slot for the next reset by old password, whether this one
        // succeeded or not.
        accountManager.resetOldPswTask = null;
    }
}
