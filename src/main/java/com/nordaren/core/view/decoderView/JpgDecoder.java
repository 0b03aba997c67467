package com.nordaren.core.view.decoderView;

import android.graphics.Bitmap;

import com.nordaren.core.model.XmSysDataDef;

/**
 * JPG 流解码器：解出位图交给渲染器
 */
public interface JpgDecoder extends ImageDecoder {

    boolean release();

    boolean start();

    boolean pause();

    boolean resume();

    boolean enable(boolean control);

    boolean handleStream(XmSysDataDef.XmPlayStreamInfo info);

    Bitmap decodeBitmap(XmSysDataDef.XmPlayStreamInfo info);

    @Override
    default Bitmap decodeJpg(XmSysDataDef.XmPlayStreamInfo info) {
        return decodeBitmap(info);
    }

    @Override
    default boolean stopDecode() {
        return pause();
    }

    @Override
    default boolean uninitDecode() {
        return release();
    }
}
