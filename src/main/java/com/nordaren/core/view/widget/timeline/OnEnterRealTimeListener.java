package com.nordaren.core.view.widget.timeline;

/**
 * 时间轴回到当前时间（实时视频）
 */
public interface OnEnterRealTimeListener {
    void onEnterRealplay();
}
