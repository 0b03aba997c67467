package com.nordaren.core.view.decoderView;

import android.view.Surface;

/**
 * TextureRenderer 的一个纹理槽的 Surface，交给 MediaCodec 作为输出
 */
public class RenderSurface implements DecodeHost {
    private final Surface surface;
    private volatile boolean discard = false;
    private volatile boolean released = false;
    private DecodeHostCallback callback;

    public RenderSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public boolean isDiscard() {
        return discard;
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public void setCallback(DecodeHostCallback callback) {
        this.callback = callback;
    }

    public void setReleased(boolean released) {
        this.released = released;
    }

    /**
     * 丢弃这个 Surface 并通知正在使用它的解码器
     */
    public void release() {
        discard = true;
        surface.release();
        DecodeHostCallback cb = callback;
        if (cb != null) {
            cb.onHostEvent();
        }
    }
}
