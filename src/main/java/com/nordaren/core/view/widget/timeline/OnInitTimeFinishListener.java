package com.nordaren.core.view.widget.timeline;

import android.text.format.Time;

/**
 * 时间轴完成布局，以当前时间为中心
 */
public interface OnInitTimeFinishListener {
    void onInitTimeFinish(Time centerTime);
}
