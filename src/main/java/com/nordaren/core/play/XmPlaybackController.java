/*
 * Plays back one recorded file from a camera and stops it again. xmStartPlayback and
 * xmContinewPlayback run a chain of checks, take the single-permit playSemaphore and hand the real
 * work to a background task that has a timeout listener. xmStop takes the same semaphore, then
 * stops native playback, unlocks the camera and detaches the view. The semaphore and the
 * processing/playing flags keep one playback per controller at a time. Each start draws a new play
 * id from a counter shared by all instances, and stop and continue must present that id. Capture,
 * recording, password and security-listener calls are forwarded to native methods.
 */
package com.nordaren.core.play;

import com.report.event.EventChannel;
import com.report.event.EventData;
import com.report.event.EventReporter;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmPermissonAction;
import com.nordaren.core.model.XmRemoteFile;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sysInterface.IXmPlaybackCameraCtrl;
import com.nordaren.core.sysInterface.OnSecurityListener;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmRecordEventListener;
import com.nordaren.core.view.decoderView.IXmGlView;
import com.nordaren.core.view.decoderView.DecoderController.DecoderType;
import com.nordaren.util.log.Logger;
import com.nordaren.time.task.TaskExecutor;
import com.nordaren.time.task.TaskExecutor.TaskFuture;

import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class XmPlaybackController extends BaseCameraController implements IXmPlaybackCameraCtrl {

    /**
     * Used for the permission check in xmContinewPlayback and as the key for cached passwords. A
     * successful xmStop resets it to 0. The cameraId parameter of xmStartPlayback shadows this
     * field.
     */
    int cameraId;
    /**
     * xmStartPlayback refuses to start while this flag or processing is true. A successful xmStop
     * clears it.
     */
    boolean playing = false;
    boolean processing = false;
    /**
     * A single permit guards start, continue and stop. Start and continue wait up to 3000 ms for
     * it, and xmStop waits up to 10000 ms.
     */
    Semaphore playSemaphore = new Semaphore(1);
    /**
     * Id of the current session. xmStop and xmContinewPlayback return false when the caller's id
     * does not match it.
     */
    int currentPlayId = -1;
    /**
     * Static, so ids are unique across every instance rather than per controller. It starts at -1,
     * so the first start gets id 0.
     */
    private static int nextPlayId = -1;
    /**
     * Each future blocks a new request of its own kind until isDone() reports true.
     */
    TaskFuture continueTask = null;
    TaskFuture startTask = null;

    private XmPlaybackController() {
    }

    @Override
    public boolean isPlayProcessing() {
        return processing;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean xmContinewPlayback(int playId, final XmRemoteFile fileInfo, int seconds, final OnXmListener<Integer> listener) {

        if (continueTask != null && !continueTask.isDone()) {
            XmLog.log("==@xmContinewPlayback　ERR_NO_TASK_ALREADY_RUNNING===");
            if (listener != null)
                listener.onErr(new XmErrInfo(109L, 500001L, "task already running"));
            return false;
        }

        // The play id is compared before any permission, login or device check is run.
        if (playId != currentPlayId) {
            XmLog.log("==@xmContinewPlayback　playid!=mCurPlayId===");
            if (listener != null)
                listener.onErr(new XmErrInfo(109L, 40004L, ""));
            return false;
        }

        if (!DeviceManager.xmCheckPermisson(XmPermissonAction.Ctrl_Playback, cameraId)) {
            XmLog.log("==@xmContinewPlayback　ERR_NO_PERMISSION_DENIED===");
            if (listener != null)
                listener.onErr(new XmErrInfo(109L, 40002L, ""));
            return false;
        }

        if (DeviceManager.xmGetCurAccount() == null) {
            XmLog.log("==@xmContinewPlayback　have not login===");
            if (listener != null)
                listener.onErr(new XmErrInfo(109L, 5000010L, "you must login first!!"));
            return false;
        }

        // Local accounts skip the device lookup. Only remote accounts need the camera to appear in
        // the device list.
        if (!DeviceManager.xmGetCurAccount().isLocal() && DeviceManager.xmFindDevice(cameraId) == null) {
            XmLog.log("==@xmContinewPlayback　ERR_NO_DEVICE_NOT_EXIST===");
            if (listener != null)
                listener.onErr(new XmErrInfo(109L, 50001L, ""));
            return false;
        }

        boolean bsemacquire = false;
        try {
            // An interruption leaves bsemacquire false, so it is reported the same way as a
            // timeout.
            bsemacquire = playSemaphore.tryAcquire(3000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (!bsemacquire) {
            XmLog.log("==@xmContinewPlayback　ERR_NO_ILLEGAL_STATE===");
            if (listener != null)
                listener.onErr(new XmErrInfo(109L, 500000L, "camera already playbacking"));
            return false;
        }

        // The permit taken above is still held when this returns true. The playing and processing
        // flags are not checked on this path.
        continueTask = TaskExecutor.submit(new ContinuePlaybackTask(this, fileInfo, seconds, listener),
                new ContinuePlaybackTimeoutListener(this, listener), 15);

        return true;
    }

    /**
     * <p>方法作用：播放某个录像</P>
     *
     */
    @Override
    public boolean xmStartPlayback(final IXmGlView view, final int cameraId, final XmRemoteFile fileInfo, final int position, final OnXmListener<Integer> listener) {
        XmLog.log("==@xmStartPlayback　in=== " + Logger.callerLocation());
        // The checks run in this order: running task, permission, login, device, then semaphore.
        // The first one that fails decides the error passed to the listener.
        if (startTask != null && !startTask.isDone()) {
            XmLog.log("==@xmStartPlayback　ERR_NO_TASK_ALREADY_RUNNING===");
            if (listener != null)
                listener.onErr(new XmErrInfo(109L, 500001L, "task already running"));
            return false;
        }

        if (!DeviceManager.xmCheckPermisson(XmPermissonAction.Ctrl_Playback, cameraId)) {
            XmLog.log("==@xmStartPlayback　ERR_NO_PERMISSION_DENIED===");
            if (listener != null)
                listener.onErr(new XmErrInfo(109L, 40002L, ""));
            return false;
        }

        if (DeviceManager.xmGetCurAccount() == null) {
            XmLog.log("==@xmStart　have not login===");
            if (listener != null)
                listener.onErr(new XmErrInfo(109L, 5000010L, "you must login first!!"));
            return false;
        }

        if (!DeviceManager.xmGetCurAccount().isLocal() && DeviceManager.xmFindDevice(cameraId) == null) {
            XmLog.log("==@xmStartPlayback　ERR_NO_DEVICE_NOT_EXIST===");
            if (listener != null)
                listener.onErr(new XmErrInfo(109L, 50001L, ""));
            return false;
        }

        boolean bsemacquire = false;
        try {
            bsemacquire = playSemaphore.tryAcquire(3000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (!bsemacquire) {
            XmLog.log("==@xmStartPlayback　ERR_NO_ILLEGAL_STATE===");
            if (listener != null)
                listener.onErr(new XmErrInfo(109L, 500000L, "camera already playbacking"));
            return false;
        }

        // The flags are checked again after the permit is acquired. The permit is released before
        // returning, so a refused start does not block the next caller.
        if (playing || processing) {

            XmLog.log("==@xmStartPlayback　camera already playbacking");
            if (listener != null)
                listener.onErr(new XmErrInfo(109L, 500001L, "camera already playbacking"));
            playSemaphore.release();
            return false;
        }
        // Pre-increment makes the first id 0. When the counter reaches Integer.MAX_VALUE, that
        // session gets MAX_VALUE and the counter resets to 0, so the next session gets 1.
        currentPlayId = ++nextPlayId;
        if (nextPlayId == Integer.MAX_VALUE)
            nextPlayId = 0;

        // Set before the task is submitted, so a second start that gets the permit is refused by
        // the flag check above.
        processing = true;
        XmLog.log("@xmStartPlayback===cameraId:{} filename:{} mCurPlayId:{}", cameraId, fileInfo.getFileName(), currentPlayId);

        // The cast is only used for the pool statistics in the log. It throws ClassCastException
        // if the executor is not a ThreadPoolExecutor.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor.executor;
        XmLog.log("@xmStartPlayback===   pool.execute --- pool isShutdown:" + pool.isShutdown()
                + " pool poolsize:" + pool.getCorePoolSize() + " pool activeCount:" + pool.getActiveCount()
                + " pool maxPoolsize:" + pool.getMaximumPoolSize() + " pool largestPoolsize:" + pool.getLargestPoolSize()
                + " cpu count:" + Runtime.getRuntime().availableProcessors()
        );
        // The view is attached with an audio-and-video decoder before the task is submitted.
        attachDisplayView(view, DecoderType.VedioAndAudioDecoder, cameraId);
        // On success the permit stays taken. The outcome reaches the listener either through the
        // task or through the timeout listener.
        startTask = TaskExecutor.submit(new StartPlaybackTask(this, cameraId, fileInfo, position, listener),
                new PlaybackTimeoutListener(this, listener), 15);

        return true;
    }


    /**
     * @brief 方法作用-----停止播放录像
     * @return 是否成功，true：成功；false：失败
     */
    @Override
    public boolean xmStop(int playId) {
        // Reported before the id check, so a stop with a mismatched id is still reported.
        EventReporter.report(EventChannel.Playback, new EventData("playstop", ""));
        XmLog.log("＠xmStop　playback playid:{} mCurPlayId:{}", playId, currentPlayId);
        // A mismatched id returns false without touching the semaphore or any state.
        if (currentPlayId != playId)
            return false;

        boolean bsemacquire = false;
        try {
            bsemacquire = playSemaphore.tryAcquire(10000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {

            e.printStackTrace();
        }
        XmLog.log("＠xmStop　playback tryAcquire ret:{}", bsemacquire);

        if (!bsemacquire) {
            return false;
        }

        // Decoding is switched off before the native stop. It is switched back on below if the
        // stop or the unlock fails.
        setDecodeEnabled(false);

        boolean bres = native_xmStopPlayback();
        XmLog.log("＠xmStop　native_xmStopPlayback bres:{}", bres);

        // The camera is unlocked only after a successful stop, and bres then holds the unlock
        // result. The password reset that follows ignores its own result.
        if (bres) {
            EventReporter.report(EventChannel.Playback, new EventData("log", "#native_xmStop suc"));
            bres = native_xmUnlockCamera();
            native_xmSetSecurity("", false);
        }
        XmLog.log("＠xmStop　native_xmUnlockCamera bres:{}", bres);

        // Owner, view, playing and cameraId are reset only when both the stop and the unlock
        // succeed.
        if (bres) {
            ownerAccount = "";
            EventReporter.report(EventChannel.Playback, new EventData("log", "#native_xmUnlockCamera suc"));
            EventReporter.report(EventChannel.Playback, new EventData("stopsuc", ""));
            detachDisplayView();
            XmLog.log("---XmPlaybackController native_xmStopPlayback---{}", cameraId);

            playing = false;
            cameraId = 0;

        } else {
            setDecodeEnabled(true);
        }
        // Every path that acquired the permit reaches this release, whether it succeeded or
        // failed.
        playSemaphore.release();

        return bres;
    }

    final native boolean native_justStopPlayback();


    @Override
    public void xmSetPlaybackCachePosListener(XmSysDataDef.XmPlaybackPosCallback callback) {
        native_xmSetPlaybackPosCallback(callback);
    }

    @Override
    protected boolean startNativeRecord(String pathName) {
        return native_startRecord(pathName);
    }

    @Override
    protected long stopNativeRecord() {
        return native_stopRecord();
    }

    @Override
    protected boolean doCapture(String pathName) {
        XmLog.log("---XmPlaybackController xmCapture---pathname:{}", pathName);
        return native_capture(pathName);
    }

    @Override
    protected boolean applyRecordListener(OnXmRecordEventListener listener) {
        return native_setRecordListener(listener);
    }


    @Override
    public void onStreamRate(long videoRate, long audioRate) {
        super.onStreamRate(videoRate, audioRate);
    }


    @Override
    protected boolean applyPassword(String securitypsw, boolean isDefault) {
        // the password itself is kept out of the logs
        String maskedPsw = (securitypsw == null || securitypsw.isEmpty()) ? securitypsw : "******";
        Logger.logError("SetSecurity", "=pbctrl===setSecurity "+maskedPsw+" "+isDefault);
        // Non-default passwords are cached as a token and default ones as a code, both keyed by
        // cameraId. Only the log text is masked; the cache and native call get the real value.
        if (!isDefault)
            PswCache.putToken(cameraId, securitypsw);
        else
            PswCache.putCode(cameraId, securitypsw);
        XmLog.log("@setSecurity playback securitypsw:{} isdefault:{}", maskedPsw, isDefault);

        return native_xmSetSecurity(securitypsw, isDefault);
    }


    OnSecurityListener securityListener = null;

    @Override
    public boolean xmAddSecurityListener(OnSecurityListener listener) {
        // Replaces any stored listener. Each call registers a new wrapper object with the native
        // layer.
        securityListener = listener;
        native_setSecurityListener(new PlaybackSecurityListener(this));
        return true;
    }

    @Override
    public boolean xmRemoveSecurityListener(OnSecurityListener listener) {
        // The field is cleared only when the same instance is passed. No native call is made.
        if (listener == securityListener)
            securityListener = null;
        return true;
    }

    @Override
    public void clearSecurityPsw() {
        // Passes an empty password to native for the default slot and then the non-default slot.
        native_xmSetSecurity("", true);
        native_xmSetSecurity("", false);
    }

    private native void native_setSecurityListener(OnSecurityListener listener);
    private native boolean native_xmSetSecurity(String password, boolean isDefault);
    private native boolean native_capture(String pathName);
    private native boolean native_startRecord(String pathName);
    private native long native_stopRecord();
    private native boolean native_setRecordListener(OnXmRecordEventListener listener);
    protected native boolean native_xmStopPlayback();
    protected native boolean native_xmStartPlayback(XmRemoteFile fileInfo, int position);
    final native boolean native_continuePlayback(XmRemoteFile fileInfo, int position);
    protected native boolean native_xmUnlockCamera();
    protected native boolean native_xmLockCamera(int cameraId);
    protected native void native_xmSetPlaybackPosCallback(XmSysDataDef.XmPlaybackPosCallback listener);

}
