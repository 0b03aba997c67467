package com.android.hkmjgf.CImageutil;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 
 * 多指时跟踪当前活动的手指，活动手指抬起时换到另一根手指
 * 
 *
 */
public class FroyoGestureDetector extends CupcakeGestureDetector {
    private int activePointerId = -1;
    private int activePointerIndex = 0;

    public FroyoGestureDetector(Context context) {
        super(context);
    }

    @Override
    protected float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (IllegalArgumentException e) {
            return ev.getX();
        }
    }

    @Override
    protected float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (IllegalArgumentException e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            activePointerId = ev.getPointerId(0);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            activePointerId = -1;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            int pointerIndex = ev.getActionIndex();
            if (ev.getPointerId(pointerIndex) == activePointerId) {
                int newIndex = pointerIndex == 0 ? 1 : 0;
                activePointerId = ev.getPointerId(newIndex);
                lastX = ev.getX(newIndex);
                lastY = ev.getY(newIndex);
            }
            break;
        default:
            break;
        }
        int index = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        activePointerIndex = index >= 0 ? index : 0;
        return super.onTouchEvent(ev);
    }
}
