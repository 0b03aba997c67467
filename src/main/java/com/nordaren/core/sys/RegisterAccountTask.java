/*
 * Background job for AccountManager.xmRegisterAccount. It sends the prefixed username, password
 * and email to native registration, reports success or the last error to the listener, and then
 * clears the manager's register future.
 */
package com.nordaren.core.sys;

import com.nordaren.util.Logger;
import com.nordaren.core.config.SdkConfig;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.core.util.StringHelper;

class RegisterAccountTask implements Runnable {
    private final AccountManager accountManager;
    private final String username;
    private final String psw;
    private final String email;
    private final OnXmSimpleListener listener;

    RegisterAccountTask(AccountManager accountManager,String username,String psw,String email,OnXmSimpleListener listener) {
        this.accountManager = accountManager;
        this.username = username;
        this.psw = psw;
        this.email = email;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.log("xmRegisterAccount thread");
        // The trailing 1 is passed to the native call unchanged. Only successful registrations are
        // written to the manager's log, and the log is written before onSuc.
        if (!accountManager.nativeApi.native_xmRegisterAccount(StringHelper.addPrefix(username), psw, email, 1)) {
            XmErrInfo errinfo = accountManager.xmApi.xmGetErrInfo();
            listener.onErr(errinfo);
        } else {
            accountManager.logger.log("xmRegisterAccount typeid: "+SdkConfig.sdkIdentifierCode+" username: "+StringHelper.addPrefix(username));
            listener.onSuc();
        }
        // A null future frees the slot, so the next registration may start.
        accountManager.registerTask = null;
    }
}
