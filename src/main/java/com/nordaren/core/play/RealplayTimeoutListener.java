/*
 * Completion callback for a live-play start that has timed out. It resets processing, releases
 * playSemaphore and logs the limit, then gives the listener onStartErr with an error built here.
 * The log line is written even when no listener was given.
 */
package com.nordaren.core.play;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmStartResultListener;
import com.nordaren.time.task.TaskExecutor;

class RealplayTimeoutListener implements TaskExecutor.TaskCompletionListener {
    final XmRealplayController controller;
    final OnXmStartResultListener listener;

    RealplayTimeoutListener(XmRealplayController controller, OnXmStartResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onComplete(TaskExecutor.TaskFuture future) {
        controller.processing = false;
        controller.playSemaphore.release();
        controller.logger.log("######your pool put in too many task,realplay task timeout,limit:" + 15 + " second!!");
        if (listener != null) {
            listener.onStartErr(new XmErrInfo(112L, 15000L, ""));
        }
    }
}
