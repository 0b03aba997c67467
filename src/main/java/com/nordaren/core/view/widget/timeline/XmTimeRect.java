package com.nordaren.core.view.widget.timeline;

import android.text.format.Time;

/**
 * 时间轴上的一段时间（录像段）。BeginTime 为 null 表示从时间轴最左端开始
 */
public class XmTimeRect {
    public Time BeginTime;
    public Time EndTime;

    public XmTimeRect(Time beginTime, Time endTime) {
        BeginTime = beginTime;
        EndTime = endTime;
    }
}
