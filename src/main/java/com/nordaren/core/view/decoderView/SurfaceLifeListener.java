package com.nordaren.core.view.decoderView;

/**
 * 播放控制器对显示窗口 Surface 生命周期的监听
 */
public interface SurfaceLifeListener extends HostCallback {
}
