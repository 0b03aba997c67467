/*
 * Completion callback for a continue-playback future that has timed out. It gives back the
 * controller's playSemaphore so later requests are not held up. When a listener was given, it
 * reports an error created here rather than the system's cached one.
 */
package com.nordaren.core.play;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.time.task.TaskExecutor;

class ContinuePlaybackTimeoutListener implements TaskExecutor.TaskCompletionListener {
    final XmPlaybackController controller;
    final OnXmListener listener;

    ContinuePlaybackTimeoutListener(XmPlaybackController controller, OnXmListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onComplete(TaskExecutor.TaskFuture future) {
        controller.playSemaphore.release();
        if (listener != null) {
            listener.onErr(new XmErrInfo(107L, 15000L, ""));
            controller.logger.log("######your pool put in too many task,xmContinewPlayback task timeout,limit:" + 15 + " second!!");
        }
    }
}
