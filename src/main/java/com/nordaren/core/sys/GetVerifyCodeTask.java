/*
 * Background job for AccountManager.xmGetVerifycode. It requests a code from the native layer with
 * the device's language index and the SDK type id. On failure it rolls back the username's limit
 * entry; on success it starts that entry's countdown.
 */
package com.nordaren.core.sys;

import com.nordaren.util.Logger;
import com.nordaren.core.config.SdkConfig;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.core.util.StringHelper;

class GetVerifyCodeTask implements Runnable {
    private final AccountManager accountManager;
    private final String username;
    private final OnXmSimpleListener listener;

    GetVerifyCodeTask(AccountManager accountManager, String username, OnXmSimpleListener listener) {
        this.accountManager = accountManager;
        this.username =username;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.log("xmGetVerifycode thread");
        String name = StringHelper.addPrefix(username);
        int langId = StringHelper.getLanguageIndex(SdkConfig.appContext);
        int typeId = SdkConfig.sdkIdentifierCode;
        // On failure the shared timer is cancelled and this username's entry is removed under the
        // map lock, so the caller can retry at once instead of waiting out 90 seconds.
        if (!accountManager.nativeApi.native_xmGetVerifyCode(name, langId, typeId)) {
            XmErrInfo errinfo = accountManager.xmApi.xmGetErrInfo();
            accountManager.verifyCodeTimer.cancelTask();
            synchronized (accountManager.verifyCodeStates) {
                accountManager.verifyCodeStates.remove(username);
            }
            listener.onErr(errinfo);
        } else {
            listener.onSuc();
            // The entry is switched to counting and one tick runs immediately, taking it to 89 and
            // telling the listener. The timer then repeats every 1000 ms until the map is empty.
            accountManager.verifyCodeStates.get(username).setCounting(true);
            accountManager.verifyCodeTimer.execute();
            accountManager.verifyCodeTimer.startWithRepeat(1000L, true);
        }
        accountManager.logger.log("xmGetVerifycode typeid: "+SdkConfig.sdkIdentifierCode+" username: "+StringHelper.addPrefix(username));
        accountManager.getVerifyCodeTask = null;
    }
}
