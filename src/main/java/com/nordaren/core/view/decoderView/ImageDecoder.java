package com.nordaren.core.view.decoderView;

import android.graphics.Bitmap;

import com.nordaren.core.model.XmSysDataDef;

/**
 * 图片解码器
 */
public interface ImageDecoder {

    Bitmap decodeJpg(XmSysDataDef.XmPlayStreamInfo info);

    boolean stopDecode();

    boolean uninitDecode();
}
