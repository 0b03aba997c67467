package com.nordaren.core.view.widget.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimelineTest {
    private static final long MIN = 60 * 1000L;
    private static final long HOUR = 60 * MIN;

    private Application app;
    private long day;  // yesterday 00:00

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Time t = new Time();
        t.setToNow();
        t.set(0, 0, 0, t.monthDay, t.month, t.year);
        day = t.toMillis(false) - 24 * HOUR;
    }

    private Time at(long millis) {
        Time t = new Time();
        t.set(millis);
        return t;
    }

    private XmTimeRect rect(long begin, long end) {
        return new XmTimeRect(at(begin), at(end));
    }

    private TimelineRenderer renderer() {
        TimelineRenderer r = new TimelineRenderer(app, new View(app));
        r.setBounds(0, 1000, 0, 100);
        return r;
    }

    @Test
    public void overlappingRecordsAreTrimmedAndCoveredOnesDropped() {
        TimelineRenderer r = renderer();
        long ten = day + 10 * HOUR;
        r.addRecords(new ArrayList<>(Arrays.asList(rect(ten, ten + 30 * MIN), rect(ten + 20 * MIN, ten + 40 * MIN))));
        r.addRecords(new ArrayList<>(Arrays.asList(rect(ten + 5 * MIN, ten + 15 * MIN))));

        List<TimelineRenderer.RectItem> rects = r.getRecordRects();
        assertEquals(2, rects.size());
        assertEquals(ten + 20 * MIN, rects.get(0).timeRect.EndTime.toMillis(false));
        assertEquals(ten + 20 * MIN, rects.get(1).timeRect.BeginTime.toMillis(false));
        assertEquals(ten + 40 * MIN, rects.get(1).timeRect.EndTime.toMillis(false));
    }

    @Test
    public void stoppingInsideARecordEntersPlaybackAtThatPercent() {
        TimelineRenderer r = renderer();
        long ten = day + 10 * HOUR;
        final XmTimeRect[] entered = new XmTimeRect[1];
        final int[] percent = {-1};
        final Time[] noFile = new Time[1];
        r.setOnEnterPlaybackListener(new OnEnterPlaybackListener() {
            @Override
            public void onEnterPlayback(XmTimeRect rect, int p) {
                entered[0] = rect;
                percent[0] = p;
            }
        });
        r.setOnEnterNoFilePointListener(new OnEnterNoFilePointListener() {
            @Override
            public void onNoFile(Time time) {
                noFile[0] = time;
            }
        });
        XmTimeRect record = rect(ten, ten + 40 * MIN);
        r.setCurrentTime(ten + 30 * MIN);
        r.addRecords(new ArrayList<>(Arrays.asList(record)));
        r.onScrollStopped();

        assertSame(record, entered[0]);
        assertEquals(75, percent[0]);
        assertNull(noFile[0]);
    }

    @Test
    public void theTimelineAsksOnlyForTheSpanNotQueriedYet() {
        XmTimelineView view = new XmTimelineView(app, null);
        final List<Time[]> asked = new ArrayList<>();
        final Time[] noFile = new Time[1];
        view.setOnEnterNosignZoneListener(new OnEnterNoSignZoneListener() {
            @Override
            public void onEnterNoSignZone(Time start, Time end) {
                asked.add(new Time[]{start, end});
            }
        });
        view.setOnEnterNoFilePointListener(new OnEnterNoFilePointListener() {
            @Override
            public void onNoFile(Time time) {
                noFile[0] = time;
            }
        });
        view.layout(0, 0, 1000, 100);
        // laid out at "now": the day before it is asked for first
        assertEquals(1, asked.size());
        long now = view.getCenterTime().toMillis(false);
        assertEquals(now - 24 * HOUR, asked.get(0)[0].toMillis(false));
        assertEquals(now, asked.get(0)[1].toMillis(false));

        // the answer covers only the last hour: the span before it is still to be asked for
        view.addTimeRect(new ArrayList<XmTimeRect>(), at(now - HOUR), at(now));
        view.renderer.onScrollStopped();

        assertEquals(2, asked.size());
        assertEquals(now - HOUR, asked.get(1)[1].toMillis(false));
        assertEquals(now - 25 * HOUR, asked.get(1)[0].toMillis(false));
        assertNotNull(noFile[0]);

        // once everything up to now is known there is nothing left to ask for
        view.addTimeRect(new ArrayList<XmTimeRect>(), null, at(now));
        view.renderer.onScrollStopped();
        assertEquals(2, asked.size());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    @Test
    public void aFingerDownDuringAFlingKeepsTheControlUntilItLifts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XmTimelineView view = new XmTimelineView(activity, null);
        activity.setContentView(view);
        settle();
        final List<String> life = new ArrayList<>();
        view.setOnCtrlLifeListener(new OnCtrlLifeListener() {
            @Override
            public void onCtrlBegin() {
                life.add("begin");
            }

            @Override
            public void onCtrlEnd() {
                life.add("end");
            }
        });
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 550, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 450, 50, 0));
        assertTrue(view.flingScroller.isRunning());

        view.onTouchEvent(MotionEvent.obtain(t + 40, t + 40, MotionEvent.ACTION_DOWN, 450, 50, 0));
        settle();
        assertEquals(Arrays.asList("begin"), life);
        view.onTouchEvent(MotionEvent.obtain(t + 40, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 450, 50, 0));
        settle();
        assertEquals(Arrays.asList("begin", "end"), life);
    }

    @Test
    public void subtractingASpanKeepsThePartsOutsideIt() {
        List<XmTimeRect> parts = XmTimelineView.subtract(rect(day, day + 10 * HOUR), at(day + 2 * HOUR), at(day + 3 * HOUR));
        assertEquals(2, parts.size());
        assertEquals(day + 2 * HOUR, parts.get(0).EndTime.toMillis(false));
        assertEquals(day + 3 * HOUR, parts.get(1).BeginTime.toMillis(false));

        assertFalse(XmTimelineView.subtract(new XmTimeRect(null, at(day)), null, at(day + HOUR)).iterator().hasNext());
        assertEquals(1, XmTimelineView.subtract(rect(day, day + HOUR), at(day + 2 * HOUR), at(day + 3 * HOUR)).size());
    }
}
