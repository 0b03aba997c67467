package com.nordaren.core.view.decoderView;

/**
 * 硬解码失败（该分辨率以后改用软解码）
 */
public interface DecodeFailureListener {
    void onDecodeFailure(int width, int height);
}
