package com.nordaren.core.view.widget.timeline;

import android.graphics.RectF;

/**
 * 第一次画出录像段
 */
public interface OnFirstTimeRectDrawedListener {
    /**
     * @param rectF 录像段在时间轴上的位置
     * @param rect  录像段
     * @return true 自动开始播放这段录像
     */
    boolean onFirstTimeRectDrawed(RectF rectF, XmTimeRect rect);
}
