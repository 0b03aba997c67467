/*
 * Background job for AccountManager.xmCheckAccountExist. It asks the native layer whether the
 * prefixed username exists and reports either the Boolean answer or the last error to the
 * listener, then frees the manager's slot for this operation.
 */
package com.nordaren.core.sys;

import com.nordaren.util.Logger;
import com.nordaren.core.config.SdkConfig;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.util.StringHelper;

class CheckAccountExistTask implements Runnable {
    private final AccountManager accountManager;
    private final String username;
    private final OnXmListener listener;

    CheckAccountExistTask(AccountManager accountManager,String username,OnXmListener<Boolean> listener) {
        this.accountManager = accountManager;
        this.username = username;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.log("xmCheckAccountExist thread");
        Boolean idExist = accountManager.nativeApi.native_xmCheckAccountExist(StringHelper.addPrefix(username));
        // A null result is how the native call signals failure, so the error details are read from
        // xmApi instead.
        if (idExist == null) {
            XmErrInfo errinfo = accountManager.xmApi.xmGetErrInfo();
            listener.onErr(errinfo);
        } else {
            if (idExist) {
                listener.onSuc(true);
            } else {
                listener.onSuc(false);
            }
        }
        accountManager.logger.log("xmCheckAccountExist typeid: "+SdkConfig.sdkIdentifierCode+" username: "+StringHelper.addPrefix(username));
        // Clearing the future lets the next xmCheckAccountExist call start even before the
        // executor marks this job done.
        accountManager.checkAccountTask = null;
    }
}
