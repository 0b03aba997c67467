/*
 * Connects to the management server through the native SDK, using a caller-supplied
 * XmMgrBaseConnect. On success it marks the system connected, notifies each registered
 * connection-state listener under mgrListenersLock, and then calls the caller's listener.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmMgrBaseConnect;
import com.nordaren.core.sysInterface.OnXmMgrConnectStateChangeListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.log.Logger;

class SetMgrConnectTask implements Runnable {

    final XmSystem system;
    final XmMgrBaseConnect connect;
    final OnXmSimpleListener listener;

    SetMgrConnectTask(XmSystem system, XmMgrBaseConnect connect, OnXmSimpleListener listener) {
        this.system = system;
        this.connect = connect;
        this.listener = listener;
    }

    @Override
    public void run() {
        system.logger.log("@xmSetMgrConnect  begin");

        // Logs the target ip, port and type before the blocking native call.
        Logger.logError("XmMgrBaseConnect", "conn ip:" + connect.getIp() + " port:" + connect.getPort() + " type:" + connect.getType());
        boolean bres = system.nativeSdk.native_SetMgrConnect(connect);
        Logger.logError("XmMgrBaseConnect", "==native_SetMgrConnect after==");

        if (bres) {
            system.mgrConnected = true;
            synchronized (system.mgrListenersLock) {
                for (OnXmMgrConnectStateChangeListener l : system.mgrConnectListeners) {
                    l.onChange(system.mgrConnected);
                }
            }
            listener.onSuc();
        } else {
            // A failure reports a fixed error built here rather than the system's error info, and
            // the listener must be non-null on both outcomes.
            listener.onErr(new XmErrInfo(0, 1, "native_SetMgrConnect ERROR!"));
        }
    }
}
