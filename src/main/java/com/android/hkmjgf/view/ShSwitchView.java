package com.android.hkmjgf.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * iOS 风格开关。点击切换并通知监听者；setOn/setOnAnimated 由程序设置状态，不通知监听者，
 * 可在任意线程调用（非主线程时投递到主线程执行）
 * 
 *
 */
public class ShSwitchView extends View {

    public interface SwitchStateListener {
        void onSwitchStateChange(boolean isOn);
    }

    private static final int ON_COLOR = Color.rgb(0x4c, 0xd8, 0x64);
    private static final int OFF_COLOR = Color.rgb(0xe3, 0xe3, 0xe3);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SwitchStateListener listener;
    private volatile boolean on;
    /** 滑块位置，0 为关，1 为开 */
    private float progress;
    private ValueAnimator animator;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        // 布局中 android:checked 给出初始状态
        setOn(attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false));
    }

    public void setOnSwitchStateChangeListener(SwitchStateListener listener) {
        this.listener = listener;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        setOnAnimated(on, false);
    }

    public void setOnAnimated(final boolean on, final boolean animated) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setOnAnimated(on, animated);
                }
            });
            return;
        }
        this.on = on;
        if (animator != null) {
            animator.cancel();
        }
        float target = on ? 1f : 0f;
        if (animated) {
            animator = ValueAnimator.ofFloat(progress, target).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        setOnAnimated(!on, true);
        if (listener != null) {
            listener.onSwitchStateChange(on);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() <= getWidth()
                && event.getY() >= 0 && event.getY() <= getHeight()) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2;
        int r = (int) (Color.red(OFF_COLOR) + (Color.red(ON_COLOR) - Color.red(OFF_COLOR)) * progress);
        int g = (int) (Color.green(OFF_COLOR) + (Color.green(ON_COLOR) - Color.green(OFF_COLOR)) * progress);
        int b = (int) (Color.blue(OFF_COLOR) + (Color.blue(ON_COLOR) - Color.blue(OFF_COLOR)) * progress);
        paint.setColor(Color.rgb(r, g, b));
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float knob = radius - 2 * getResources().getDisplayMetrics().density;
        float cx = left + radius + (w - 2 * radius) * progress;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, knob, paint);
    }
}
