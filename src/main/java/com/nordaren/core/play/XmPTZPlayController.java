/*
 * Runs a panorama "union" capture for one PTZ camera by moving it through a series of points and
 * collecting a picture at each. startPTZ checks the camera's feature, permission, storage and
 * running state, then creates a PtzUnionTask, starts a ThreadHandler worker and posts
 * TASK_STARTPTZ. On the worker, PtzUnionTask.handle runs a message-driven sequence: start union,
 * calibrate, get next point, go to point, capture, wait for the last picture. Each step posts the
 * next one, and a failed step is retried until its count reaches five, when the message is parked
 * in pendingMessage for contineAtLastErrorStep. Native download and security callbacks update the
 * fetch flags under imageLock and signal imageCondition, which TASK_WAITLASTPIC blocks on. Union
 * progress and results are reported to the registered OnPTZProcessListener.
 */
package com.nordaren.core.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import com.nordaren.core.config.SdkConfig;
import com.nordaren.core.model.Xm3DPoint;
import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmFeatureAction;
import com.nordaren.core.model.XmPanoEx;
import com.nordaren.core.model.XmPermissonAction;
import com.nordaren.core.model.XmPtzMode;
import com.nordaren.core.model.XmSecurityEvent;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sys.PanoProvider;
import com.nordaren.core.sysInterface.IXmPTZPlayCtrl;
import com.nordaren.core.sysInterface.OnPTZProcessListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.core.util.DeviceNameUtils;
import com.nordaren.core.view.decoderView.CodecManager;
import com.nordaren.core.view.decoderView.DecoderHost;
import com.nordaren.core.view.decoderView.IXmGlView;
import com.nordaren.util.StorageUtils;
import com.nordaren.util.WifiInfoReader;
import com.nordaren.util.handler.ThreadHandler;
import com.nordaren.util.handler.ThreadHandler.MessageCallback;
import com.nordaren.util.log.Logger;
import com.nordaren.time.task.TaskExecutor;
import com.nordaren.time.task.TaskExecutor.TaskFuture;
import com.nordaren.util.timer.HandlerTimer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class XmPTZPlayController extends XmBasePlayController implements XmSysDataDef.OnXmPTZUnionStateListener, IXmPTZPlayCtrl {

    /**
     * Set true by startPTZ and returned by isPTZPlaying, which makes a second startPTZ fail with
     * 500009.
     */
    boolean ptzPlaying;
    int cameraId;
    /**
     * Worker whose looper runs PtzUnionTask.handle. It is created in startPTZ and cleared by
     * stopWorkThread.
     */
    private ThreadHandler<XmPTZPlayController> workHandler;
    /**
     * Copy of the message whose retry count reached the cap, with arg1 reset to 0.
     * contineAtLastErrorStep posts it again.
     */
    private Message pendingMessage;

    /**
     * Future of the running StopPtzTask. stopPTZ uses it to refuse a second stop while one is
     * still in progress.
     */
    private TaskFuture stopFuture;


    ReentrantLock lock = new ReentrantLock();;
    Condition lockCondition = lock.newCondition();
    /**
     * Per-run state. It is replaced on every startPTZ and set to null by stopWorkThread.
     */
    private PtzUnionTask task;
    String savePath;
    private XmPtzMode ptzMode;
    private boolean unionFlag;

    int errorCount = 0;

    int ptzValue = 119442;


    private OnPTZProcessListener ptzListener;
    /**
     * When this is null, TASK_STARTPTZ passes an empty XmPanoEx array to native_startUnion.
     */
    private PanoProvider panoProvider;


    /**
     * Returns false when the phone's Wi-Fi SSID starts with the "IPC365_AP-" prefix. Otherwise it
     * returns true when there is no current account or the account is not local. The SSID check is
     * skipped when SdkConfig.appContext is null.
     */
    final boolean isRemoteConn() {
        Context context = SdkConfig.appContext;
        if (context != null) {
            WifiInfoReader wifiReader = new WifiInfoReader(context);
            String ssid_ = wifiReader.getSsid();
            if (ssid_.startsWith("IPC365_AP-")) {
                return false;
            }
        }
        XmAccount acc = xmSystem.xmGetCurAccount();
        return acc == null || !acc.isLocal();
    }

    public void setPanoProvider(PanoProvider panoProvider1) {
        this.panoProvider = panoProvider1;
    }

    boolean pendingStop = false;

    /**
     * arg1 is the retry count. At 5 or more, a copy with arg1 reset to 0 is parked as
     * pendingMessage, error 500008 is reported and true is returned. Below the cap, nothing is
     * resent; the caller continues with its own retry.
     */
    private boolean checkQueryCount(Message msg) {
        Message timeoutProcess = workHandler.obtainMessage();
        timeoutProcess.copyFrom(msg);
        if (msg.arg1 >= 5) {
            Logger.logError("ProcessPTZ", "--msg.arg1 >= MaxQueryIPCCount err " + msg.what + " " + msg.arg1);
            timeoutProcess.arg1 = 0;
            pendingMessage = timeoutProcess;
            reportError(500008);
            return true;
        }
        return false;
    }


    /**
     * Same cap as checkQueryCount, but below it the copy is re-posted after delay. Callers
     * increment arg1 before calling, so a step gets five failed attempts (arg1 1 to 5) before the
     * error is reported.
     */
    private boolean checkQueryCountDelayed(Message msg, long delay) {
        Message timeoutProcess = workHandler.obtainMessage();
        timeoutProcess.copyFrom(msg);
        if (msg.arg1 >= 5) {
            Logger.logError("ProcessPTZ", "--msg.arg1 >= MaxQueryIPCCount err " + msg.what + " " + msg.arg1);
            timeoutProcess.arg1 = 0;
            pendingMessage = timeoutProcess;
            reportError(500008);
            return true;
        } else {
            Logger.logError("ProcessPTZ", "--maxQueryCountDeal err " + msg.what + " " + msg.arg1);
            workHandler.sendMessageDelayed(timeoutProcess, delay);
        }

        return false;
    }


    /**
     * Same as checkQueryCountDelayed, but below the cap the copy is re-posted immediately instead
     * of after a delay.
     */
    private boolean checkQueryCountSend(Message msg) {
        Message timeoutProcess = workHandler.obtainMessage();
        timeoutProcess.copyFrom(msg);
        if (msg.arg1 >= 5) {
            Logger.logError("ProcessPTZ", "--msg.arg1 >= MaxQueryIPCCount err " + msg.what + " " + msg.arg1);
            timeoutProcess.arg1 = 0;
            pendingMessage = timeoutProcess;
            reportError(500008);
            return true;
        } else {
            Logger.logError("ProcessPTZ", "--maxQueryCountDeal err " + msg.what + " " + msg.arg1);
            workHandler.sendMessage(timeoutProcess);
        }

        return false;
    }

    /**
     * Errors go only to a registered listener, always with category 156. With no listener the
     * error is dropped.
     */
    private void reportError(int errCode) {
        if (this.ptzListener != null) {
            XmErrInfo errInfo1 = new XmErrInfo(156L, errCode, "ptz occur error,please stop or continue!");
            ptzListener.onPTZError(errInfo1);
        }
    }

    @Override
    public boolean contineAtLastErrorStep() {
        // Needs a parked message, a live worker and an uncancelled task. The parked copy has arg1
        // 0, so the step gets a fresh five attempts.
        if (pendingMessage != null && this.workHandler != null && this.task != null && !this.task.cancelled) {

            if (this.task != null) {
                this.task.trace.append("==>contineWork");
            }
            this.workHandler.sendMessage(pendingMessage);
            return true;
        }
        return false;
    }

    /**
     * The order matters. Queued messages are dropped and the image timer is cancelled, then
     * cancelled is set so a step still running posts nothing new. The looper is quit and its
     * thread joined, so no handle call runs after this returns. task is non-null here because
     * startPTZ creates it together with workHandler.
     */
    final void stopWorkThread() {
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            task.ptzTimer.cancelTask();
            task.cancelled = true;
            workHandler.getLooper().quit();
            try {
                workHandler.getLooper().getThread().join();
            } catch (Exception ie) {
                ie.printStackTrace();
            }
            task = null;
            workHandler = null;
        }
    }


    /**
     * Set in TASK_STARTPTZ only when the connection counts as remote and native_checkLocalConn
     * succeeds. startPTZ resets it to false.
     */
    boolean localConnected;

    boolean unionStarted = false;

    /**
     * State for one union run, shared between the worker thread running handle and the native
     * image callbacks. imageLock guards the fetch flags those two sides exchange.
     */
    class PtzUnionTask implements MessageCallback<XmPTZPlayController>, XmSysDataDef.OnXmPTZImageDownloadListener {
        /**
         * Armed for 5000 ms after each capture or getLastPicture request. Every download callback
         * cancels it first.
         */
        HandlerTimer ptzTimer = new ImgFetchTimeoutTask(this, true);
        /**
         * Only points with a nonzero z that were reached. The entry at picCount - 1 names the file
         * saved for each accepted picture.
         */
        private List<Xm3DPoint> points = new ArrayList<Xm3DPoint>();
        public StringBuilder trace = new StringBuilder();
        private int cameraId;
        /**
         * isImageFetching is true between a picture request and its callback, and TASK_WAITLASTPIC
         * waits while it is true. isImageFetchSuc records whether the last fetch was accepted.
         */
        boolean isImageFetching;
        boolean isImageFetchSuc;
        ReentrantLock imageLock;
        Condition imageCondition;
        /**
         * Counts pictures accepted by native_inputSubPictureArgb, meaning a result that is at
         * least 0 and not 2. TASK_WAITLASTPIC compares it with pointTotal.
         */
        private int picCount;
        private boolean cancelled;
        /**
         * Both counters rise together in TASK_TOPOINT. markedPointCount decides when TASK_CAPTURE
         * must first wait for the previous picture.
         */
        private int markedPointCount;
        private int pointTotal;
        /**
         * securityDone makes TASK_WAITLASTPIC poll every 500 ms. securityRetry, set by
         * setSecurityPsw or setOwnerAccount, makes the next poll ask native to retransmit the
         * picture.
         */
        private boolean securityDone;
        private boolean securityRetry;

        public PtzUnionTask(int cameraId1) {
            trace.append("@PTZBegin");
            this.cameraId = cameraId1;
            isImageFetching = false;
            isImageFetchSuc = true;
            imageLock = new ReentrantLock();
            imageCondition = imageLock.newCondition();
            picCount = 0;
            points.clear();
            cancelled = false;
            markedPointCount = 0;
            pointTotal = 0;

            securityDone = false;
            securityRetry = false;
        }

        /**
         * Called before the native request, so a callback that arrives quickly already finds a
         * fetch outstanding.
         */
        private void beginImageFetch() {
            isImageFetching = true;
            isImageFetchSuc = false;
        }

        private void endImageFetch() {
            isImageFetching = false;
            isImageFetchSuc = true;
        }

        private void startImageTimer() {
            Logger.logError("ProcessPTZ", "==>beginImgTimer");
            ptzTimer.startWithRepeat(5000L, false);
        }


        /**
         * Forwards the download position to the listener unchanged.
         */
        @Override
        public void onPTZImageDownloadPos(int pos) {
            if (ptzListener != null) {
                ptzListener.onGetPTZPos(pos);
            }
        }

        @Override
        public void onPTZImageSecurityErr(XmSecurityEvent securEvent) {
            // The timer is cancelled before taking the lock. Every return inside the try still
            // unlocks through finally.
            ptzTimer.cancelTask();
            imageLock.lock();
            Logger.logError("PTZSecurtiy", "==onPTZImageSecurityErr " + securEvent.getmEventType());
            try {
                // For event types 1 and 2, a password is built from ownerAccount, or from the
                // current account's username when ownerAccount is empty. It is applied as the
                // common password and the last secured picture is retransmitted. A result of 0
                // returns with the fetch still marked outstanding and without signalling. A
                // negative result marks the fetch failed and returns without signalling. A
                // positive result falls through to report the event.
                if (securEvent.getmEventType() == 1 || securEvent.getmEventType() == 2) {

                    String name;
                    if (TextUtils.isEmpty(ownerAccount)) {
                        name = xmSystem.xmGetCurAccount().getmUsername();
                    } else
                        name = ownerAccount;
                    String securityPsw = DeviceNameUtils.buildNameByMode(securEvent.getmSecurityVersion(), name, xmSystem.xmFindDevice(XmPTZPlayController.this.cameraId));
                    applyPassword(securityPsw, true);
                    int re = native_trans_lastSecuritiedPic();
                    Logger.logError("PTZSecurtiy", "==native_trans_lastSecuritiedPic " + re);
                    if (re == 0) {
                        return;
                    } else if (re < 0) {
                        isImageFetching = false;
                        isImageFetchSuc = false;
                        securityDone = false;
                        return;
                    }
                } else if (securEvent.getmEventType() == 4) {
                    // Event type 4 clears the cached per-camera password, so the next startPTZ
                    // does not apply it again.
                    PswCache.putPassword(XmPTZPlayController.this.cameraId, "");
                }
                // Ends the fetch as failed, sets securityDone and clears securityRetry. The waiter
                // then starts polling until a new password or owner account is set.
                isImageFetching = false;
                isImageFetchSuc = false;
                securityDone = true;
                securityRetry = false;

                //report to ptz control
                if (ptzListener != null) {
                    ptzListener.onSecurityEventCb(securEvent);
                }
                imageCondition.signalAll();
            } finally {
                imageLock.unlock();
            }
        }

        @Override
        public void onPTZImageDownloadFai() {
            ptzTimer.cancelTask();
            imageLock.lock();
            // A failure that arrives when no fetch is outstanding is only traced. The lock is
            // released by hand on this path because it returns before the try.
            if (!isImageFetching) {
                Logger.logError("ProcessPTZ", "==>onPTZImageDownloadFai ImgFetchFaiButOutTime");
                this.trace.append("==>ImgFetchFaiButOutTime");
                imageLock.unlock();
                return;
            }
            try {
                isImageFetching = false;
                isImageFetchSuc = false;
                Logger.logError("ProcessPTZ", "==>onPTZImageDownloadFai ImgFetchFai");
                this.trace.append("==>ImgFetchFai");
                imageCondition.signalAll();
            } finally {
                imageLock.unlock();
            }
        }


        /**
         * Left-pads with zeros up to length; for example, padZero(7, 3) gives "007". Longer values
         * are returned unchanged.
         */
        private String padZero(int value, int length) {
            String tt = "" + value;
            for (int i = tt.length(); i < length; ++i) {
                tt = "0" + tt;
            }
            return tt;
        }


        @Override
        public void onPTZImageDownloadSuc(byte[] bytes, byte[] mask) {
            ptzTimer.cancelTask();
            imageLock.lock();
            try {
                isImageFetching = false;
                isImageFetchSuc = false;
                Logger.logError("ProcessPTZ", "==>onPTZImageDownloadSuc ImgFetchSuc");
                this.trace.append("==>ImgFetchSuc");
                // If decoding gives no bitmap, the picture is not passed to native and the fetch
                // stays marked failed, but the waiter is still signalled.
                Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                Logger.logError("PTZSecurtiy", "==onPTZImageDownloadSuc " + jpeg + " " + bytes + " " + bytes.length);
                if (jpeg != null) {
                    int width = jpeg.getWidth();
                    int height = jpeg.getHeight();
                    // The pixel array holds width * height ARGB ints, taken row by row with stride
                    // width.
                    int[] pixels = new int[width * height];
                    jpeg.getPixels(pixels, 0, width, 0, 0, width, height);
                    int ret = native_inputSubPictureArgb(pixels, width, height, mask);
                    Logger.logError("PTZSecurtiy", "native_inputSubPictureArgb " + ret);
                    // A negative result leaves isImageFetchSuc false. A result of 2 is accepted
                    // but is neither forwarded to the listener nor counted in picCount. Any other
                    // non-negative result does both.
                    if (ret >= 0) {
                        if (ret != 2) {
                            if (ptzListener != null) {
                                ptzListener.onGetPTZSubPicture(jpeg, bytes);
                            }
                            ++picCount;
                        }
                        isImageFetchSuc = true;
                        logger.log("@ptz-----onPTZImageDownloadSuc  {}", picCount);
                        if (savePicsToDisk) {
                            // save the jpeg bytes to disk
                            String path = subPicSavePath;
                            File root = new File(path);
                            if (!root.exists()) {
                                root.mkdirs();
                            }
                            // The name is the point's y padded to 2 digits and x padded to 3. For
                            // example, x 45 and y 3 give "03_045.jpg". An existing file is never
                            // overwritten.
                            String name = padZero(points.get(picCount - 1).getY(), 2) + "_" + padZero(points.get(picCount - 1).getX(), 3);
                            path = path + "/" + name + ".jpg";
                            File specificFile = new File(path);
                            if (!specificFile.exists()) {
                                try {
                                    specificFile.createNewFile();
                                    FileOutputStream fos = new FileOutputStream(specificFile, true);
                                    fos.write(bytes, 0, bytes.length);
                                    fos.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                        }
                    }
                }
                // Wakes TASK_WAITLASTPIC whether or not the picture was accepted.
                imageCondition.signalAll();

            } finally {
                imageLock.unlock();
            }
        }

        @Override
        public boolean handle(XmPTZPlayController controller, Message msg) {
            // Drops every queued message, so at most one step is pending at a time. m is the next
            // step and is posted at the end only if its what was set. arg1 counts retries and arg2
            // names the step that posted the message.
            workHandler.removeCallbacksAndMessages(null);

            Message m = workHandler.obtainMessage();
            switch (msg.what) {
                case TASK_STARTPTZ:
                    Logger.logError("ProcessPTZ", "--TASK_STARTPTZ");
                    unionStarted = true;
                    //set the common security mode,and choice the short name
                    XmAccount account = xmSystem.xmGetCurAccount();
                    String name = DeviceNameUtils.buildShortName(account.getmUsername(), xmSystem.xmFindDevice(XmPTZPlayController.this.cameraId));
                    applyPassword(name, true);

                    //set the password mode,from the password cache
                    if (!TextUtils.isEmpty(PswCache.getPassword(XmPTZPlayController.this.cameraId))) {
                        applyPassword(PswCache.getPassword(XmPTZPlayController.this.cameraId), false);
                    }

                    // syncLock keeps the local-connection check and native_startUnion together as
                    // one block.
                    synchronized (syncLock) {
                        if (isRemoteConn() && native_checkLocalConn(XmPTZPlayController.this.cameraId)) {
                            localConnected = true;
                            native_setLocalConn(true);
                        }
                        XmPanoEx[] pans = panoProvider == null ? new XmPanoEx[0] : panoProvider.getPanos();
                        boolean ret = native_startUnion(XmPTZPlayController.this.cameraId, savePath, pans, ptzMode.value, unionFlag);
                        if (ret) {
                            Logger.logError("ProcessPTZ", "--native_startUnion " + ret);
                            m.what = TASK_CALIBRATE;
                            m.arg1 = 0;
                            m.arg2 = taskUnionStart;
                            unionStarted = true;
                        } else {
                            unionStarted = false;
                            // A failed start is retried immediately, up to the cap.
                            msg.arg1++;
                            if (!cancelled) {
                                if (checkQueryCountSend(msg)) {
                                    trace.append("==>TASK_STARTPTZCountMax");
                                    logger.log(trace.toString());
                                }
                            }
                        }
                    }
                    break;
                case TASK_CALIBRATE:
                    Logger.logError("ProcessPTZ_test", "--native_ipc_calibrate begin ");
                    boolean rett = native_ipc_calibrate(XmPTZPlayController.this.cameraId, 1);
                    Logger.logError("ProcessPTZ_test", "--native_ipc_calibrate " + rett + " " + xmSystem.xmGetErrInfo().errCode);
                    if (!rett) {
                        msg.arg1++;
                        if (!cancelled) {
                            // A failed calibration is retried after 3000 ms, up to the cap.
                            if (checkQueryCountDelayed(msg, 3000L)) {
                                trace.append("==>TASK_CALIBRATECountMax");
                                logger.log(trace.toString());
                            }
                        }
                        break;
                    }

                    m.what = TASK_GETPOINT;
                    m.arg1 = 0;
                    m.arg2 = taskCallibrate;
                    break;
                case TASK_GETPOINT:
                    Logger.logError("ProcessPTZ", "--TASK_GETPOINT");
                    Xm3DPoint point = native_getNextUnionPoint();
                    // A null point means the list is exhausted. Waiting with arg2 taskGetPoint
                    // then requires every picture and ends the run.
                    if (point == null) {
                        Logger.logError("ProcessPTZ", "--point == null");
                        this.trace.append("==>PointGetOver");
                        m.what = TASK_WAITLASTPIC;
                        m.arg1 = 0;
                        m.arg2 = taskGetPoint;
                        break;
                    }
                    Logger.logError("ProcessPTZ", "--point suc");
                    this.trace.append("==>NextPoint");
                    m.what = TASK_TOPOINT;
                    m.obj = point;
                    m.arg1 = 0;
                    m.arg2 = taskGetPoint;
                    break;
                case TASK_TOPOINT:
                    trace.append("==>gotopoint");
                    Logger.logError("ProcessPTZ", "--TASK_TOPOINT");
                    Xm3DPoint xmPoint = (Xm3DPoint) msg.obj;
                    // Uses the task's own cameraId, which startPTZ sets to the same value as the
                    // controller's.
                    boolean ret = native_ipc_gotopoint(cameraId, xmPoint);
                    Logger.logError("ProcessPTZ", "--gotopoint suc x:" + xmPoint.getX() + " y:" + xmPoint.getY() + " pointz:" + (xmPoint.getZ()));
                    if (ret) {
                        // A point with z 0 is moved to but not captured; the next point is fetched
                        // instead.
                        if (xmPoint.getZ() != 0) {
                            points.add(xmPoint);
                            pointTotal++;
                            markedPointCount++;
                            m.what = TASK_CAPTURE;
                            m.arg1 = 0;
                            m.arg2 = taskToPoint;
                        } else {
                            m.what = TASK_GETPOINT;
                            m.arg1 = 0;
                            m.arg2 = taskToPoint;
                        }
                    } else {
                        Logger.logError("ProcessPTZ", "--gotopoint err");
                        msg.arg1++;
                        if (!cancelled) {
                            if (checkQueryCountSend(msg)) {
                                trace.append("==>ToPointCountMax");
                                logger.log(trace.toString());
                            }
                        }
                    }
                    break;
                case TASK_CAPTURE:
                    Logger.logError("ProcessPTZ", "--TASK_CAPTURE");
                    this.trace.append("==>capture");
                    imageLock.lock();
                    Logger.logError("ProcessPTZ", "-TASK_CAPTURE-TASK_WAITLASTPIC isImageFetching:" + isImageFetching + " isImageFetchSuc " + isImageFetchSuc);
                    // From the second marked point on, a capture first waits for the previous
                    // picture. WAITLASTPIC later posts CAPTURE with arg2 taskWaitLastPic, which
                    // passes this check. For example, on point 2, markedPointCount 2 and arg2
                    // taskToPoint lead to WAITLASTPIC, then to CAPTURE.
                    if (markedPointCount > 1 && msg.arg2 != taskWaitLastPic) {//wait for last pic first
                        m.what = TASK_WAITLASTPIC;
                        m.arg1 = 0;
                        m.arg2 = taskCapture;
                        imageLock.unlock();
                        break;
                    }
                    imageLock.unlock();

                    native_ipc_setCaptureListener(this);

                    beginImageFetch();
                    // On success the camera moves on to the next point without waiting for the
                    // image. The timer and the later WAITLASTPIC cover its arrival.
                    if (native_ipc_capture(cameraId)) {
                        startImageTimer();
                        Logger.logError("ProcessPTZ", "--native_ipc_capture suc");
                        m.what = TASK_GETPOINT;
                    } else {
                        logger.log("@native_ipc_capture err errcode " + xmSystem.xmGetErrInfo().errCode);
                        endImageFetch();
                        msg.arg1++;
                        if (!cancelled) {
                            if (checkQueryCountSend(msg)) {
                                trace.append("==>captureCountMax");
                                logger.log(trace.toString());
                            }
                        }
                    }
                    break;
                case TASK_WAITLASTPIC:
                    this.trace.append("==>waitlastpic");
                    Logger.logError("ProcessPTZ", "--TASK_WAITLASTPIC ");
                    imageLock.lock();
                    try {
                        // The loop re-checks after every wake-up or 5000 ms timeout. The worker
                        // thread stays blocked until the fetch ends or the task is cancelled.
                        while (isImageFetching && !cancelled) {
                            try {
                                Logger.logError("ProcessPTZ", "--TASK_WAITLASTPIC await");
                                imageCondition.await(5000, TimeUnit.MILLISECONDS);
                                Logger.logError("ProcessPTZ", "--TASK_WAITLASTPIC await over fetching:" + isImageFetching + " suc:" + isImageFetchSuc);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } finally {
                        imageLock.unlock();
                    }

                    // With securityDone and no retry requested, the same step is re-posted every
                    // 500 ms until setSecurityPsw or setOwnerAccount sets securityRetry.
                    if (securityDone) {
                        if (!securityRetry) {
                            if (!cancelled) {
                                Message lastMessage = workHandler.obtainMessage();
                                lastMessage.copyFrom(msg);
                                workHandler.sendMessageDelayed(lastMessage, 500);
                            }
                            break;
                        } else {
                            // A positive result is reported as a security event. The codes 100001
                            // to 100004 become types 1 to 4, and other values pass through
                            // unchanged, before polling resumes. Zero or a negative result clears
                            // both flags and goes on to the picture count check.
                            int errType = native_trans_lastSecuritiedPic();
                            if (errType > 0) {
                                isImageFetching = false;
                                isImageFetchSuc = false;
                                securityDone = true;
                                securityRetry = false;
                                if (ptzListener != null) {
                                    if (errType == 100004) {
                                        errType = 4;
                                    } else if (errType == 100003) {
                                        errType = 3;
                                    } else if (errType == 100002) {
                                        errType = 2;
                                    } else if (errType == 100001) {
                                        errType = 1;
                                    }
                                    XmSecurityEvent eve = new XmSecurityEvent();
                                    eve.setmEventType(errType);
                                    ptzListener.onSecurityEventCb(eve);
                                }
                                Logger.logError("PTZSecurtiy", "==TASK_WAITLASTPIC=native_trans_lastSecuritiedPic " + errType + " " + cancelled);
                                if (!cancelled) {
                                    Message lastMessage = workHandler.obtainMessage();
                                    lastMessage.copyFrom(msg);
                                    workHandler.sendMessageDelayed(lastMessage, 500);
                                }
                                break;
                            }
                            securityDone = false;
                            securityRetry = false;
                        }
                    }

                    // For example, with pointTotal 3 before capturing the third point, lastIndex
                    // is 2, so the pictures of the first two points must be in. After the last
                    // point, with arg2 taskGetPoint, all 3 are required.
                    int lastIndex = pointTotal - 1; // the last point will be get in wait lastpic
                    if (msg.arg2 == taskGetPoint) {// no more points: wait for every picture
                        lastIndex = pointTotal;
                    }
                    if (picCount < lastIndex) { // re-fetch not processed

                        // Here only the cap is checked. When the cap is reached, the step is
                        // parked instead of requesting the picture again.
                        if (checkQueryCount(msg)) {
                            break;
                        }

                        beginImageFetch();
                        Logger.logError("ProcessPTZ", "--TASK_WAITLASTPIC native_ipc_getLastPicture before");
                        boolean resend = native_ipc_getLastPicture(cameraId);
                        Logger.logError("ProcessPTZ", "--TASK_WAITLASTPIC native_ipc_getLastPicture over " + resend);
                        // After a resend the same step is re-posted at once with a higher arg1. It
                        // then waits for the callback and counts pictures again.
                        if (resend) {
                            Logger.logError("ProcessPTZ", "--TASK_WAITLASTPIC msg resend " + msg.what + " " + msg.arg1);
                            startImageTimer();

                            msg.arg1++;
                            Message lastMessage = workHandler.obtainMessage();
                            lastMessage.copyFrom(msg);
                            workHandler.sendMessage(lastMessage);
                        } else {
                            endImageFetch();
                            isImageFetchSuc = false;
                            msg.arg1++;
                            if (!cancelled) {
                                if (checkQueryCountSend(msg)) {
                                    trace.append("==>getLastPictureCountMax");
                                    logger.log(trace.toString());
                                }
                            }
                        }
                        break;
                    }

                    // Every picture is in, so the run ends without posting another step. The
                    // worker stays alive until stopWorkThread.
                    if (msg.arg2 == taskGetPoint) {
                        this.trace.append("==>CaptureOver");
                        logger.log(trace.toString());
                        return true;
                    }
                    if (msg.arg2 == taskCapture) { //wait done for last pic,begin a new capture
                        Logger.logError("ProcessPTZ", "--TASK_WAITLASTPIC suc");
                        m.what = TASK_CAPTURE;
                        m.arg1 = 0;
                        m.arg2 = taskWaitLastPic;
                    }
                    break;
            }
            // Steps that retried or were parked leave m.what at 0, so nothing more is posted for
            // them.
            if (m.what > 0) {
                if (!cancelled) {
                    workHandler.sendMessage(m);
                }
            }
            return true;
        }

    }


    private XmPTZPlayController() {

    }

    @Override
    public void onPTZPicInputOver() {
        if (this.ptzListener != null) {
            Logger.logError("Union", "onPictureFetchOver ");
            this.ptzListener.onPictureFetchOver();
        }
        logger.log("@ptz-----onPTZPicInputOver");
    }

    @Override
    public void onPTZNoNextPoint() {

    }

    /**
     * The panorama path is reported only when a listener is registered and savePath is not empty.
     * The copy to PTZ.jpg in the sample directory happens only in that case too.
     */
    @Override
    public void onPTZPicUnionOver() {
        Logger.logDebug("AAAAA", "===onPTZPicUnionOver===");
        //report the union panos
        if (ptzListener != null) {
            if (!TextUtils.isEmpty(savePath)) {
                Logger.logError("Union", "onPTZPicUnionOver " + savePath);
                ptzListener.onUnionOver(savePath);
                if (savePicsToDisk) {
                    StorageUtils.copyFile(savePath, subPicSavePath + File.separator + "PTZ.jpg");
                }
            }
        }
        logger.log("@ptz-----onPTZPicUnionOver");
    }

    /**
     * setPtzSubPicSavePath turns on saving each sub-picture to disk. stopPTZ clears both flags, so
     * the path has to be set again for every run.
     */
    boolean subPicPathSet = false;
    boolean savePicsToDisk = false;
    String subPicSavePath = Environment.getExternalStorageDirectory() + "/PtzSamplePics";

    @Override
    public void setPtzSubPicSavePath(String path) {
        subPicPathSet = true;
        savePicsToDisk = true;
        subPicSavePath = path;
    }

    final Object syncLock = new Object();

    /**
     * The checks run in order: feature, permission, storage, already running, camera id. The
     * storage failure is cached through errDataCache rather than sent to the listener, and
     * cameraId <= 0 fails silently. Only the parent of savePath is created. For example,
     * "/a/b/pano.jpg" creates "/a/b". A true result only means the first step was posted; progress
     * and errors arrive through the listener.
     */
    @Override
    public boolean startPTZ(int cameraId, String savePath, XmPtzMode mode, boolean isUnion) {

        if (!xmSystem.xmCheckFeature(XmFeatureAction.Feature_360union, cameraId)) {
            if (this.ptzListener != null) {
                XmErrInfo inf2 = new XmErrInfo(156L, 40003L, "device not this feature");
                ptzListener.onPTZError(inf2);
            }
            return false;
        }

        if (!xmSystem.xmCheckPermisson(XmPermissonAction.Ctrl_360Union, cameraId)) {
            if (this.ptzListener != null) {
                XmErrInfo inf2 = new XmErrInfo(156L, 40002L, "permisson denied");
                ptzListener.onPTZError(inf2);
            }
            return false;
        }

        if (!StorageUtils.hasEnoughSpace(savePath, 10) || !StorageUtils.isPathValid(savePath, true)) {
            errDataCache.native_cacheErrData(0, 600010, "have no enough memory in your phone or error path!!");
            return false;
        }

        if (isPTZPlaying()) {
            if (this.ptzListener != null) {
                XmErrInfo inf2 = new XmErrInfo(156L, 500009L, "ptz already running");
                ptzListener.onPTZError(inf2);
            }
            return false;
        }

        if (cameraId <= 0) {
            return false;
        }


        File dir = new File(savePath);
        if (!dir.exists()) {
            File parent = dir.getParentFile();
            if (!parent.exists()) {
                if (!parent.mkdirs()) {
                    logger.log("startPTZ mkdirs err:" + parent.getAbsolutePath());
                    if (this.ptzListener != null) {
                        XmErrInfo inf = new XmErrInfo(156L, 500007L, "please give a useful path!!");
                        ptzListener.onPTZError(inf);
                    }
                    return false;
                }
            }
        }

        this.ownerAccount = "";
        this.cameraId = cameraId;
        this.savePath = savePath;
        this.ptzMode = mode;
        this.unionFlag = isUnion;

        unionStarted = false;

        //start connect task
        native_setPTZStatusListener(this);
        task = new PtzUnionTask(this.cameraId);
        workHandler = ThreadHandler.create(this, task);
        ptzPlaying = true;

        native_setLocalConn(false);
        localConnected = false;

        workHandler.sendEmptyMessage(TASK_STARTPTZ);

        logger.log("@startPTZ suc " + "cameraid:" + this.cameraId + " path " + this.savePath);
        if (savePicsToDisk) {
            StorageUtils.createDir(subPicSavePath);
        }
        return true;
    }


    /**
     * Worker message codes. handle treats what 0 as "no next step", so the codes start at 1.
     */
    private final static int TASK_STARTPTZ = 1;
    private final static int TASK_CALIBRATE = 2;
    private final static int TASK_GETPOINT = 3;
    private final static int TASK_TOPOINT = 4;
    private final static int TASK_CAPTURE = 5;
    private final static int TASK_WAITLASTPIC = 6;

    /**
     * Aliases with the same values, used in arg2 to mark which step posted a message.
     */
    private final static int taskUnionStart = TASK_STARTPTZ;
    private final static int taskCallibrate = TASK_CALIBRATE;
    private final static int taskGetPoint = TASK_GETPOINT;
    private final static int taskToPoint = TASK_TOPOINT;
    private final static int taskCapture = TASK_CAPTURE;
    private final static int taskWaitLastPic = TASK_WAITLASTPIC;


    @Override
    public boolean stopPTZ(OnXmSimpleListener listener) {
        // listener must be non-null when a stop is already running, because the refusal goes to
        // it.
        if (stopFuture != null && !stopFuture.isDone()) {
            listener.onErr(new XmErrInfo(156L, 500001L, "task already running"));
            return false;
        }

        if (subPicPathSet) {
            subPicPathSet = false;
            savePicsToDisk = false;
        }
        // The actual teardown runs in StopPtzTask on TaskExecutor. The result reaches listener
        // asynchronously.
        stopFuture = TaskExecutor.submit(new StopPtzTask(this, listener));
        return true;
    }


    @Override
    public boolean isPTZPlaying() {
        return this.ptzPlaying;
    }


    @Override
    public void registerOnPTZProcessListener(OnPTZProcessListener listener) {
        ptzListener = listener;
    }

    @Override
    public void unregisterOnPTZProcessListener(OnPTZProcessListener listener) {
        if (ptzListener == listener) {
            ptzListener = null;
        }
    }


    @Override
    public boolean playUnionPicture(IXmGlView playWnd, String ptzPath) {
        // The result is true only if the file exists, native loads it and the view is a
        // DecoderHost whose CodecManager accepts the path. Any other view gives false.
        if (!new File(ptzPath).exists()) {
            return false;
        }
        boolean ret = native_playUnionPicture(ptzPath);
        if (ret) {
            // only counts as played once the view has taken the picture
            ret = false;
            if (playWnd instanceof DecoderHost) {
                DecoderHost view = (DecoderHost) playWnd;
                CodecManager manager = view.getCodecManager();
                if (manager != null) {
                    ret = manager.setPath(ptzPath);
                }
            }
        }

        if (ret) {
            logger.log("playUnionPicture  ptzPath:" + ptzPath);
        }
        return ret;
    }

    @Override
    public boolean setSecurityPsw(String psw) {
        // Marks a retry, so the next TASK_WAITLASTPIC poll asks native to retransmit the secured
        // picture.
        if (this.task != null) {
            this.task.securityRetry = true;
        }
        return super.setSecurityPsw(psw);
    }

    @Override
    public boolean setOwnerAccount(int version, String account) {
        // Also marks a retry; the security callback builds the next password from the new owner
        // account.
        if (this.task != null) {
            this.task.securityRetry = true;
        }
        return super.setOwnerAccount(version, account);
    }

    @Override
    protected boolean applyPassword(String psw, boolean isCommon) {
        Logger.logError("SetSecurity", "=ptzctrl===setSecurity " + isCommon);
        // Only non-common passwords are cached per camera. TASK_STARTPTZ applies the cached one on
        // the next run.
        if (!isCommon) {
            PswCache.putPassword(cameraId, psw);
        }
        logger.log("@setSecurity ptz isdefault:{}", isCommon);
        return native_set_security(psw, isCommon);
    }

    @Override
    public void clearSecurityPsw() {
        // Clears both native password slots. The per-camera PswCache entry is left as it is.
        native_set_security("", true);
        native_set_security("", false);
    }

    final void clearState() {
    }


    private native boolean native_checkLocalConn(int cameraId);

    final native void native_disconnPtzLocal();

    private native boolean native_ipc_calibrate(int cameraId, int type);

    private native boolean native_ipc_gotopoint(int cameraId, Xm3DPoint point);

    private native boolean native_ipc_capture(int cameraId);

    private native boolean native_ipc_getLastPicture(int camrea);

    private native boolean native_startUnion(int cameraId, String savePath, XmPanoEx[] pans, int ptzMode, boolean isUnion);

    /**
     * handle treats a null return as the end of the point list.
     */
    private native Xm3DPoint native_getNextUnionPoint();

    /**
     * handle uses the return value: below 0 the picture is rejected, 2 means accepted but not
     * counted, and any other value counts the picture.
     */
    private native int native_inputSubPictureArgb(int[] pixels, int width, int height, byte[] mask);

    final native void native_setLocalConn(boolean local);

    private native boolean native_playUnionPicture(String ptzJpegPath);

    final native boolean native_ipc_setCaptureListener(XmSysDataDef.OnXmPTZImageDownloadListener listener);

    /**
     * A result of 0 keeps the fetch waiting. A negative result ends it as failed. A positive code
     * is reported as a security event.
     */
    private native int native_trans_lastSecuritiedPic();

    final native boolean native_setPTZStatusListener(XmSysDataDef.OnXmPTZUnionStateListener listener);

    final native boolean native_set_security(String psw, boolean common);

    final native boolean native_stopUnion();

}
