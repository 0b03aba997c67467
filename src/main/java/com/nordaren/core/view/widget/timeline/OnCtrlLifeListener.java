package com.nordaren.core.view.widget.timeline;

/**
 * 用户开始/结束操作时间轴
 */
public interface OnCtrlLifeListener {
    void onCtrlBegin();

    void onCtrlEnd();
}
