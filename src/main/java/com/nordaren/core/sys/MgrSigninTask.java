/*
 * Connects to the management server through the native SDK, using a default XmMgrBaseConnect. On
 * success it marks the system connected, notifies every registered connection-state listener under
 * mgrListenersLock, and then calls the optional listener. A null listener is accepted on both
 * outcomes.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmMgrBaseConnect;
import com.nordaren.core.sysInterface.OnXmMgrConnectStateChangeListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.ThreadLogger;

class MgrSigninTask implements Runnable {
    final XmSystem system;
    final OnXmSimpleListener listener;
    MgrSigninTask(XmSystem system, OnXmSimpleListener listener) {
        this.system = system;
        this.listener = listener;
    }

    @Override
    public void run() {
        ThreadLogger.log("xmMgrSignin thread");
        XmMgrBaseConnect connect = new XmMgrBaseConnect();
        boolean bres = system.nativeSdk.native_SetMgrConnect(connect);
        system.logger.log("@xmMgrSignin==bres:" + bres);
        if (bres) {
            system.mgrConnected = true;
            // The listeners are called while the lock is held, so they run one after another on
            // this worker thread.
            synchronized (system.mgrListenersLock) {
                for (OnXmMgrConnectStateChangeListener l : system.mgrConnectListeners) {
                    l.onChange(system.mgrConnected);
                }
            }
            if (listener != null) {
                listener.onSuc();
            }
        } else if (listener != null) {
            listener.onErr(system.xmGetErrInfo());
        }
        system.mgrSigninTask = null;

    }
}
