/*
 * Starts and stops live video from a camera and manages what happens while it plays. xmStart
 * checks login and device, takes the single-permit semaphore, assigns a shared play id and submits
 * a start task with a timeout listener. xmStop uses that id and the semaphore to stop the native
 * stream and unlock the camera. During play, stream-rate callbacks feed adaptive switching from HD
 * to fluency, and mode changes are broadcast to registered listeners. Other calls run on
 * background tasks: stream switching, thumbnail capture and PTZ moves from the view. A
 * detail-stream callback triggers a Wi-Fi refresh.
 */
package com.nordaren.core.play;

import com.report.event.EventChannel;
import com.report.event.EventData;
import com.report.event.EventReporter;
import com.nordaren.core.model.Xm3DPoint;
import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmEncryption;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmPermissonAction;
import com.nordaren.core.model.XmStreamMode;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sysInterface.IXmInfoManager;
import com.nordaren.core.sysInterface.IXmRealplayCameraCtrl;
import com.nordaren.core.sysInterface.OnSecurityListener;
import com.nordaren.core.sysInterface.OnStreamModeChangeListener;
import com.nordaren.core.sysInterface.OnStreamRateListener;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmRecordEventListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.core.sysInterface.OnXmStartResultListener;
import com.nordaren.core.util.DeviceNameUtils;
import com.nordaren.core.view.decoderView.IXmGlView;
import com.nordaren.core.view.decoderView.OnPtzCtrlListener;
import com.nordaren.core.view.decoderView.DecoderController.DecoderType;
import com.nordaren.util.log.Logger;
import com.nordaren.time.task.TaskExecutor;
import com.nordaren.time.task.TaskExecutor.TaskFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class XmRealplayController extends BaseCameraController implements IXmRealplayCameraCtrl, OnStreamRateListener, OnPtzCtrlListener {
    /**
     * Key for the password cache, the permission check in xmSwitchStream, device lookup and the
     * Wi-Fi refresh. A successful xmStop resets it to 0, which makes refreshWifi return early.
     */
    int cameraId;
    boolean playing = false;
    boolean processing = false;
    /**
     * A single permit. xmStart waits up to 3000 ms for it and xmStop up to 10000 ms.
     */
    Semaphore playSemaphore = new Semaphore(1);
    int curPlayId = -1;

    /**
     * Shared by all instances. It starts at -1 so the first id handed out is 0, and it wraps back
     * to 0 after Integer.MAX_VALUE.
     */
    private static int nextPlayId = -1;
    TaskFuture startTask = null;

    private XmRealplayController() {
    }

    @Override
    public boolean isPlayProcessing() {
        return processing;
    }

    /**
     * The view from the last xmStart. xmStop removes its PTZ listener and drops the reference.
     */
    IXmGlView glView;

    @Override
    public boolean xmStart(final IXmGlView view, final int cameraId, final OnXmStartResultListener listener) {
        XmLog.log("==@xmStart　in===");

        // The checks run in this order: running task, login, device, then semaphore. A refusal
        // passes its error to onStartErr and returns false.
        if (startTask != null && !startTask.isDone()) {
            XmLog.log("==@xmStart　ERR_NO_TASK_ALREADY_RUNNING===");
            if (listener != null)
                listener.onStartErr(new XmErrInfo(112L, 500001L, "task already running"));
            return false;
        }

        if (DeviceManager.xmGetCurAccount() == null) {
            XmLog.log("==@xmStart　have not login===");
            if (listener != null)
                listener.onStartErr(new XmErrInfo(109L, 5000010L, "you must login first!!"));
            return false;
        }

        // Local accounts skip the device lookup.
        if (!DeviceManager.xmGetCurAccount().isLocal() && DeviceManager.xmFindDevice(cameraId) == null) {
            XmLog.log("==@xmStart　ERR_NO_DEVICE_NOT_EXIST===");
            if (listener != null)
                listener.onStartErr(new XmErrInfo(109L, 50001L, ""));
            return false;
        }

        boolean bsemacquire = false;
        try {
            // An interruption is logged and leaves bsemacquire false, the same as a timeout.
            bsemacquire = playSemaphore.tryAcquire(3000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (!bsemacquire) {
            XmLog.log("==@xmStart　ERR_NO_ILLEGAL_STATE===");
            if (listener != null)
                listener.onStartErr(new XmErrInfo(112L, 500000L, "camera already playing"));
            return false;
        }

        // Checked after the permit is acquired. The permit is released before returning so a
        // refused start does not keep it.
        if (processing || playing) {
            XmLog.log("==@xmStart　camera already playing===");
            if (listener != null)
                listener.onStartErr(new XmErrInfo(112L, 500001L, "camera already playing"));
            playSemaphore.release();
            return false;
        }
        // Example: if nextPlayId is 4, this session gets 5. If it reaches Integer.MAX_VALUE, that
        // value is used once and the counter resets to 0.
        curPlayId = ++nextPlayId;
        if (nextPlayId == Integer.MAX_VALUE)
            nextPlayId = 0;

        // Set before the task is submitted, so another xmStart that gets the permit is refused.
        processing = true;
        glView = view;

        XmLog.log("==@xmStart===　mCurPlayId:{} cameraId:{}", curPlayId, cameraId);


        // The cast is only for logging pool statistics. It throws ClassCastException if the
        // executor is not a ThreadPoolExecutor.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor.executor;
        XmLog.log("==@xmStart===   pool.execute --- pool isShutdown:" + pool.isShutdown()
                + " pool poolsize:" + pool.getCorePoolSize() + " pool activeCount:" + pool.getActiveCount()
                + " pool maxPoolsize:" + pool.getMaximumPoolSize() + " pool largestPoolsize:" + pool.getLargestPoolSize()
                + " cpu count:" + Runtime.getRuntime().availableProcessors()
        );

        attachDisplayView(view, DecoderType.VedioAndAudioDecoder, cameraId);

        // The permit stays taken when this returns true. The result reaches the listener through
        // the start task or the timeout listener.
        startTask = TaskExecutor.submit(new StartRealplayTask(this, cameraId, listener),
                new RealplayTimeoutListener(this, listener), 15);
        return true;
    }

    @Override
    public boolean xmStop(int playId) {
        // Reported before the id check, so stops with a wrong id are reported too.
        EventReporter.report(EventChannel.Realplay, new EventData("playstop", ""));
        XmLog.log("@xmStop begin playid:{}　mCurPlayId:{}", playId, curPlayId);

        if (curPlayId != playId)
            return false;

        // Runs before the semaphore wait, so the view loses its PTZ listener even if acquiring the
        // permit then times out.
        if (glView != null) {
            glView.setOnPtzCtrlListener(null);
            glView = null;
        }

        boolean bsemacquire = false;
        try {
            bsemacquire = playSemaphore.tryAcquire(10000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {

            e.printStackTrace();
        }
        XmLog.log("@xmStop mPlaySem.tryAcquire　over bsemacquire:{} mIsPlaying:{}", bsemacquire, playing);
        if (!bsemacquire)
            return false;

        // When nothing is playing, the permit is given back and the stop counts as success without
        // any native call.
        if (!playing) {
            playSemaphore.release();
            return true;
        }

        // Decoding is paused before the native stop and restored below if the stop or the unlock
        // fails.
        setDecodeEnabled(false);

        // The camera is unlocked only after a successful stop, and bres is replaced by the unlock
        // result. ownerAccount is cleared as soon as the stop succeeds, even if the unlock then
        // fails.
        boolean bres = native_xmStop();
        if (bres) {
            ownerAccount = "";
            EventReporter.report(EventChannel.Realplay, new EventData("log", "#native_xmStop suc" ));
            XmLog.log("---XmRealplayController native_xmStop::native_xmUnlockCamera---{} playid:{}", cameraId, playId);
            bres = native_xmUnlockCamera();
            native_xmSetSecurity("", false);


        }

        // The view is detached and playing and cameraId are reset only when both native calls
        // succeed.
        if (bres) {
            EventReporter.report(EventChannel.Realplay, new EventData("log", "#native_xmUnlockCamera suc" ));
            EventReporter.report(EventChannel.Realplay, new EventData("stopsuc", ""));
            detachDisplayView();
            XmLog.log("---XmRealplayController native_xmStop---{} playid:{}", cameraId, playId);
            playing = false;
            cameraId = 0;
        } else {
            setDecodeEnabled(true);
            XmLog.log("---XmRealplayController native_xmStop error----");
        }

        playSemaphore.release();
        return bres;
    }

    /**
     * getStreamMode returns streamMode and xmSwitchStream compares against it. adaptiveStreamMode
     * is the mode that adjustStreamByRate tests for ModeHd and changes to ModeFluency.
     */
    XmStreamMode streamMode,adaptiveStreamMode;

    /**
     * Only counts samples while playing in ModeAdapter. Every tenth sample it averages the total
     * rate and can step down from HD to fluency, but never back up.
     */
    private void adjustStreamByRate(long rate) {
        if (streamMode != XmStreamMode.ModeAdapter || !playing)
            return;
        rateSampleCount++;
        rateSum += rate;

        // Example: ten samples summing to 350 give an average of 35 under integer division, so HD
        // switches to fluency. A sum of 400 gives 40, which is not below 40, so the mode stays.
        if (rateSampleCount == 10) {
            if (adaptiveStreamMode == XmStreamMode.ModeHd && rateSum / 10 < 40) {
                native_xmSwitchStream(XmStreamMode.ModeFluency.value);
                adaptiveStreamMode = XmStreamMode.ModeFluency;
            }
            // The counters reset after every group of ten samples, whether or not the mode
            // switched.
            rateSampleCount = 0;
            rateSum = 0;
        }
    }

    int rateSampleCount = 0;
    long rateSum = 0;

    @Override
    public void onStreamRate(long videoRate, long audioRate) {
        super.onStreamRate(videoRate, audioRate);
        // Video and audio rates are added together before they are passed to the adaptive check.
        adjustStreamByRate(videoRate + audioRate);
    }

    @Override
    public XmStreamMode getStreamMode() {
        return streamMode;
    }

    /**
     * Null listeners are ignored. The same listener can be added twice and is then notified twice,
     * and each unregister call removes one entry.
     */
    private List<OnStreamModeChangeListener> streamModeListeners = new ArrayList<>();

    @Override
    public void registerOnStreamModeChangeListener(OnStreamModeChangeListener listener) {
        if (listener != null)
            streamModeListeners.add(listener);
    }

    @Override
    public void unregisterOnStreamModeChangeListener(OnStreamModeChangeListener listener) {
        if (listener != null)
            streamModeListeners.remove(listener);
    }

    /**
     * Calls each listener in the order registered, passing the current streamMode.
     */
    public void notifyStreamModeChange() {
        for (OnStreamModeChangeListener listener : streamModeListeners) {
            listener.onStreamModeChange(streamMode);
        }
    }

    /**
     * @param streamMode 码流类型
     * @brief：方法作用--------切换当前视频的码流
     */
    @Override
    public boolean xmSwitchStream(XmStreamMode streamMode, OnXmSimpleListener listener) {
        // Permission is checked against the cameraId field. The listener is called on this path
        // and the next one with no null check, so callers must pass one.
        if (!DeviceManager.xmCheckPermisson(XmPermissonAction.Ctrl_SwitchStream, cameraId)) {
            listener.onErr(new XmErrInfo(114L, 40002L, ""));
            return false;
        }
        // Asking for the current mode reports success at once and starts no task.
        if (this.streamMode == streamMode) {
            listener.onSuc();
            return true;
        }
        // Returns true before the switch happens. The outcome arrives only through the listener.
        TaskExecutor.submit(new SwitchStreamTask(this, streamMode, listener));
        return true;


    }

    OnSecurityListener securityListener = null;

    @Override
    public boolean xmAddSecurityListener(OnSecurityListener listener) {
        // Replaces the stored listener and registers a new wrapper with the native layer on every
        // call.
        securityListener = listener;

        native_setSecurityListener(new RealplaySecurityListener(this));
        return true;
    }

    @Override
    public boolean xmRemoveSecurityListener(OnSecurityListener listener) {
        // Clears the field only for the same instance, and no native call is made.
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

    @Override
    public boolean isPlaying() {
        return playing;
    }

    TaskFuture thumbnailTask;

    @Override
    public boolean xmThumbnail(final String deviceId, final String fullDeviceName, String shortName, final OnXmListener<String> listener) {
        // While a previous thumbnail task is unfinished, a new request is refused.
        if (thumbnailTask != null && !thumbnailTask.isDone()) {
            listener.onErr(new XmErrInfo(153L, 500001L, "task already running"));
            return false;
        }
        String pathname = buildCapturePath(deviceId, shortName);
        // When no path can be built, the error goes to the listener but the method still returns
        // true.
        if (pathname == null) {
            listener.onErr(new XmErrInfo(0L, 12L, ""));
            return true;
        }
        thumbnailTask = TaskExecutor.submit(
                new CaptureThumbnailTask(this, pathname, deviceId, fullDeviceName, listener)
        );
        return true;
    }

    // Where xmThumbnail keeps the scaled thumbnail, beside the full capture in dir.
    String getThumbnailPath(String dir, String thumbKey) {
        // Example: the key "cam1" becomes buildCapturePath(dir, "cam1_thumb").
        return buildCapturePath(dir, thumbKey + "_thumb");
    }

    @Override
    public void onPTZMoveTo(Xm3DPoint point) {
        // The move runs on a background task, so the view's callback thread is not blocked by the
        // native call.
        TaskExecutor.submit(new PtzMoveToTask(this, point));
    }

    @Override
    public void onPTZVideo(Xm3DPoint point) {

    }

    @Override
    public void onPTZMoveBy(Xm3DPoint point) {
        TaskExecutor.submit(new PtzMoveByTask(this, point));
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
        XmLog.log("---XmRealplayController xmCapture---pathname:{}", pathName);
        return native_capture(pathName);
    }

    @Override
    protected boolean applyRecordListener(OnXmRecordEventListener listener) {

        return native_setRecordListener(listener);
    }

    @Override
    protected boolean applyPassword(String securitypsw, boolean isDefault) {
        // the password itself is kept out of the logs
        String maskedPsw = (securitypsw == null || securitypsw.isEmpty()) ? securitypsw : "******";
        Logger.logError("SetSecurity", "======setSecurity "+maskedPsw+" isdefault "+isDefault);
        // Only non-default passwords are cached, keyed by cameraId. Only the log text is masked.
        if (!isDefault)
            PswCache.putPassword(cameraId, securitypsw);
        XmLog.log("@setSecurity realplay securitypsw:{} isdefault:{}", maskedPsw, isDefault);

        return native_xmSetSecurity(securitypsw, isDefault);
    }

    /**
     * Sends an encryption setting with level 1 and type 0 through the given manager. It does this
     * only when the camera is in the device list and the account is not local; the result goes to
     * an EmptySimpleListener.
     */
    void applyDefaultSecurity(IXmInfoManager infoManager) {
        XmLog.log("@changeTargetDevToDefaultSecurity mCameraId:{}", cameraId);
        XmDevice dev = DeviceManager.xmFindDevice(cameraId);
        XmAccount account = DeviceManager.xmGetCurAccount();
        if (dev != null && !account.isLocal()) {
            XmEncryption xmEncryption = new XmEncryption();
            xmEncryption.setLevel(1);
            xmEncryption.setType(0);
            infoManager.xmSetEncryptionInfo(xmEncryption, "", DeviceNameUtils.buildShortName(account.getmUsername(), dev), new EmptySimpleListener(this));
        }
    }

    private void refreshWifi() {
        // Returns early after a successful xmStop, which sets cameraId to 0.
        if (cameraId <= 0)
            return;

        IXmInfoManager infoManager = DeviceManager.xmGetInfoManager(cameraId);
        infoManager.xmGetWifi(new WifiInfoListener(this, infoManager));
    }

    @Override
    public void onGetDetailStream(int index, int total) {
        // Only the callback with index 0 and total 0 triggers the Wi-Fi refresh. This runs before
        // the superclass handles the callback.
        if (index == 0 && total == 0)
            refreshWifi();

        super.onGetDetailStream(index, total);
    }

    final native XmSysDataDef.XmDeviceStartedInfo native_xmStart(String srclst);
    private native boolean native_xmStop();
    final native boolean native_xmSwitchStream(int streamModel);
    final native boolean native_capture(String pathName, int channel);
    private native boolean native_startRecord(String pathName);
    private native long native_stopRecord();
    private native boolean native_setRecordListener(OnXmRecordEventListener listener);
    private native boolean native_xmSetSecurity(String password, boolean isDefault);

    private native boolean native_capture(String pathName);
    final native boolean native_ipc_moveToPoint(int deviceId, Xm3DPoint point);

    final native boolean native_ipc_moveByPoint(int deviceId, Xm3DPoint point);
    protected native boolean native_xmLockCamera(int cameraId);

    protected native boolean native_xmUnlockCamera();
    private native void native_setSecurityListener(OnSecurityListener listener);

}
