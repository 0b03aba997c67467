package com.android.ibeierbuym.stub.camera;

import com.android.ibeierbuym.stub.camera.CameraCloud.Cam;
import com.nordaren.core.model.XmRemoteFile;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.play.XmPlaybackController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native TF-card playback player behind com.nordaren.core.play.XmPlaybackController: locks the
 * camera, plays one of its recorded clips from a position (percent), reports the position and pushes "playback
 * complete" at the end; a Robolectric shadow over {@link CameraStream}. Natives left out keep Robolectric's default.
 */
@Implements(value = XmPlaybackController.class, isInAndroidSdk = false)
public class ShadowXmPlaybackController {
    private final CameraStream stream = new CameraStream(false);

    @Implementation
    protected boolean native_xmLockCamera(int cameraId) {
        return stream.lock(cameraId);
    }

    /** The file must be one of the locked camera's clips. */
    @Implementation
    protected boolean native_xmStartPlayback(XmRemoteFile file, int position) {
        boolean found = false;
        synchronized (CameraCloud.class) {
            Cam c = CameraCloud.mine(stream.cameraId(), 109);
            if (c == null) return false;
            for (long t : c.clips) found |= CameraCloud.clipName(c, t).equals(file.getFileName());
        }
        if (!found) {
            CameraCloud.err(109, 100006, "no such file on the TF card");
            return false;
        }
        return stream.start(position);
    }

    @Implementation
    protected void native_xmSetPlaybackPosCallback(XmSysDataDef.XmPlaybackPosCallback cb) {
        stream.setPosCallback(cb);
    }

    @Implementation
    protected boolean native_xmSetSecurity(String password, boolean isDefault) {
        return true;
    }

    @Implementation
    protected boolean native_xmStopPlayback() {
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
