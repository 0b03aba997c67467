/*
 * Queries one camera's version through the native SDK on a worker thread and passes the
 * XmDeviceVersion to the listener, or the system's error info when the result is null.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmDeviceVersion;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.ThreadLogger;

class GetDeviceVersionTask implements Runnable {
    final XmSystem system;
    final int cameraId;
    final OnXmListener listener;
    GetDeviceVersionTask(XmSystem system, int cameraId, OnXmListener listener) {
        this.system = system;
        this.cameraId = cameraId;
        this.listener = listener;
    }

    @Override
    public void run() {
        ThreadLogger.log("xmGetDeviceVersion thread");
        XmDeviceVersion v = system.nativeSdk.native_xmGetDeviceVersion(cameraId);
        if (v == null) {
            listener.onErr(system.xmGetErrInfo());
        } else {
            listener.onSuc(v);
        }
        // Reached on both outcomes, so the system's task slot is always cleared.
        system.deviceVersionTask = null;
    }
}
