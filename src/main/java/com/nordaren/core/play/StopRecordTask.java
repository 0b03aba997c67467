/*
 * Finishes a recording. It stops the native recorder and keeps the result only when the returned
 * value is at least 40; it then copies the temp file to outputPath and reports that path. The temp
 * file is deleted on every path, and recording and stopTask are reset at the end.
 */
package com.nordaren.core.play;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.StorageUtils;
import com.nordaren.util.ThreadUtils;

import java.io.File;

class StopRecordTask implements Runnable {
    final RecordController controller;
    final OnXmListener listener;

    StopRecordTask(RecordController controller, OnXmListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void run() {
        ThreadUtils.setThreadName("xmStopRecord thread");
        long res = controller.stopNativeRecord();
        controller.logger.log("@xmStopRecord  res:{}", res);
        File file = new File(controller.tempPath);
        if (res > 0) {
            // A value from 1 to 39 is handled like a failed stop with the same error code; e.g. 25
            // deletes the file and reports the error.
            if (res < 40) {
                file.delete();
                listener.onErr(new XmErrInfo(0L, 600012L, ""));
            } else {
                boolean success = StorageUtils.copyFile(controller.tempPath, controller.outputPath);
                // The temp file is removed whether or not the copy succeeded.
                file.delete();
                if (!success) {
                    listener.onErr(new XmErrInfo(0L, 600010L, "have no enough memory in your phone or error path!!"));
                } else {
                    listener.onSuc(controller.outputPath);
                }
            }
        } else {
            file.delete();
            listener.onErr(new XmErrInfo(0L, 600012L, ""));
        }
        controller.recording = false;
        controller.stopTask = null;
    }
}
