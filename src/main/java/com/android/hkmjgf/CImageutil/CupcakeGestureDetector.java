package com.android.hkmjgf.CImageutil;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 
 * 单指手势：超过触摸阈值后拖动，抬起时速度足够则惯性滑动
 * 
 *
 */
public class CupcakeGestureDetector implements GestureHandler {
    protected GestureListener listener;
    protected final float touchSlop;
    protected final float minimumVelocity;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    protected float lastX;
    protected float lastY;

    public CupcakeGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public void setOnGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    protected float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    protected float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(ev);
            lastX = getActiveX(ev);
            lastY = getActiveY(ev);
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float x = getActiveX(ev);
            float y = getActiveY(ev);
            float dx = x - lastX;
            float dy = y - lastY;
            if (!dragging) {
                dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
            }
            if (dragging) {
                if (listener != null) {
                    listener.onDrag(dx, dy);
                }
                lastX = x;
                lastY = y;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            recycle();
            break;
        case MotionEvent.ACTION_UP:
            if (dragging && velocityTracker != null) {
                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                velocityTracker.addMovement(ev);
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                float vy = velocityTracker.getYVelocity();
                if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity && listener != null) {
                    listener.onFling(lastX, lastY, -vx, -vy);
                }
            }
            recycle();
            break;
        default:
            break;
        }
        return true;
    }

    private void recycle() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
