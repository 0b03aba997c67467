package com.nordaren.core.view.widget.timeline;

import android.text.format.Time;

/**
 * 时间轴显示出还没有查询过录像的时间段
 */
public interface OnEnterNoSignZoneListener {
    void onEnterNoSignZone(Time start, Time end);
}
