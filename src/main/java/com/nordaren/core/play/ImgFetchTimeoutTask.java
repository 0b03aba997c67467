/*
 * Timer that ends a PTZ image fetch which has waited too long. Under the task's imageLock it marks
 * a fetch that is still running as stopped and failed, records the step in trace, and wakes every
 * thread waiting on imageCondition.
 */
package com.nordaren.core.play;

import com.nordaren.util.log.Logger;
import com.nordaren.util.timer.HandlerTimer;

class ImgFetchTimeoutTask extends HandlerTimer {
    final XmPTZPlayController.PtzUnionTask task;

    ImgFetchTimeoutTask(XmPTZPlayController.PtzUnionTask task, boolean repeat) {
        super(repeat);
        this.task = task;
    }

    @Override
    public void execute() {
        task.imageLock.lock();
        try {
            // The flag check keeps a late timer from failing a fetch that has already finished.
            if (task.isImageFetching) {
                task.isImageFetching = false;
                task.isImageFetchSuc = false;
                task.trace.append("==>ImgFetchOutTime");
                Logger.logError("ProcessPTZ", "--ImgFetchOutTime");
                task.imageCondition.signalAll();
            }
        } finally {
            task.imageLock.unlock();
        }
    }
}
