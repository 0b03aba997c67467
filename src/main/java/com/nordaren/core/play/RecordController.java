/*
 * Adds recording on top of capture. xmRecord checks space and path, stores the final outputPath
 * and records into a fixed temporary file in the app cache through the subclass's
 * startNativeRecord. xmStopRecord submits a StopRecordTask, which stops the native recorder,
 * copies the temp file to outputPath, and clears recording and stopTask. The record-event listener
 * is kept here and pushed to the native side with applyRecordListener.
 */
package com.nordaren.core.play;

import com.nordaren.core.config.SdkConfig;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.INordaRenRecordCtrl;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmRecordEventListener;
import com.nordaren.util.StorageUtils;
import com.nordaren.time.task.TaskExecutor;

import java.io.File;

public abstract class RecordController extends CaptureController implements INordaRenRecordCtrl {

    private OnXmRecordEventListener recordListener;

    /**
     * StopRecordTask reads both paths, so they must stay as set by xmRecord until the stop has
     * finished.
     */
    String outputPath;
    String tempPath;

    boolean recording = false;


    protected abstract boolean startNativeRecord(String path);

    protected abstract long stopNativeRecord();

    protected abstract boolean applyRecordListener(OnXmRecordEventListener listener);

    @Override
    public boolean xmRecord(String dstDir, String filename) {
        // Asks hasEnoughSpace for 30 here, against 1 for a snapshot.
        if (!StorageUtils.hasEnoughSpace(dstDir, 30) || !StorageUtils.isPathValid(dstDir, false)) {
            nativeSystem.native_cacheErrData(0, 600010, "have no enough memory in your phone or error path!!");
            return false;
        } else {
            if (!filename.endsWith(".mp4")) {
                filename += ".mp4";
            }
            outputPath = dstDir + File.separator + filename;
            // The same cache file name is reused for every recording.
            tempPath = SdkConfig.appContext.getCacheDir() + File.separator + "cacherecord.mp4";
            boolean success = startNativeRecord(tempPath);
            // recording becomes true only when the native start succeeds, and xmStopRecord checks
            // it before accepting a stop.
            if (success) {
                recording = true;
            }
            return success;
        }
    }

    /**
     * Shared with StopRecordTask, which sets it back to null at the end; an unfinished future
     * rejects a second stop.
     */
    TaskExecutor.TaskFuture stopTask = null;

    @Override
    public void xmStopRecord(OnXmListener<String> listener) {
        if (stopTask != null && !stopTask.isDone()) {
            if (listener != null)
                listener.onErr(new XmErrInfo(112L, 500001L, "task already running"));
            return;
        }
        if (!recording) {
            if (listener != null)
                listener.onErr(new XmErrInfo(0L, 500000L, "illegal state!!"));
            nativeSystem.native_cacheErrData(0, 500000, "illegal state!!");
            return;
        }
        stopTask = TaskExecutor.submit(new StopRecordTask(this, listener));
    }

    @Override
    public boolean reigsterOnXmRecordEventListener(OnXmRecordEventListener listener) {
        recordListener = listener;
        return applyRecordListener(listener);
    }

    @Override
    public boolean unregisterOnXmRecordEventListener(OnXmRecordEventListener listener) {
        // Only the listener currently registered can unregister it; any other listener gets false
        // and the native side is left unchanged.
        if (recordListener == listener) {
            recordListener = null;
            return applyRecordListener(null);
        }
        return false;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }
}
