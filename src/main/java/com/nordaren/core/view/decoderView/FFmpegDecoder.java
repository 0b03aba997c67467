package com.nordaren.core.view.decoderView;

/**
 * 软解码器（硬解码失败的分辨率改用它）
 */
public interface FFmpegDecoder extends FrameDecoder {

    /**
     * @return 1 还没有解出画面（等待关键帧），0 正在出画面
     */
    int getDecodeState();
}
