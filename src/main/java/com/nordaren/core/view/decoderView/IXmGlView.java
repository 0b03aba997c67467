package com.nordaren.core.view.decoderView;

/**
 * 显示视频的窗口
 */
public interface IXmGlView {

    /**
     * 窗口的渲染宿主，播放控制器把解码器挂到它的渲染器上
     */
    DecoderHost getRenderHoler();

    void setOnPtzCtrlListener(OnPtzCtrlListener listener);
}
