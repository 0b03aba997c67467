/*
 * Runs one capture off the caller's thread. It calls the controller's doCapture, deletes and
 * rejects any result file under 2 KB, and reports either the path or the system's last error. On
 * every path it finally clears the controller's captureTask so the next capture is accepted.
 */
package com.nordaren.core.play;

import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.ThreadUtils;

import java.io.File;

class CaptureTask implements Runnable {
    final CaptureController controller;
    final String path;
    final OnXmListener listener;

    CaptureTask(CaptureController controller, String path, OnXmListener listener) {
        this.controller = controller;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        ThreadUtils.setThreadName("xmCapture thread");
        if (controller.doCapture(path)) {
            File file = new File(path);
            // 2 * 1024 = 2048 bytes; a file that was never written has length 0 and also lands in
            // this branch.
            if (file.length() < 2 * 1024)
            {
                controller.logger.log("@xmCapture file.length err " + file.length());
                file.delete();
                listener.onErr(XmSystem.getInstance().xmGetErrInfo());
            } else {
                listener.onSuc(path);
            }

        } else {
            controller.logger.log("@xmCapture capture err " + XmSystem.getInstance().xmGetErrInfo().errCode);
            listener.onErr(XmSystem.getInstance().xmGetErrInfo());
        }
        controller.captureTask = null;
    }
}
