package com.android.ibeierbuym.stub.camera;

import com.nordaren.core.model.XmJpgCheckAck;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.play.XmFilePlayController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stands in for the native local-file player behind com.nordaren.core.play.XmFilePlayController, for the pictures
 * downloaded from cameras: checks that a file is a (clear, unencrypted) JPEG and shows it by pushing it as one
 * picture frame into the SDK's stream callback. A Robolectric shadow; natives left out keep Robolectric's default.
 */
@Implements(value = XmFilePlayController.class, isInAndroidSdk = false)
public class ShadowXmFilePlayController {

    private static byte[] jpeg(String filename) {
        try {
            byte[] b = Files.readAllBytes(new File(filename).toPath());
            return b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 ? b : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected XmJpgCheckAck native_checkJpg(String filename) {
        XmJpgCheckAck ack = new XmJpgCheckAck();
        ack.setSecurityType(XmJpgCheckAck.NoEncrypt);
        ack.setCheckRet(jpeg(filename) != null);
        if (!ack.isCheckRet()) CameraCloud.err(0, 100006, "not a jpeg: " + filename);
        return ack;
    }

    @Implementation
    protected boolean native_playJpg(String filename) {
        byte[] b = jpeg(filename);
        if (b == null) {
            CameraCloud.err(0, 100006, "not a jpeg: " + filename);
            return false;
        }
        XmSysDataDef.XmPlayStreamCallback cb = CameraCloud.streamCallback();
        if (cb != null && cb.isReadyToCallback(XmSysDataDef.XmPlayStreamInfo.ImageStreamJPG)) {
            XmSysDataDef.XmPlayStreamInfo info = new XmSysDataDef.XmPlayStreamInfo();
            info.streamCategory = XmSysDataDef.XmPlayStreamInfo.JpgCategory_file;
            info.streamType = XmSysDataDef.XmPlayStreamInfo.ImageStreamJPG;
            info.buff = b;
            info.buffersize = b.length;
            info.jpgFilename = filename;
            cb.onPlayStreamCallback(info);
        }
        return true;
    }

    @Implementation
    protected boolean native_stopJpg() {
        return true;
    }

    @Implementation
    protected boolean native_setSecurity(String password, boolean isDefault) {
        return true;
    }
}
