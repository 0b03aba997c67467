package com.nordaren.core.view.widget.timeline;

/**
 * 时间轴画完一次
 */
public interface OnDrawFinishListener {
    void onDrawFinish();
}
