/*
 * Declares the codec and render-target operations a decoder drives; getCodecInfo returns the
 * DecodeHost for a slot, and XmVideoDecoder calls configure(0, 0) on stop and configure(0 or 6,
 * slot) after building a codec.
 */
package com.nordaren.core.view.decoderView;

import android.graphics.Bitmap;

import com.nordaren.core.view.decoderView.callback.RenderTargetListener;

public interface CodecManager {

    /**
     * 通过index拿到codec信息
     */
    DecodeHost getCodecInfo(int codecIndex);

    /**
     * 添加监听者
     */
    void addListener(RenderTargetListener tDecoderControl);


    void setSurfaceEnabled(boolean v);

    boolean configure(int type, int index);


    boolean drawBitmap(Bitmap bitmap);

    boolean openFile(String file);

    boolean writeData(byte[] data);

    void setMuted(boolean v);


    boolean setPath(String path);

    void close();

    void setDebug(boolean v);

    void setLooping(boolean looping);
}
