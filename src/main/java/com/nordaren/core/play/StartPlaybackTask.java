/*
 * Starts playback of a remote file on a worker. It releases the system first, then locks the
 * camera on a helper thread and waits for it, then starts native playback for the file and stream.
 * On success it records cameraId and applies a default security name from the username and device,
 * then a cached token if one exists. It then sets playing and reports currentPlayId. Each outcome
 * clears processing, releases playSemaphore before calling the listener, and clears startTask so
 * another start can be submitted.
 */
package com.nordaren.core.play;

import android.text.TextUtils;

import com.report.event.EventChannel;
import com.report.event.EventData;
import com.report.event.EventReporter;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmRemoteFile;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.util.DeviceNameUtils;

import java.util.concurrent.atomic.AtomicBoolean;

class StartPlaybackTask implements Runnable {
    final XmPlaybackController controller;
    final int cameraId;
    final XmRemoteFile remoteFile;
    final int stream;
    final OnXmListener listener;

    StartPlaybackTask(XmPlaybackController controller, int cameraId, XmRemoteFile remoteFile, int stream, OnXmListener listener) {
        this.controller = controller;
        this.cameraId = cameraId;
        this.remoteFile = remoteFile;
        this.stream = stream;
        this.listener = listener;
    }

    @Override
    public void run() {
        controller.logger.log("@xmStartPlayback　task exec===");
        controller.releaseSystem();
        final AtomicBoolean lockResult = new AtomicBoolean(false);
        // The lock runs on its own thread, but join() makes this task wait for it; if join is
        // interrupted, lockResult can still be false and the lock-failure branch runs.
        Thread lockCameraThread = new PlaybackLockCameraThread(this, lockResult);
        lockCameraThread.start();
        try {
            lockCameraThread.join();
        } catch (Exception ignored) {
        }
        controller.logger.log("@xmStartPlayback　native_xmLockCamera exec===");
        if (lockResult.get()) {
            EventReporter.report(EventChannel.Playback, new EventData("log", "#native_xmLockCamera suc"));
            if (controller.native_xmStartPlayback(remoteFile, stream)) {
                // cameraId is stored only after the native start succeeds, so a failed start
                // leaves the controller's previous value.
                controller.cameraId = cameraId;
                String defaultSecurityPsw = DeviceNameUtils.buildShortName(controller.system.xmGetCurAccount().getmUsername(), controller.system.xmFindDevice(controller.cameraId));
                // The default name is applied with true and the cached token afterwards with
                // false, so the token is applied last when one exists.
                controller.applyPassword(defaultSecurityPsw, true);
                String mCustomPsw = PswCache.getToken(controller.cameraId);
                if (!TextUtils.isEmpty(mCustomPsw)) {
                    controller.applyPassword(mCustomPsw, false);
                }
                controller.logger.log("@xmStartPlayback ==DefaultSecurityPsw applied, mCustomPsw present:" + !TextUtils.isEmpty(mCustomPsw));
                //start success
                EventReporter.report(EventChannel.Playback, new EventData("log", "#native_xmStartPlayback suc"));
                controller.logger.log("@xmStartPlayback suc---{}", cameraId);
                controller.playing = true;
                controller.processing = false;
                controller.playSemaphore.release();
                listener.onSuc(controller.currentPlayId);
                controller.logger.log("@xmStartPlayback start over suc== ");
            } else {
                XmErrInfo errInfo = XmSystem.getInstance().xmGetErrInfo();
                controller.logger.log("@xmStartPlayback native_xmStart fai== " + errInfo.toString());
                controller.playing = false;
                // The camera was locked above, so a failed start unlocks it before detaching the
                // display view.
                controller.native_xmUnlockCamera();
                controller.detachDisplayView();
                controller.processing = false;
                controller.playSemaphore.release();
                listener.onErr(errInfo);
                controller.logger.log("@xmStartPlayback start over fai== " + errInfo.toString());
            }
            controller.startTask = null;
        } else {
            // No unlock is needed here, since the lock itself failed.
            controller.playing = false;
            controller.detachDisplayView();
            controller.processing = false;
            controller.playSemaphore.release();
            listener.onErr(XmSystem.getInstance().xmGetErrInfo());
            controller.startTask = null;
            controller.logger.log("@xmStartPlayback lock camera error== ");
        }
    }
}
