package com.nordaren.core.view.decoderView;

import android.view.Surface;

/**
 * 解码输出的目标 Surface
 */
public interface DecodeHost {

    Surface getSurface();

    /**
     * Surface 已被渲染器丢弃（重建），解码器需要换新的
     */
    boolean isDiscard();

    boolean isReleased();

    void setCallback(DecodeHostCallback callback);

    interface DecodeHostCallback {
        /**
         * Surface 被丢弃
         */
        void onHostEvent();
    }
}
