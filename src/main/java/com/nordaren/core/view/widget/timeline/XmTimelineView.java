package com.nordaren.core.view.widget.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.nordaren.util.handler.ThreadHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 录像时间轴。TimelineRenderer 计算并绘制刻度、录像段和未查询的时间段；本控件负责布局、
 * 拖动/惯性/缩放手势（滚动在后台线程由 TouchMessageHandler 执行）、提示气泡，
 * 以及记录哪些时间段已经查询过录像。
 */
public class XmTimelineView extends View implements ITimelineView {
    private static final int MSG_SCROLL = 1;
    private static final int SCROLL_DRAG = 1;
    private static final int SCROLL_TO = 2;
    private static final int SCROLL_FLING = 3;

    TimelineRenderer renderer;
    FlingScroller flingScroller = new FlingScroller();
    LayoutCallback layoutCallback;
    boolean layoutReady = false;
    String timeText = "";

    private ThreadHandler<XmTimelineView> touchHandler;
    // ThreadHandler keeps its callback weakly, so the view holds it
    private final TouchMessageHandler touchCallback = new TouchMessageHandler();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final TimelineBubble tipBubble;
    private String tipStr = "";
    private boolean touchable = true;
    private boolean boundsSet = false;
    private boolean controlling = false;
    private boolean firstRectChecked = false;
    // time spans whose records have not been asked for yet; BeginTime null = open to the left
    private final List<XmTimeRect> unqueried = new ArrayList<>();

    private OnCtrlLifeListener ctrlLifeListener;
    private OnDrawFinishListener drawFinishListener;
    private OnInitTimeFinishListener initTimeFinishListener;
    private DecodeEventListener scrollToEndListener;
    private OnFirstTimeRectDrawedListener firstRectListener;

    public XmTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new TimelineRenderer(context, this);
        tipBubble = new TimelineBubble(context, Color.argb(200, 60, 60, 60));
        gestureDetector = new GestureDetector(context, new TouchGestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener());
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    interface LayoutCallback {
        void onLayoutReady();
    }

    // Runs the action now if the view is laid out, else once the first layout is done.
    private void runWhenLaidOut(final Runnable action) {
        if (layoutReady && boundsSet) {
            action.run();
            return;
        }
        layoutCallback = new LayoutCallback() {
            @Override
            public void onLayoutReady() {
                layoutCallback = null;
                action.run();
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (touchHandler == null)
            touchHandler = ThreadHandler.create(this, touchCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        flingScroller.setSpeed(0.0F);
        if (touchHandler != null) {
            touchHandler.getLooper().quit();
            touchHandler = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0)
            return;
        boolean first = !boundsSet;
        boundsSet = true;
        renderer.setBounds(getPaddingLeft(), w - getPaddingRight(), getPaddingTop(), h - getPaddingBottom());
        if (first) {
            // the renderer starts at "now" with everything before it not yet queried
            synchronized (unqueried) {
                unqueried.add(new XmTimeRect(null, renderer.getCurrentTime()));
            }
            if (initTimeFinishListener != null)
                initTimeFinishListener.onInitTimeFinish(renderer.getCurrentTime());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        renderer.onDraw(canvas);
        String text = TextUtils.isEmpty(tipStr) ? timeText : tipStr;
        if (!TextUtils.isEmpty(text)) {
            int h = getHeight() - getPaddingTop() - getPaddingBottom();
            tipBubble.setText(text);
            tipBubble.layout(getWidth() / 2, getPaddingTop() + h / 2, 0.5F, 0.0F, h, h / 2);
            tipBubble.draw(canvas);
        }
        checkFirstRect();
        if (drawFinishListener != null)
            drawFinishListener.onDrawFinish();
    }

    // Offers the newest record on screen once; if the listener takes it, play it from its start.
    private void checkFirstRect() {
        if (firstRectChecked || firstRectListener == null)
            return;
        TimelineRenderer.RectItem newest = null;
        TimelineRenderer.recordLock.lock();
        try {
            for (TimelineRenderer.RectItem r : renderer.getRecordRects()) {
                if (r.timeRect.BeginTime == null || r.endX <= getPaddingLeft() || r.startX >= getWidth() - getPaddingRight())
                    continue;
                if (newest == null || r.timeRect.BeginTime.after(newest.timeRect.BeginTime))
                    newest = r;
            }
        } finally {
            TimelineRenderer.recordLock.unlock();
        }
        if (newest == null)
            return;
        firstRectChecked = true;
        final XmTimeRect rect = newest.timeRect;
        RectF rectF = new RectF(newest.startX, getPaddingTop(), newest.endX, getHeight() - getPaddingBottom());
        if (firstRectListener.onFirstTimeRectDrawed(rectF, rect)) {
            ScrollToCenterTime(rect.BeginTime);
            runAfterScrolls(new Runnable() {
                @Override
                public void run() {
                    renderer.onScrollStopped();
                }
            });
        }
    }

    private void sendScroll(int type, float dx) {
        ThreadHandler<XmTimelineView> h = touchHandler;
        if (h == null) {
            renderer.scroll(dx);
            postInvalidate();
            return;
        }
        Message msg = h.obtainMessage(MSG_SCROLL, type, Math.round(dx));
        msg.sendToTarget();
    }

    // Runs the action on the UI thread once the scrolls queued so far are applied.
    private void runAfterScrolls(final Runnable action) {
        ThreadHandler<XmTimelineView> h = touchHandler;
        if (h == null) {
            post(action);
            return;
        }
        h.post(new Runnable() {
            @Override
            public void run() {
                post(action);
            }
        });
    }

    private void endControl() {
        runAfterScrolls(new Runnable() {
            @Override
            public void run() {
                controlling = false;
                Time center = renderer.getCurrentTime();
                timeText = formatTime(center);
                Time now = new Time();
                now.setToNow();
                if (scrollToEndListener != null && !center.before(now))
                    scrollToEndListener.onScrollToTimeEnd();
                renderer.onScrollStopped();
                if (ctrlLifeListener != null)
                    ctrlLifeListener.onCtrlEnd();
                invalidate();
            }
        });
    }

    static String formatTime(Time t) {
        return String.format("%02d:%02d:%02d", t.hour, t.minute, t.second);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable)
            return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            flingScroller.stop();
            if (!controlling) {
                controlling = true;
                if (ctrlLifeListener != null)
                    ctrlLifeListener.onCtrlBegin();
            }
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // a fling ends the control itself when it stops
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flingScroller.isRunning())
            endControl();
        return true;
    }

    private class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!scaleDetector.isInProgress())
                sendScroll(SCROLL_DRAG, distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (scaleDetector.isInProgress())
                return false;
            flingScroller.start(velocityX);
            return true;
        }
    }

    private class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            renderer.zoom(detector.getScaleFactor());
            invalidate();
            return true;
        }
    }

    /**
     * 惯性滚动：每帧按当前速度滚动并减速，速度为 0（或滚到尽头被置 0）时结束操作
     */
    class FlingScroller implements Runnable {
        private volatile float speed;
        private boolean running = false;

        void setSpeed(float speed) {
            this.speed = speed;
        }

        boolean isRunning() {
            return running;
        }

        // 手指按下时停住惯性滚动，操作仍在进行，由抬起时结束
        void stop() {
            speed = 0.0F;
            running = false;
            removeCallbacks(this);
        }

        void start(float velocityX) {
            speed = -velocityX / 60.0F;
            if (!running) {
                running = true;
                post(this);
            }
        }

        @Override
        public void run() {
            float s = speed;
            if (Math.abs(s) < 1.0F) {
                running = false;
                speed = 0.0F;
                endControl();
                return;
            }
            sendScroll(SCROLL_FLING, s);
            speed = s * 0.9F;
            postDelayed(this, 16L);
        }
    }

    @Override
    public void addTimeRect(List<XmTimeRect> ranges, Time beginTime, Time endTime) {
        renderer.addRecords(ranges);
        if (endTime != null) {
            List<XmTimeRect> remaining;
            synchronized (unqueried) {
                List<XmTimeRect> left = new ArrayList<>();
                for (XmTimeRect zone : unqueried)
                    left.addAll(subtract(zone, beginTime, endTime));
                unqueried.clear();
                unqueried.addAll(left);
                remaining = new ArrayList<>(left);
            }
            renderer.setPlanRects(remaining);
        }
        postInvalidate();
    }

    // The parts of zone outside [begin, end]; a null begin means "from the far left".
    static List<XmTimeRect> subtract(XmTimeRect zone, Time begin, Time end) {
        List<XmTimeRect> parts = new ArrayList<>();
        long zb = zone.BeginTime == null ? Long.MIN_VALUE : zone.BeginTime.toMillis(false);
        long ze = zone.EndTime.toMillis(false);
        long b = begin == null ? Long.MIN_VALUE : begin.toMillis(false);
        long e = end.toMillis(false);
        if (e <= zb || b >= ze) {
            parts.add(zone);
            return parts;
        }
        if (b > zb)
            parts.add(new XmTimeRect(zone.BeginTime, begin));
        if (e < ze)
            parts.add(new XmTimeRect(end, zone.EndTime));
        return parts;
    }

    @Override
    public void ScrollByCenterTime(final long time) {
        runWhenLaidOut(new Runnable() {
            @Override
            public void run() {
                sendScroll(SCROLL_TO, renderer.msToPixels(time));
            }
        });
    }

    @Override
    public void ScrollToCenterTime(final Time time) {
        runWhenLaidOut(new Runnable() {
            @Override
            public void run() {
                sendScroll(SCROLL_TO, renderer.timeToX(time.toMillis(false)));
            }
        });
    }

    @Override
    public void CenterScrollToCurTime() {
        Time now = new Time();
        now.setToNow();
        ScrollToCenterTime(now);
    }

    @Override
    public Time getCenterTime() {
        return renderer.getCurrentTime();
    }

    @Override
    public void setOnEnterPlaybackListener(OnEnterPlaybackListener callback) {
        renderer.setOnEnterPlaybackListener(callback == null ? null : new PlaybackForwarder(this, callback));
    }

    @Override
    public void setOnEnterRealTimeListener(OnEnterRealTimeListener callback) {
        renderer.setOnEnterRealTimeListener(callback);
    }

    @Override
    public void setOnEnterNoFilePointListener(OnEnterNoFilePointListener callback) {
        renderer.setOnEnterNoFilePointListener(callback);
    }

    @Override
    public void setOnEnterNosignZoneListener(OnEnterNoSignZoneListener callback) {
        renderer.setOnEnterNoSignZoneListener(callback);
    }

    @Override
    public void setOnDrawFinishListener(OnDrawFinishListener callback) {
        drawFinishListener = callback;
    }

    @Override
    public void setOnInitTimeFinishListener(OnInitTimeFinishListener callback) {
        initTimeFinishListener = callback;
    }

    @Override
    public void setOnScrollToTimeEndListener(DecodeEventListener callback) {
        scrollToEndListener = callback;
    }

    @Override
    public void setOnFirstTimeRectDrawedListener(OnFirstTimeRectDrawedListener callback) {
        firstRectListener = callback;
        firstRectChecked = false;
    }

    @Override
    public void setOnCtrlLifeListener(OnCtrlLifeListener callback) {
        ctrlLifeListener = callback;
    }

    @Override
    public void setCannotGotoColor(int color) {
        renderer.setHighlightColor(color);
        postInvalidate();
    }

    @Override
    public void setTipColor(int color) {
        tipBubble.setColor(color);
        postInvalidate();
    }

    @Override
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public void setTipStr(String str) {
        tipStr = str == null ? "" : str;
        postInvalidate();
    }

    @Override
    public void setTipStr(int resId) {
        setTipStr(getContext().getString(resId));
    }
}
