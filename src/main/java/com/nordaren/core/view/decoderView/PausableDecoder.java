/*
 * Adds setting and querying a paused flag to DecoderControl.
 */
package com.nordaren.core.view.decoderView;

import com.nordaren.core.view.decoderView.base.DecoderControl;

/**
 * 可暂停的 解码器
 */
public interface PausableDecoder extends DecoderControl {
	
	void setPaused(boolean paused);
	
	boolean isPaused2();
	
}
