/*
 * Background job that asks the native SDK to delete one camera and reports the outcome to the
 * listener. On success it also drops the camera from the system's device map and device-state map.
 */
package com.nordaren.core.sys;

import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.ThreadLogger;

class DeleteDeviceTask implements Runnable {
    final XmSystem system;
    final int cameraId;
    final String psw;
    final OnXmSimpleListener listener;
    DeleteDeviceTask(XmSystem system, int cameraId, String psw,
                     OnXmSimpleListener listener) {
        this.system = system;
        this.cameraId = cameraId;
        this.psw = psw;
        this.listener = listener;
    }

    @Override
    public void run() {
        ThreadLogger.log("xmDeleteDevice thread");
        boolean bres = system.nativeSdk.native_xmDeleteDevice(cameraId, psw);
        if (!bres) {
            listener.onErr(system.xmGetErrInfo());
        } else {
            listener.onSuc();
            // The maps are cleared only after onSuc returns, so the listener still sees the device
            // entries.
            system.deviceMap.remove(cameraId);
            system.deviceStateMap.remove(cameraId);
        }
        // Reached on both outcomes, so the system's delete slot is released whether or not the
        // native call succeeds.
        system.deleteDeviceTask = null;
    }
}
