package com.android.hkmjgf.CImageutil;

import android.view.MotionEvent;

/**
 * 
 * 把触摸事件识别为拖动/滑动/缩放手势
 * 
 *
 */
public interface GestureHandler {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(GestureListener listener);
}
