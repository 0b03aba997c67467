/*
 * Tears down a PTZ session in a fixed order. It stops the worker thread, clears decoder state and
 * detaches the PTZ status and capture listeners. It then stops the union session once under
 * syncLock, clears the security setting, and resets ptzPlaying, cameraId and savePath. A local
 * link is dropped only when localConnected and isRemoteConn both hold. The listener, when set,
 * always hears success, since no step here reports failure.
 */
package com.nordaren.core.play;

import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.ThreadUtils;

class StopPtzTask implements Runnable {
    final XmPTZPlayController controller;
    final OnXmSimpleListener listener;

    StopPtzTask(XmPTZPlayController controller, OnXmSimpleListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void run() {
        ThreadUtils.setThreadName("stopPTZ thread");
        controller.logger.log("@stopPTZ exec");
        controller.stopWorkThread();
        controller.logger.log("@stopPTZ cleanExec over");
        //clean decoder
        controller.clearState();
        controller.logger.log("@stopPTZ cleanDecode over");
        controller.native_setPTZStatusListener(null);
        controller.native_ipc_setCaptureListener(null);
        // Testing and clearing unionStarted inside syncLock keeps two threads from both calling
        // native_stopUnion.
        synchronized (controller.syncLock) {
            if (controller.unionStarted) {
                controller.native_stopUnion();
                controller.unionStarted = false;
            }
        }

        controller.native_set_security("", false);

        controller.ptzPlaying = false;
        controller.logger.log("@stopPTZ suc cameraid:" + controller.cameraId + " path " + controller.savePath);
        // Reset only after the log line, so the log still shows the camera and path being cleared.
        controller.cameraId = -1;
        controller.savePath = "";

        if (controller.localConnected && controller.isRemoteConn()) {
            controller.native_disconnPtzLocal();
            controller.native_setLocalConn(false);
        }

        if (listener != null) {
            listener.onSuc();
        }
    }
}
