/*
 * Moves a running playback to another position in a remote file. It first stops the current stream
 * with native_justStopPlayback, then calls native_continuePlayback with the file and index. Every
 * path releases playSemaphore before calling the listener and clears the controller's
 * continueTask, so the next continue request can be submitted.
 */
package com.nordaren.core.play;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmRemoteFile;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.OnXmListener;

class ContinuePlaybackTask implements Runnable {
    final XmPlaybackController controller;
    final XmRemoteFile remoteFile;
    final int index;
    final OnXmListener listener;

    ContinuePlaybackTask(XmPlaybackController controller, XmRemoteFile remoteFile, int index, OnXmListener listener) {
        this.controller = controller;
        this.remoteFile = remoteFile;
        this.index = index;
        this.listener = listener;
    }

    @Override
    public void run() {
        controller.logger.log("@xmContinewPlayback　task exec===");
        // If stopping fails, the continue step is skipped and the system's cached error is
        // reported.
        if (!controller.native_justStopPlayback()) {
            controller.playSemaphore.release();
            listener.onErr(XmSystem.getInstance().xmGetErrInfo());
            controller.continueTask = null;
            controller.logger.log("@xmContinewPlayback lock camera error== ");
            return;
        }
        if (controller.native_continuePlayback(remoteFile, index)) {
            controller.playSemaphore.release();
            // Success reports the controller's existing currentPlayId; this task does not produce
            // a new id.
            listener.onSuc(controller.currentPlayId);
            controller.logger.log("@xmContinewPlayback start over suc== ");
        } else {
            XmErrInfo errInfo = XmSystem.getInstance().xmGetErrInfo();
            controller.logger.log("@xmContinewPlayback native_xmStart fai== " + errInfo.toString());
            controller.playSemaphore.release();
            listener.onErr(errInfo);
            controller.logger.log("@xmContinewPlayback start over fai== " + errInfo.toString());
        }
        controller.continueTask = null;
    }
}
