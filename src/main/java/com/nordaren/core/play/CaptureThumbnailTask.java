/*
 * Captures a frame to path on a worker thread, turns that image into a thumbnail saved under the
 * controller's thumbnail path, and reports the outcome through the callback. After a successful
 * capture, the old thumbnail is deleted and the capture is decoded within 128 by 128. It is then
 * scaled to 128 pixels wide, and the thumbnail file name is passed to onSuc.
 */
package com.nordaren.core.play;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.nordaren.common.ImageUtils;
import com.nordaren.util.Logger;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.OnXmListener;

import java.io.File;

class CaptureThumbnailTask implements Runnable {
    final XmRealplayController controller;
    final String path;
    final String deviceId;
    final String thumbKey;
    final OnXmListener callback;

    CaptureThumbnailTask(XmRealplayController controller, String path, String deviceId, String thumbKey, OnXmListener callback) {
        this.controller = controller;
        this.path = path;
        this.deviceId = deviceId;
        this.thumbKey = thumbKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.logThread("xmThumbnail thread");
        this.controller.logger.log("---XmRealplayController xmThumbnail---pathname:{}", this.path);
        if (this.controller.native_capture(this.path, 0)) {
            String fileName = this.controller.getThumbnailPath(this.deviceId, this.thumbKey);
            // The old thumbnail is removed before decoding, so if decoding fails no stale image is
            // left under this name.
            File bmFile = new File(fileName);
            if (bmFile.exists()) {
                bmFile.delete();
            }
            Bitmap bitmap = ImageUtils.decodeBitmap(this.path, 128, 128);
            // getHeightRatio returns -1 on failure, which falls back to a square 128 by 128
            // thumbnail; a ratio of 0.5625 gives (int)(0.5625 * 128) = 72, so the thumbnail is 128
            // by 72.
            float scale = ImageUtils.getHeightRatio(this.path);
            if (scale == -1.0F) {
                scale = 1.0F;
            }

            if (bitmap == null) {
                (new File(this.path)).delete();
                this.callback.onErr(new XmErrInfo(0L, 13L, ""));
            } else {
                Bitmap bitmap2 = ThumbnailUtils.extractThumbnail(bitmap, 128, (int) (scale * 128.0F));
                ImageUtils.saveBitmap(bitmap2, fileName);
                this.callback.onSuc(fileName);
            }
        } else {
            this.callback.onErr(XmSystem.getInstance().xmGetErrInfo());
        }
        this.controller.thumbnailTask = null;
    }
}
