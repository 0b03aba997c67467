/*
 * Takes still snapshots. xmCapture refuses a new capture while one is pending, checks that the
 * target directory has space and is a valid path, builds the final ".jpg" path with
 * buildCapturePath, and submits a CaptureTask to the TaskExecutor. That task calls the subclass's
 * doCapture and reports through the listener. The captureTask future is shared with CaptureTask,
 * which sets it back to null when done, so each controller runs one capture at a time.
 */
package com.nordaren.core.play;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.INordaRenCaptureCtrl;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.StorageUtils;
import com.nordaren.time.task.TaskExecutor;

import java.io.File;

public abstract class CaptureController extends XmBasePlayController implements INordaRenCaptureCtrl {

    /**
     * Creates dstDir when absent and returns null if mkdirs fails; otherwise appends ".jpg" when
     * missing and joins with exactly one separator, e.g. ("/a/b", "shot") gives "/a/b/shot.jpg".
     */
    protected String buildCapturePath(String dstDir, String path) {
        File file = new File(dstDir);
        if (!file.exists()) {
            if (!file.mkdirs())
                return null;
        }
        if (!path.endsWith(".jpg")) {
            path += ".jpg";
        }
        if (!dstDir.endsWith(File.separator))
            dstDir += File.separator;
        dstDir += path;
        return dstDir;
    }

    protected abstract boolean doCapture(String path);

    TaskExecutor.TaskFuture captureTask;

    @Override
    public boolean xmCapture(String path, String filename, OnXmListener<String> listener) {
        // An unfinished future rejects the call with an error and false; the listener is used
        // without a null check, so callers must pass one.
        if (captureTask != null && !captureTask.isDone()) {
            listener.onErr(new XmErrInfo(153L, 500001L, "task already running"));
            return false;
        }

        if (StorageUtils.hasEnoughSpace(path, 1) && StorageUtils.isPathValid(path, false)) {
            String realPtahFile = buildCapturePath(path, filename);
            if (realPtahFile == null)
                listener.onErr(new XmErrInfo(0L, 12L, ""));
            else
                captureTask = TaskExecutor.submit(new CaptureTask(this, realPtahFile, listener));
            return true;
        } else {
            // The error is cached natively first and then read back through system.xmGetErrInfo
            // for the listener.
            nativeSystem.native_cacheErrData(0, 600010, "have no enough memory in your phone or error path!!");
            listener.onErr(system.xmGetErrInfo());
            logger.log("@xmCapture XmErrInfo.ERR_NO_HAVE_NO_MEMERY");
        }
        return false;
    }
}
