/*
 * Background job that revokes one user's share of a camera through the native SDK and reports
 * success, or the system's error info, to the listener. Unlike device deletion, it changes no
 * local device maps.
 */
package com.nordaren.core.sys;

import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.ThreadLogger;

class DeleteShareDeviceTask implements Runnable {
    final XmSystem system;
    final int cameraId;
    final int sharedUserId;
    final OnXmSimpleListener listener;
    DeleteShareDeviceTask(XmSystem system, int cameraId, int sharedUserId,
                          OnXmSimpleListener listener) {
        this.system = system;
        this.cameraId = cameraId;
        this.sharedUserId = sharedUserId;
        this.listener = listener;
    }

    @Override
    public void run() {
        ThreadLogger.log("xmDeleteShareDevice thread");
        boolean bres = system.nativeSdk.native_xmDeleteShareDevice(cameraId, sharedUserId);
        if (!bres) {
            listener.onErr(system.xmGetErrInfo());
        } else {
            system.logger.log("@xmDeleteShareDevice suc cameraid:" + cameraId);
            listener.onSuc();
        }
        // Reached on both outcomes, so the system's slot for this task is cleared either way.
        system.deleteShareDeviceTask = null;
    }
}
