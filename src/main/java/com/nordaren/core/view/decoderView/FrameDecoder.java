package com.nordaren.core.view.decoderView;

import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.view.decoderView.base.DecoderControl;

/**
 * 帧数解码器
 */
public interface FrameDecoder extends DecoderControl{

	/**
	 * 解码存在于内存中的帧数据
	 */
	boolean decodeFrame(XmSysDataDef.XmPlayStreamInfo frame);
}
