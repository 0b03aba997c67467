package com.nordaren.core.view.decoderView.callback;

import com.nordaren.core.view.decoderView.common.DecoderControl;

/**
 * 渲染目标（CodecManager）的监听者：把解码数据交给渲染目标的解码控制对象
 */
public interface RenderTargetListener extends DecoderControl {
}
