package com.nordaren.core.view.widget.talkview;

/**
 * 对讲音量波形控件
 */
public interface ITalkView {
    void setWaveColor(int color);

    /**
     * 输入一个音量（分贝）
     */
    void inputDb(float db);
}
