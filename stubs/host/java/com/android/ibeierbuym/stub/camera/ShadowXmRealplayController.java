package com.android.ibeierbuym.stub.camera;

import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.play.XmRealplayController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native live-view player behind com.nordaren.core.play.XmRealplayController (camera lock, live
 * stream, capture, local recording), a Robolectric shadow over {@link CameraStream} on the simulated cloud.
 * Natives left out (PTZ moves, thumbnails, listeners) keep Robolectric's default result.
 */
@Implements(value = XmRealplayController.class, isInAndroidSdk = false)
public class ShadowXmRealplayController {
    private static final long CONNECT_MS = 600; // a camera's time to connect and send its first frame
    private final CameraStream stream = new CameraStream(true);

    @Implementation
    protected boolean native_xmLockCamera(int cameraId) {
        return stream.lock(cameraId);
    }

    /** Blocks the SDK's start task for the connection time, as the native player does, then starts the stream. */
    @Implementation
    protected XmSysDataDef.XmDeviceStartedInfo native_xmStart(String devPara) {
        ShadowXmSysApi.sleep(CONNECT_MS);
        if (!stream.start(0)) return null;
        XmSysDataDef.XmDeviceStartedInfo info = new XmSysDataDef.XmDeviceStartedInfo();
        info.playNetType = XmSysDataDef.XmDeviceStartedInfo.PublicNetType;
        info.playCameraId = stream.cameraId();
        return info;
    }

    @Implementation
    protected boolean native_xmSetSecurity(String password, boolean isDefault) {
        return true;
    }

    @Implementation
    protected boolean native_xmSwitchStream(int streamMode) {
        if (!stream.playing()) {
            CameraCloud.err(114, 500000, "not playing");
            return false;
        }
        return true;
    }

    @Implementation
    protected boolean native_xmStop() {
        stream.stop();
        return true;
    }

    @Implementation
    protected boolean native_xmUnlockCamera() {
        return stream.unlock();
    }

    @Implementation
    protected boolean native_capture(String path) {
        return stream.capture(path);
    }

    @Implementation
    protected boolean native_startRecord(String path) {
        return stream.startRecord(path);
    }

    @Implementation
    protected long native_stopRecord() {
        return stream.stopRecord();
    }
}
