/*
 * Finishes a login once the post-login device fetch completes. On success it reports the event,
 * fires the system's login callback if one is set, and passes the account (not the device list) to
 * the caller's listener. On failure it logs out of the native session, clears loginAccount and
 * passes the error on. Both paths release relocateSemaphore only after the listener has run, and
 * they catch listener exceptions so that the release still happens.
 */
package com.nordaren.core.sys;

import com.report.event.EventChannel;
import com.report.event.EventData;
import com.report.event.EventReporter;
import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmListener;

import java.util.List;

class LoginDeviceListCallback implements OnXmListener {

    final XmSystem system;
    final OnXmListener listener;
    final XmAccount account;

    LoginDeviceListCallback(XmSystem system, OnXmListener listener, XmAccount account) {
        this.system = system;
        this.listener = listener;
        this.account = account;
    }

    @Override
    public void onSuc(Object data) {
        List<XmDevice> devs = (List<XmDevice>) data;
        onDevicesLoaded(devs);
    }

    @Override
    public void onErr(XmErrInfo error) {
        // The logout runs only while a login account is still recorded, and clearing it means a
        // repeated error does not log out again.
        if (system.loginAccount != null) {
            system.nativeSdk.native_xmLogout();
            system.loginAccount = null;
        }
        XmErrInfo errInfo = system.xmGetErrInfo();
        EventReporter.report(EventChannel.Login, new EventData("log", "#xmGetDeviceList err errcode:" + errInfo.errCode), new EventData("errcode", "" + errInfo.errCode));
        try {
            listener.onErr(errInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the semaphore permit held during the login, after the caller has been told of
        // the failure.
        system.relocateSemaphore.release();
        system.logger.log("@xmLogin login error getDevice id:{} code:{} describe:{}", errInfo.errId, errInfo.errCode, errInfo.discribe);
    }

    public void onDevicesLoaded(List<XmDevice> devs) {

        system.logger.log("@xmLogin login getDeviceAfterLoginSucceed suc");
        EventReporter.report(EventChannel.Login, new EventData("log", "#xmGetDeviceList suc"));
        if (system.loginCallback != null) {
            system.loginCallback.onLoginSucceed();
        }
        try {
            listener.onSuc(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Released last so that the caller's success handling finishes before another holder of
        // the semaphore can proceed.
        system.relocateSemaphore.release();
    }


}
