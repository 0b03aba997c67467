/*
 * Starts live viewing of a camera on a worker. After releasing the system it looks up the device,
 * locks the camera on a helper thread and waits, then calls native_xmStart with the device
 * parameters. Success applies the default security name and any cached custom one, forces the HD
 * stream while showing the mode as adaptive, resets the rate counters, hooks PTZ control to
 * glView, and reports net type, camera and play id. Every outcome clears processing, releases
 * playSemaphore and clears startTask; failures also detach the view and drop glView.
 */
package com.nordaren.core.play;

import android.text.TextUtils;

import com.report.event.EventChannel;
import com.report.event.EventData;
import com.report.event.EventReporter;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmStreamMode;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.OnXmStartResultListener;
import com.nordaren.core.util.DeviceNameUtils;

import java.util.concurrent.atomic.AtomicBoolean;

class StartRealplayTask implements Runnable {
    final XmRealplayController controller;
    final int cameraId;
    final OnXmStartResultListener listener;

    StartRealplayTask(XmRealplayController controller, int cameraId, OnXmStartResultListener listener) {
        this.controller = controller;
        this.cameraId = cameraId;
        this.listener = listener;
    }

    @Override
    public void run() {
        controller.logger.log("==@xmStart=task exec== mCurPlayId:{} cameraId:{}", controller.curPlayId, cameraId);
        controller.releaseSystem();
        XmDevice targetDevice = controller.system.xmFindDevice(cameraId);
        // An unknown cameraId fails before any lock is attempted, with an error made here instead
        // of the system's cached one.
        if (targetDevice == null) {
            controller.processing = false;
            controller.detachDisplayView();
            controller.playing = false;
            controller.playSemaphore.release();
            listener.onStartErr(new XmErrInfo(112L, 50001L, "device not exist"));
            controller.glView = null;
            controller.startTask = null;
            return;
        }
        final AtomicBoolean lockResult = new AtomicBoolean(false);
        // join() blocks until the lock call returns; an interrupted join leaves lockResult false
        // and goes to the failure branch.
        Thread lockCameraThread = new RealplayLockCameraThread(this, lockResult);
        lockCameraThread.start();
        try {
            lockCameraThread.join();
        } catch (Exception ignored) {
        }
        controller.logger.log("==@xmStart=native_xmLockCamera exec==");

        if (lockResult.get()) {
            EventReporter.report(EventChannel.Realplay, new EventData("log", "#lockCamera suc"));
            XmSysDataDef.XmDeviceStartedInfo startedInfo = controller.native_xmStart(targetDevice.getmDevPara());
            if (startedInfo != null) {
                controller.cameraId = cameraId;
                // The device is looked up again through controller.cameraId, which equals cameraId
                // at this point.
                String defaultSecurityPsw = DeviceNameUtils.buildShortName(controller.system.xmGetCurAccount().getmUsername(), controller.system.xmFindDevice(controller.cameraId));
                controller.applyPassword(defaultSecurityPsw, true);
                // Live play reads the cached password, while playback reads the cached token.
                String mCustomPsw = PswCache.getPassword(controller.cameraId);
                controller.logger.log("@xmStart ==DefaultSecurityPsw applied, mCustomPsw set:" + !TextUtils.isEmpty(mCustomPsw));
                if (!TextUtils.isEmpty(mCustomPsw)) {
                    controller.applyPassword(mCustomPsw, false);
                }
                //start success
                EventReporter.report(EventChannel.Realplay, new EventData("log", "#native_xmStart suc"));
                controller.processing = false;
                // The native stream is switched to HD while streamMode records ModeAdapter and
                // adaptiveStreamMode records ModeHd, the same pair SwitchStreamTask stores for an
                // adaptive request.
                controller.native_xmSwitchStream(XmStreamMode.ModeHd.value);
                controller.streamMode = XmStreamMode.ModeAdapter;
                controller.adaptiveStreamMode = XmStreamMode.ModeHd;
                controller.notifyStreamModeChange();
                // Rate sampling starts from zero for each new session.
                controller.rateSampleCount = 0;
                controller.rateSum = 0L;
                controller.logger.log("---XmRealplayController 　native_xmStart---mCameraId:{} cameraId:{},net:{} playid:{}", controller.cameraId, cameraId, startedInfo.playNetType, controller.curPlayId);
                if (controller.glView != null)
                    controller.glView.setOnPtzCtrlListener(controller);
                controller.playing = true;
                controller.playSemaphore.release();
                // playNetType becomes a boolean: any non-zero value reports true.
                listener.onStartSuc(startedInfo.playNetType != 0, startedInfo.playCameraId, controller.curPlayId);
            } else {
                XmErrInfo errInfo = XmSystem.getInstance().xmGetErrInfo();
                controller.logger.log("@xmStart native_xmStart fai== " + errInfo.toString());
                controller.processing = false;
                // The camera is locked at this point, so a failed start unlocks it before the view
                // is detached.
                controller.native_xmUnlockCamera();
                controller.detachDisplayView();
                controller.playing = false;
                controller.playSemaphore.release();
                listener.onStartErr(errInfo);
                controller.glView = null;
            }
            controller.startTask = null;
        } else {
            controller.processing = false;
            controller.detachDisplayView();
            controller.playing = false;
            controller.playSemaphore.release();
            listener.onStartErr(XmSystem.getInstance().xmGetErrInfo());
            controller.glView = null;
            controller.startTask = null;
        }
    }
}
