package com.nordaren.core.view.decoderView;

/**
 * 显示窗口（DecoderHost）的 Surface 生命周期回调，参数是 dispatch 时交给窗口的对象
 */
public interface HostCallback {
    void onSurfaceDestroyed(Object param);

    void onSurfacePause(Object param);

    void onSurfaceResume(Object param);
}
