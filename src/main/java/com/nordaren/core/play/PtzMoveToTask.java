/*
 * Runs on a worker thread and passes the given 3D point to the controller's native move-to call
 * for the current camera.
 */
package com.nordaren.core.play;

import com.nordaren.util.Logger;
import com.nordaren.core.model.Xm3DPoint;

class PtzMoveToTask implements Runnable {
    final XmRealplayController controller;
    final Xm3DPoint point;

    PtzMoveToTask(XmRealplayController controller, Xm3DPoint point) {
        this.controller = controller;
        this.point = point;
    }

    @Override
    public void run() {
        Logger.logThread("onPTZMoveTo thread");
        // cameraId is read when the task runs, not when it is built; a value of zero or less skips
        // the move.
        if (this.controller.cameraId > 0) {
            this.controller.native_ipc_moveToPoint(this.controller.cameraId, point);
        }
    }
}
