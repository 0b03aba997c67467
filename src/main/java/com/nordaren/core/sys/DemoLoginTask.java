/*
 * Logs into the demo account on a worker thread, passing 1 to the native call. On success the
 * account is stored in system.loginAccount and handed with the listener to
 * getDeviceAfterLoginSucceed. On a null result or an exception this task releases
 * relocateSemaphore itself.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.ThreadLogger;

class DemoLoginTask implements Runnable {
    final XmSystem system;
    final OnXmListener listener;

    DemoLoginTask(XmSystem system, OnXmListener listener) {
        this.system = system;
        this.listener = listener;
    }

    @Override
    public void run() {
        ThreadLogger.log("xmLoginDemo thread");
        try {
            system.logger.log("@xmLoginDemo begin login");
            system.loginAccount = system.nativeSdk.native_xmLoginDemoAccount(1);
            if (system.loginAccount != null) {
                system.getDeviceAfterLoginSucceed(listener, system.loginAccount);
            } else {
                XmErrInfo errInfo = system.xmGetErrInfo();
                listener.onErr(errInfo);
                system.relocateSemaphore.release();
                system.logger.log("@xmLoginDemo xmLoginDemo err id:{} code:{} describe:{}", errInfo.errId, errInfo.errCode, errInfo.discribe);
            }
        } catch (Exception e) {
            system.logger.log("@xmLoginDemo exception");
            system.relocateSemaphore.release();
        }
        system.demoLoginTask = null;
    }
}
