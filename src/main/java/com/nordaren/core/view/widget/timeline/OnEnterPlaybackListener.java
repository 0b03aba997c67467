package com.nordaren.core.view.widget.timeline;

/**
 * 时间轴停在一段录像上
 */
public interface OnEnterPlaybackListener {
    /**
     * @param rect    录像段
     * @param percent 停留位置在录像段中的百分比
     */
    void onEnterPlayback(XmTimeRect rect, int percent);
}
