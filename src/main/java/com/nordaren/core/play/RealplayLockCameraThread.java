/*
 * Worker thread that calls native_xmLockCamera for a StartRealplayTask's camera and stores the
 * result in the shared AtomicBoolean, which the starting task reads after join().
 */
package com.nordaren.core.play;

import java.util.concurrent.atomic.AtomicBoolean;

class RealplayLockCameraThread extends Thread {
    final StartRealplayTask task;
    final AtomicBoolean lockResult;

    RealplayLockCameraThread(StartRealplayTask task, AtomicBoolean lockResult) {
        this.task = task;
        this.lockResult = lockResult;
    }

    @Override
    public void run() {
        super.run();
        boolean lockRes = task.controller.native_xmLockCamera(task.cameraId);
        lockResult.set(lockRes);
    }
}
