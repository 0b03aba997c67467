package com.nordaren.core.view.decoderView;

/**
 * 解码线程（DecodeLoop）的事件：解码出一帧复位超时计数，输出出错计入输出错误。
 */
public interface DecodeEventListener {

    void resetTimeout();

    void onOutputError();

    default void onFrameDecoded() {
        resetTimeout();
    }

    default void onDecodeError() {
        onOutputError();
    }
}
