package com.nordaren.core.view.widget.timeline;

/**
 * 时间轴滚动到了尽头（当前时间）
 */
public interface DecodeEventListener {
    void onScrollToTimeEnd();
}
