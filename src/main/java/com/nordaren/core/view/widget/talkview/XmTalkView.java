/*
 * Animated voice-level view. inputDb queues dB values, and a feeder thread started on attach takes
 * them off the queue at a paced rate. It posts each value, or 0 if none arrives, to a handler,
 * which shifts the value into a six-slot history and invalidates the view. onDraw turns the
 * history into signed amplitudes, flipping the sign every frame, and draws three scaled passes of
 * three cubic arcs across the width. The feeder loop ends once the view detaches or is collected.
 */
package com.nordaren.core.view.widget.talkview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.nordaren.util.handler.WeakReferenceHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class XmTalkView extends View implements ITalkView {

    /**
     * The weights sum to 1.0. drawWave pairs them as (0,1), (2,3) and (4,5), so its arcs cover
     * 25%, 60% and 15% of the width. computeAmplitudes scales each history slot by one weight.
     */
    public static final float[] weights = new float[]{
            0.05F, 0.2F, 0.35F, 0.25F, 0.1F, 0.05F
    };

    private Paint paint;
    private Object lock = new Object();
    /**
     * Holds at most 30 samples. inputDb waits up to 20 ms for space, then drops the value, and any
     * exception is swallowed.
     */
    private BlockingQueue<Float> dbQueue = new ArrayBlockingQueue<>(30);
    private WeakReferenceHandler<XmTalkView> handler = new WaveHandler(this);
    private boolean detached = false;
    private WaveFeeder feeder = new WaveFeeder(this);
    /**
     * Flips between -1 and 1 on each computeAmplitudes call, so the waves swing to the other side
     * of the baseline every frame.
     */
    private int phase = -1;
    public float[] history;
    public float[] amplitudes;

    public XmTalkView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initPaint(context);
    }

    public XmTalkView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void initPaint(Context context) {
        amplitudes = new float[weights.length];
        history = new float[weights.length];
        paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0F);
        paint.setColor(Color.argb(255, 255, 160, 58));
    }

    @Override
    public void setWaveColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void inputDb(float db) {
        try {
            dbQueue.offer(db, 20L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {

        }
    }

    /**
     * Shifts every slot one place left, dropping index 0, so the newest sample always sits in the
     * last slot.
     */
    public void pushSample(float db) {
        int i = 0;
        while (i < history.length - 1) {
            int next = i + 1;
            history[i] = history[next];
            i = next;
        }
        history[i] = db;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        // A new thread runs the same feeder on each attach. It loops until detached is set.
        new Thread(feeder).start();
    }

    private void computeAmplitudes(float height) {
        int i = amplitudes.length - 1;
        while (i >= 0) {
            // Adjacent slots take opposite signs, so the two control points of each arc pull to
            // opposite sides.
            int symm = i % 2 == 0 ? phase : phase * -1;
            int index = i;
            float v2 = Math.abs(history[index]) * height / 100;
            // The order is reversed, so the newest sample (history[5]) lands in amplitudes[0] with
            // weight 0.05. With a height of 100 (max 300) and history[5] = 40: v2 = 120, i = 5 is
            // odd so symm = -phase, and amplitudes[0] = ±6.
            amplitudes[amplitudes.length - 1 - index] = symm * v2 * weights[amplitudes.length - 1 - i];
            i--;
        }
        phase *= -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * For each even i, draws one cubic from the baseline back to the baseline. The control points
     * sit at the midpoints of the spans for weights i and i+1. With a width of 1000, the arcs run
     * 0→250 (controls at 25 and 150), 250→850 (425, 725) and 850→1000 (900, 975).
     */
    private void drawWave(Canvas paramCanvas, float proportion, float width, float height, float stokeWidth) {
        float start = 0;
        for (int i = 0; i < weights.length; i++) {
            if (i % 2 != 0)
                continue;
            Path path = new Path();
            path.moveTo(start, height);
            float dx = start + weights[i] * width / 2;
            float dy = amplitudes[i] * proportion + height;
            float dx2 = start + weights[i] * width + weights[i + 1] * width / 2;
            float dy2 = amplitudes[i + 1] * proportion + height;
            start = start + weights[i] * width + weights[i + 1] * width;
            float dx3 = start;
            path.cubicTo(dx, dy, dx2, dy2, dx3, height);
            // The shared paint keeps this width after the draw, so each call must set it again.
            paint.setStrokeWidth(stokeWidth);
            paramCanvas.drawPath(path, this.paint);
        }
    }

    @Override
    protected void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        int width = getMeasuredWidth();
        float height = getMeasuredHeight();
        // Passed in as the scale, so a sample of 100 gives v2 = 3 × height before the weight is
        // applied.
        float max = 3 * height;
        computeAmplitudes(max);
        // The three passes share the baseline at half height, with 100%, 66% and 33% of the
        // amplitude. Only the first uses a stroke width of 2.
        drawWave(paramCanvas, 1.0F, width, height / 2, 2.0F);
        drawWave(paramCanvas, 0.66F, width, height / 2, 1.0F);
        drawWave(paramCanvas, 0.33F, width, height / 2, 1.0F);
    }

    private static class WaveHandler extends WeakReferenceHandler<XmTalkView> {
        WaveHandler(XmTalkView view) {
            super(view);
        }

        @Override
        public void onMessage(XmTalkView view, Message message) {
            // 100 is the message code the feeder uses with obtainMessage.
            if (message.what == 100) {
                float db = (Float) message.obj;
                view.pushSample(db);
                this.target.get().invalidate();
            }
        }
    }

    private static class WaveFeeder implements Runnable {
        private WeakReference<XmTalkView> viewRef;
        private boolean stopped;

        WaveFeeder(XmTalkView view) {
            viewRef = new WeakReference<XmTalkView>(view);
        }

        @Override
        public void run() {
            while (!stopped && viewRef.get() != null && !viewRef.get().detached) {
                try {
                    int t = viewRef.get().dbQueue.size();
                    float sleep = 150.0F * t;
                    // t plus the remaining capacity is always 30, so avg = 5t and sleepFor = 100 -
                    // 5t. An empty queue waits 100 ms, 10 queued waits 50 ms, and 20 or more gives
                    // 0 or less and skips the sleep. The feeder speeds up as the backlog grows.
                    int avg = (int) (sleep / (t + viewRef.get().dbQueue.remainingCapacity()));
                    int sleepFor = 100 - avg;
                    if (sleepFor >= 0) {
                        try {
                            Thread.sleep(sleepFor);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Float db = null;
                    try {
                        // On a 20 ms timeout db stays null and 0 is sent, so the wave dies down
                        // while no input arrives.
                        db = viewRef.get().dbQueue.poll(20, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Message msg = viewRef.get().handler.obtainMessage(100);
                    msg.obj = db == null ? 0.0F : db;
                    msg.sendToTarget();
                } catch (Exception ie) {
                    ie.printStackTrace();
                }
            }
        }
    }
}
