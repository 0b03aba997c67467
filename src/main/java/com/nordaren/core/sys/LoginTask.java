/*
 * Performs an account login on a worker thread. It first takes a permit from relocateSemaphore,
 * then builds an XmLoginInfo from the prefixed username, the password, the locale index, the
 * platform code and the token, and calls the native login. On success it strips the prefix from
 * the returned account's username and continues in getDeviceAfterLoginSucceed. On a null result or
 * an exception, this task releases the permit and reports the error to the listener.
 */
package com.nordaren.core.sys;

import com.report.event.EventChannel;
import com.report.event.EventData;
import com.report.event.EventReporter;
import com.nordaren.core.config.SdkConfig;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.util.StringHelper;
import com.nordaren.util.ThreadLogger;
import com.nordaren.util.log.Logger;

class LoginTask implements Runnable {
    final XmSystem system;
    final String username;
    final String psw;
    final int tokenType;
    final String token;
    final OnXmListener listener;

    LoginTask(XmSystem system, String username, String psw, int tokenType,
              String token, OnXmListener listener) {
        this.system = system;
        this.username = username;
        this.psw = psw;
        this.tokenType = tokenType;
        this.token = token;
        this.listener = listener;
    }

    @Override
    public void run() {
        ThreadLogger.log("xmLogin thread");
        system.logger.log("@xmLogin begin login exec");
        try {
            // 阻塞掉线重连
            system.relocateSemaphore.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }

        system.logger.log("@xmLogin mRelocateSem.acquired");
        try {
            system.logger.log("@xmLogin begin login");
            XmSysDataDef.XmLoginInfo logininfo = new XmSysDataDef.XmLoginInfo();
            // The username is sent with the StringHelper prefix, and the prefix is removed again
            // from the name on the returned account.
            logininfo.username = StringHelper.addPrefix(username);
            Logger.logError("ToPlatform", "=========username " + logininfo.username);
            logininfo.psw = psw;
            logininfo.localeLang = StringHelper.getLanguageIndex(system.context);
            logininfo.platformType = SdkConfig.sdkIdentifierCode;
            logininfo.usertype = 1;
            logininfo.mTokenType = tokenType;
            logininfo.token = token;
            // Only the token type is logged, and the token itself is masked.
            system.logger.log("@xmLogin tokentype:" + logininfo.mTokenType + "---" + "token:***");
            system.loginAccount = system.nativeSdk.native_xmLogin(logininfo);
            EventReporter.report(EventChannel.Login, new EventData("log", "#native_xmLogin suc!"), new EventData("countrycode", system.countryCode), new EventData("servercode", system.serverCode));
            if (system.loginAccount != null) {
                system.loginAccount.setmUsername(StringHelper.removePrefix(system.loginAccount.getmUsername()));
                // This path does not release the permit here.
                system.getDeviceAfterLoginSucceed(listener, system.loginAccount);

                system.logger.log("@xmLogin login suc:" + logininfo.username);
            } else {
                XmErrInfo errInfo = system.xmGetErrInfo();
                // Only error code 15000 gets an extra errcode event before the listener is told.
                if (errInfo.errCode == 15000L) {
                    EventReporter.report(EventChannel.Login, new EventData("errcode", "" + errInfo.errCode));
                }
                listener.onErr(errInfo);
                system.relocateSemaphore.release();
                system.logger.log("@xmLogin login err username:{} id:{} code:{} describe:{}", logininfo.username, errInfo.errId, errInfo.errCode, errInfo.discribe);
            }
        } catch (Exception e) {
            e.printStackTrace();
            system.logger.log("@xmLogin exception " + e.getMessage());
            EventReporter.report(EventChannel.Login, new EventData("log", "#native_xmLogin Exception:" + e.getMessage()), new EventData("errcode", "-1"));
            system.relocateSemaphore.release();
            listener.onErr(system.xmGetErrInfo());
        }
        system.loginTask = null;
    }
}
