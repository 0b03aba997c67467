package com.nordaren.core.view.widget.timeline;

import android.text.format.Time;

/**
 * 时间轴停在没有录像的位置
 */
public interface OnEnterNoFilePointListener {
    void onNoFile(Time time);
}
