/*
 * Turns a time window into screen positions for a horizontal timeline and draws it: tick marks
 * with hour labels, plan and record bands, a highlight near the present, and a red cursor at the
 * horizontal centre. currentTime is the time under the cursor, and pixelsPerMs, set from the width
 * and zoom (hours across the width), turns time offsets into pixels, so setBounds must run before
 * any position means anything. Scrolling, zooming and setting the time rebuild the marks and
 * recompute every band's startX/endX, and onDraw only reads those. Three static locks guard the
 * mark, record and plan lists across threads, and drawing, refreshing and mark building wait on
 * them only for a bounded time. When a scroll ends, onScrollStopped looks at what lies under the
 * cursor and either fires a listener or starts a background task that eases the view back to the
 * present.
 */
package com.nordaren.core.view.widget.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.View;

import com.nordaren.util.Logger;
import com.nordaren.util.handler.WeakReferenceHandler;
import com.nordaren.time.task.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class TimelineRenderer {
    /**
     * These locks are static, so every renderer instance shares them; they guard the mark lists,
     * recordRects and planRects in that order.
     */
    public static final ReentrantLock marksLock = new ReentrantLock();
    public static final ReentrantLock recordLock = new ReentrantLock();
    public static final ReentrantLock planLock = new ReentrantLock();
    /**
     * Hours spanned by the full width; zoom() keeps it between 1 and 48, and a smaller value shows
     * more detail.
     */
    public float zoom = 4.0F;
    View view;
    /**
     * Equal to width / (zoom * 3600000), and zero until setBounds runs.
     */
    private float pixelsPerMs;
    /**
     * Time under the cursor at centerX, in epoch milliseconds.
     */
    private long currentTime;
    /**
     * The latest wall-clock time seen; applyScroll refreshes it and clamps scrolling relative to
     * it.
     */
    private long nowTime;
    private int top;
    private float centerX;
    private int left;
    private int right;
    private int bottom;
    private int width;
    private int height;
    private Context context;
    private OnEnterNoSignZoneListener noSignZoneListener;
    private OnEnterRealTimeListener realTimeListener;
    private OnEnterPlaybackListener playbackListener;
    private OnEnterNoFilePointListener noFilePointListener;
    private Paint borderPaint;
    private TextPaint timeTextPaint;
    private Paint tickPaint;
    private List<TimelineRenderer.TimeMark> smallMarks = new ArrayList();
    private List<TimelineRenderer.TimeMark> largeMarks = new ArrayList();
    private List<TimelineRenderer.TimeMark> hourMarks = new ArrayList();
    private List<TimelineRenderer.RectItem> recordRects = new ArrayList();
    private List<TimelineRenderer.RectItem> planRects = new ArrayList();
    private Paint recordPaint;
    private Paint planPaint;
    private Paint highlightPaint;
    /**
     * Band drawn around the cursor once the cursor passes the present; a startX of 0 hides it.
     */
    private RectItem highlightRect = new RectItem();
    private Paint cursorPaint;
    /**
     * Set by setCurrentTime, so setBounds only seeds the time and the initial plan band if no time
     * was given first.
     */
    private boolean timeInitialized = false;
    /**
     * Future of the running restore task, or null; scroll() waits on it and the task clears it
     * when it ends.
     */
    TaskExecutor.TaskFuture pendingResult;
    /**
     * A single restore task that is reused, each submit running it again.
     */
    private TimelineRenderer.RestoreRunnable restoreTask = new TimelineRenderer.RestoreRunnable();
    /**
     * Delivers the ScrollStepRunnable steps that the restore task posts.
     */
    private WeakReferenceHandler<TimelineRenderer> handler;

    public TimelineRenderer(Context context, View containerView) {
        this.view = containerView;
        this.context = context;
        this.handler = new WeakReferenceHandler(this);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG and colour -1 is opaque white.
        this.borderPaint = new Paint(1);
        this.borderPaint.setColor(-1);
        this.borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.borderPaint.setStrokeWidth(4.0F);
        this.tickPaint = new Paint(1);
        this.tickPaint.setColor(Color.argb(255, 188, 188, 188));
        this.tickPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.tickPaint.setStrokeWidth(2.0F);
        this.timeTextPaint = new TextPaint(1);
        this.timeTextPaint.setColor(-1);
        this.timeTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so labels are 16sp and follow the user's font
        // scale.
        this.timeTextPaint.setTextSize(TypedValue.applyDimension(2, 16.0F, context.getResources().getDisplayMetrics()));
        this.recordPaint = new Paint(1);
        this.recordPaint.setColor(Color.argb(153, 99, 184, 255));
        this.recordPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.planPaint = new Paint(1);
        this.planPaint.setColor(Color.argb(125, 125, 125, 125));
        this.planPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.highlightPaint = new Paint(1);
        this.highlightPaint.setColor(Color.argb(125, 255, 160, 58));
        this.highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.cursorPaint = new Paint(1);
        this.cursorPaint.setColor(Color.argb(255, 188, 0, 0));
        this.cursorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.cursorPaint.setStrokeWidth(3.0F);
    }

    /**
     * Merges new records into recordRects. The incoming list is first made free of overlaps in
     * place, then isCovered trims each item against the stored records, and an item is kept only
     * if part of it remains.
     */
    public void addRecords(List<XmTimeRect> rectsVector) {
        List<TimelineRenderer.RectItem> newRecordRects = new ArrayList();
        rectsVector = this.removeOverlaps(rectsVector);
        // isCovered can remove stored records, so the whole merge runs under recordLock.
        recordLock.lock();
        if (rectsVector != null) {
            Iterator it = rectsVector.iterator();

            while (it.hasNext()) {
                XmTimeRect r = (XmTimeRect) it.next();
                TimelineRenderer.RectItem ri = new TimelineRenderer.RectItem(r);
                if (!this.isCovered(ri)) {
                    newRecordRects.add(ri);
                }
            }
        }

        this.recordRects.addAll(newRecordRects);
        recordLock.unlock();
        // Recomputes screen positions for all records, old and new.
        this.refreshRecordRects();
    }

    /**
     * Returns the internal list itself, not a copy, so callers see and change what gets drawn.
     */
    public List<TimelineRenderer.RectItem> getRecordRects() {
        return this.recordRects;
    }

    /**
     * Given a list, it replaces every plan band with the given ranges; given null, the existing
     * plans stay. Either way plan positions are recomputed.
     */
    public void setPlanRects(List<XmTimeRect> rectVector) {
        List<TimelineRenderer.RectItem> newPlanRects = new ArrayList();
        if (rectVector != null) {
            this.planRects.clear();
            Iterator it = rectVector.iterator();

            while (it.hasNext()) {
                XmTimeRect r = (XmTimeRect) it.next();
                TimelineRenderer.RectItem ri = new TimelineRenderer.RectItem(r);
                newPlanRects.add(ri);
            }
        }

        planLock.lock();
        this.planRects.addAll(newPlanRects);
        planLock.unlock();
        this.refreshPlanRects();
    }

    // Trims or drops overlapping ranges of the list in place.
    private List<XmTimeRect> removeOverlaps(List<XmTimeRect> rectsVector) {
        for (int i = 0; i < rectsVector.size(); ++i) {
            XmTimeRect timeRect = (XmTimeRect) rectsVector.get(i);

            // Compares each later rect j with rect i; a null BeginTime counts as time 0, while
            // EndTime must be set.
            for (int j = i + 1; j < rectsVector.size(); ++j) {
                XmTimeRect timeRectCompared = rectsVector.get(i);
                XmTimeRect timeRectOther = rectsVector.get(j);
                long laStart = timeRectCompared.BeginTime == null ? 0L : timeRectCompared.BeginTime.toMillis(false);
                long lbStart = timeRectOther.BeginTime == null ? 0L : timeRectOther.BeginTime.toMillis(false);
                long laEnd = timeRectCompared.EndTime.toMillis(false);
                long lbEnd = timeRectOther.EndTime.toMillis(false);
                // Case one, i starts inside j. If i also ends inside j it is dropped, and the
                // decrement plus break make the outer ++i revisit the element that slides into
                // that slot.
                if (laStart >= lbStart && laStart < lbEnd) {
                    if (laEnd <= lbEnd) {
                        rectsVector.remove(i);
                        --i;
                        break;
                    }

                    if (laEnd > lbEnd) {
                        // i runs past j's end. With equal starts j lies inside i and is dropped;
                        // otherwise i's start moves to j's end, so i [15,30] and j [10,20] leave i
                        // as [20,30].
                        if (laStart == lbStart) {
                            rectsVector.remove(j);
                            --j;
                        } else {
                            timeRectCompared.BeginTime = new Time();
                            timeRectCompared.BeginTime.set(timeRectOther.EndTime.toMillis(false));
                        }
                        continue;
                    }
                }

                // Case two, j starts inside i. A j that ends inside i is dropped, a longer j with
                // the same start replaces i, and otherwise i's end is cut to j's start, so i
                // [10,20] and j [15,30] leave i as [10,15].
                if (lbStart >= laStart && lbStart < laEnd) {
                    if (lbEnd <= laEnd) {
                        rectsVector.remove(j);
                        --j;
                    } else if (lbEnd > laEnd) {
                        if (laStart == lbStart) {
                            rectsVector.remove(i);
                            --i;
                            break;
                        }

                        timeRectCompared.EndTime = new Time();
                        timeRectCompared.EndTime.set(timeRectOther.BeginTime.toMillis(false));
                    }
                }
            }
        }

        return rectsVector;
    }

    // Trims the new item against stored records; returns true if it is fully covered.
    private boolean isCovered(TimelineRenderer.RectItem rectCompared) {
        try {
            // The caller holds recordLock. Stored records may be removed here, so i is decremented
            // after each removal to avoid skipping the next one.
            for (int i = 0; i < recordRects.size(); ++i) {

                XmTimeRect timeRectCompared = ((TimelineRenderer.RectItem)this.recordRects.get(i)).timeRect;
                XmTimeRect timeRectOther = rectCompared.timeRect;
                long laStart = timeRectCompared.BeginTime == null ? 0L : timeRectCompared.BeginTime.toMillis(false);
                long laEnd = timeRectCompared.EndTime.toMillis(false);
                long lbStart = timeRectOther.BeginTime == null ? 0L : timeRectOther.BeginTime.toMillis(false);
                long lbEnd = timeRectOther.EndTime.toMillis(false);
                // Stored a starts inside new b. If a also ends inside b it is removed, since b
                // covers it; if a is longer with the same start, b lies inside a and is rejected;
                // otherwise b's end is cut to a's start.
                if (laStart >= lbStart && laStart < lbEnd) {
                    if (laEnd <= lbEnd) {
                        this.recordRects.remove(i);
                        --i;
                        continue;
                    } else if (laEnd > lbEnd) {
                        if (laStart == lbStart) {
                            return true;
                        }

                        timeRectOther.EndTime = new Time();
                        timeRectOther.EndTime.set(timeRectCompared.BeginTime.toMillis(false));
                        continue;
                    }
                }

                // New b starts inside stored a. A b that ends inside a is covered; a longer b with
                // the same start replaces a; otherwise b's start moves to a's end, so a [10,20]
                // and b [15,30] leave b as [20,30].
                if (lbStart >= laStart && lbStart < laEnd) {
                    if (lbEnd <= laEnd) {
                        return true;
                    }

                    if (lbEnd > laEnd) {
                        if (laStart == lbStart) {
                            this.recordRects.remove(i);
                            --i;
                        } else {
                            timeRectOther.BeginTime = new Time();
                            timeRectOther.BeginTime.set(timeRectCompared.EndTime.toMillis(false));
                        }
                    }
                }
            }
        } catch (Exception ie) {
            // The exception is only printed and the item counts as not covered, so it is still
            // added.
            ie.printStackTrace();
        }
        return false;
    }

    private void refreshAll() {
        this.refreshRecordRects();
        this.refreshPlanRects();
    }

    /**
     * Recomputes each record's screen span as x = centerX + (t - currentTime) * pixelsPerMs. At
     * 0.000075 px per ms, a record starting one hour before currentTime starts 270 px left of the
     * cursor. If recordLock is not free within 300 ms, the old positions stay.
     */
    private void refreshRecordRects() {
        long startTime = System.currentTimeMillis();
        boolean gotLock = false;

        try {
            gotLock = recordLock.tryLock(300L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        } finally {
            long curTime = System.currentTimeMillis();
        }

        if (gotLock) {
            Iterator it = this.recordRects.iterator();

            while (it.hasNext()) {
                TimelineRenderer.RectItem r = (TimelineRenderer.RectItem) it.next();
                long begin = r.timeRect.BeginTime == null ? 0L : r.timeRect.BeginTime.toMillis(false);
                r.startX = (float) (r.timeRect.BeginTime == null ? this.left : this.centerX) + (float) (begin - this.currentTime) * this.pixelsPerMs;
                r.endX = (float) (r.timeRect.EndTime == null ? this.right : this.centerX) + (float) (r.timeRect.EndTime.toMillis(false) - this.currentTime) * this.pixelsPerMs;
            }

            recordLock.unlock();
        }

    }

    /**
     * Does the same work as refreshRecordRects, but for planRects under planLock.
     */
    private void refreshPlanRects() {
        long startTime = System.currentTimeMillis();
        boolean gotLock = false;

        try {
            gotLock = planLock.tryLock(300L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        } finally {
            long curTime = System.currentTimeMillis();
        }

        if (gotLock) {
            Iterator it = this.planRects.iterator();

            while (it.hasNext()) {
                TimelineRenderer.RectItem r = (TimelineRenderer.RectItem) it.next();
                long begin = r.timeRect.BeginTime == null ? 0L : r.timeRect.BeginTime.toMillis(false);
                r.startX = (float) (r.timeRect.BeginTime == null ? this.left : this.centerX) + (float) (begin - this.currentTime) * this.pixelsPerMs;
                r.endX = (float) (r.timeRect.EndTime == null ? this.right : this.centerX) + (float) (r.timeRect.EndTime.toMillis(false) - this.currentTime) * this.pixelsPerMs;
            }

            planLock.unlock();
        }

    }

    public void setHighlightColor(int color) {
        this.highlightPaint.setColor(color);
    }

    void setOnEnterNoSignZoneListener(OnEnterNoSignZoneListener listener) {
        this.noSignZoneListener = listener;
    }

    /**
     * Puts the cursor at the given time and treats that time as the present too. Marks are
     * rebuilt, but band positions stay as they were until the next refresh.
     */
    public void setCurrentTime(long time) {
        this.timeInitialized = true;
        this.currentTime = time;
        this.nowTime = time;
        this.rebuildMarks();
    }

    /**
     * Stores the drawing area and derives width, height, pixelsPerMs and the cursor x; left 0 and
     * right 1080 give centerX 540.
     */
    public void setBounds(int left, int right, int top, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.width = right - left;
        this.height = bottom - top;
        this.updatePixelsPerMs();
        this.centerX = (float) left + (float) this.width / 2.0F;
        // On the first call with no prior setCurrentTime, it starts at the wall-clock time, adds a
        // plan band with no start that ends now, and reports the 24 hours before now to the
        // no-sign-zone listener.
        if (!this.timeInitialized) {
            Time nowT = new Time();
            nowT.setToNow();
            this.setCurrentTime(nowT.toMillis(false));
            TimelineRenderer.RectItem planR = new TimelineRenderer.RectItem();
            planR.timeRect.BeginTime = null;
            planR.timeRect.EndTime = new Time();
            planR.timeRect.EndTime.set(this.nowTime);
            planLock.lock();
            this.planRects.add(planR);
            planLock.unlock();
            this.refreshAll();
            this.notifyNoSignZone(0L, nowT.toMillis(false));
        }

    }

    /**
     * A width of 1080 at zoom 4 gives 1080 / 14,400,000 = 0.000075 px per ms.
     */
    private void updatePixelsPerMs() {
        this.pixelsPerMs = (float) (this.right - this.left) / (this.zoom * 3600000.0F);
    }

    void setOnEnterRealTimeListener(OnEnterRealTimeListener listener) {
        this.realTimeListener = listener;
    }

    void setOnEnterPlaybackListener(OnEnterPlaybackListener listener) {
        this.playbackListener = listener;
    }

    void setOnEnterNoFilePointListener(OnEnterNoFilePointListener listener) {
        this.noFilePointListener = listener;
    }

    /**
     * Divides zoom by the pinch factor, so a factor above 1 shows fewer hours (factor 2 at zoom 4
     * leaves 2 hours across). It clamps the result to 1..48, then rebuilds marks and band
     * positions, and it always returns true.
     */
    public boolean zoom(float factor) {
        this.zoom /= factor;
        if (this.zoom < 1.0F) {
            this.zoom = 1.0F;
        } else if (this.zoom > 48.0F) {
            this.zoom = 48.0F;
        }

        // Tick width is 2 px up to zoom 2, then 4 / zoom between zoom 2 and 4 (zoom 3 gives about
        // 1.33), then 1 px from zoom 4 on.
        float zoomTickStrokeWidth = 2.0F / this.zoom;
        if ((double) zoomTickStrokeWidth < 1.0D) {
            zoomTickStrokeWidth *= 2.0F;
            if ((double) zoomTickStrokeWidth < 1.0D) {
                this.tickPaint.setStrokeWidth(1.0F);
            } else {
                this.tickPaint.setStrokeWidth(zoomTickStrokeWidth);
            }
        } else {
            this.tickPaint.setStrokeWidth(2.0F);
        }

        this.updatePixelsPerMs();
        this.rebuildMarks();
        this.refreshAll();
        return true;
    }

    /**
     * Gives the offset in pixels from the cursor, not a screen x; add centerX to get one.
     */
    public float timeToX(long time) {
        return (float) (time - this.currentTime) * this.pixelsPerMs;
    }

    /**
     * Converts a duration into a width in pixels at the current zoom.
     */
    public float msToPixels(long ms) {
        return (float) ms * this.pixelsPerMs;
    }

    /**
     * Used for touch scrolling. It stops the restore task and blocks on its future, so the restore
     * loop has ended before this scroll applies, and it returns applyScroll's result.
     */
    public boolean scroll(float dx) {
        this.restoreTask.setStopped(true);

        try {
            if (this.pendingResult != null) {
                this.pendingResult.get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.applyScroll(dx);
    }

    // Moves the timeline by dx pixels; returns false when clamped at 20px past the present.
    boolean applyScroll(float dx) {
        System.currentTimeMillis();
        // A positive dx moves later in time, by dx / pixelsPerMs milliseconds.
        long time = this.currentTime + (long) (dx / this.pixelsPerMs);
        // offsetTime is 20 px worth of time, about 266,666 ms at 0.000075 px per ms, so the cursor
        // can go at most 20 px past the present.
        long offsetTime = (long) (20.0F / this.pixelsPerMs);
        Time nowT = new Time();
        nowT.setToNow();
        this.nowTime = nowT.toMillis(false);
        // Beyond the limit, currentTime is pinned at now plus the offset, and the highlight runs
        // from the present's x to its mirror about the cursor, here centerX - 20 to centerX + 20.
        if (time >= this.nowTime + offsetTime) {
            this.currentTime = this.nowTime + offsetTime;
            this.rebuildMarks();
            float x = this.centerX + (float) (this.nowTime - this.currentTime) * this.pixelsPerMs;
            this.highlightRect.startX = x;
            this.highlightRect.endX = this.centerX + (this.centerX - x);
            this.refreshAll();
            return false;
        } else if (time < this.nowTime) {
            this.currentTime = time;
            this.rebuildMarks();
            this.highlightRect.startX = 0.0F;
            this.highlightRect.endX = 0.0F;
            this.refreshAll();
            return true;
        } else {
            this.currentTime = time;
            this.rebuildMarks();
            float x = this.centerX + (float) (this.nowTime - this.currentTime) * this.pixelsPerMs;
            this.highlightRect.startX = x;
            this.highlightRect.endX = this.centerX + (this.centerX - x);
            this.refreshAll();
            return true;
        }
    }


    /**
     * Inverse of the position formula: it maps a screen x back to the time under it.
     */
    private long xToTime(float x) {
        return (long) ((float) this.currentTime + (x - this.centerX) / this.pixelsPerMs);
    }

    /**
     * Clips the range before calling the listener. A begin of 0 is open and becomes end minus 24
     * hours, a span of 24 hours or more is cut to 24 hours from begin, and with a nonzero begin a
     * span under one minute is not reported; nothing happens without a listener.
     */
    private void notifyNoSignZone(long lBeginTime, long lEndTime) {
        if (this.noSignZoneListener != null) {
            if (lBeginTime == 0L) {
                lBeginTime = lEndTime - 86400000L;
            } else if (lEndTime - lBeginTime >= 86400000L) {
                lEndTime = lBeginTime + 86400000L;
            } else if (lEndTime - lBeginTime < 60000L) {
                return;
            }

            Time begin = new Time();
            Time end = new Time();
            begin.set(lBeginTime);
            end.set(lEndTime);
            this.noSignZoneListener.onEnterNoSignZone(begin, end);
        }

    }

    public void onScrollStopped() {
        boolean foundRecord;
        int i;
        // When the cursor is past the present, it reports real time and starts the restore task,
        // which eases the view back in 2 px steps every 20 ms.
        if (this.currentTime > this.nowTime) {
            if (this.realTimeListener != null) {
                this.realTimeListener.onEnterRealplay();
            }

            this.restoreTask.setStopped(false);
            this.pendingResult = TaskExecutor.submit(this.restoreTask);
        } else {
            recordLock.lock();
            float percent = 0.0F;
            XmTimeRect record = null;

            // Looks for a record whose screen span holds the cursor; the loop does not stop at a
            // match, so the last match wins.
            for (i = 0; i < this.recordRects.size(); ++i) {
                long begin;
                if (this.centerX >= ((TimelineRenderer.RectItem) this.recordRects.get(i)).startX && this.centerX <= ((TimelineRenderer.RectItem) this.recordRects.get(i)).endX) {
                    begin = ((TimelineRenderer.RectItem) this.recordRects.get(i)).timeRect.BeginTime == null ? 0L : ((TimelineRenderer.RectItem) this.recordRects.get(i)).timeRect.BeginTime.toMillis(false);
                    // Fraction through the record is (currentTime - begin) / (end - begin), so a
                    // cursor 15 minutes into a one-hour record gives 0.25, passed on as 25.
                    percent = 1.0F * (float) (this.currentTime - begin);
                    begin = ((TimelineRenderer.RectItem) this.recordRects.get(i)).timeRect.BeginTime == null ? 0L : ((TimelineRenderer.RectItem) this.recordRects.get(i)).timeRect.BeginTime.toMillis(false);
                    percent /= (float) (((TimelineRenderer.RectItem) this.recordRects.get(i)).timeRect.EndTime.toMillis(false) - begin);
                    record = ((TimelineRenderer.RectItem) this.recordRects.get(i)).timeRect;
                }
            }

            recordLock.unlock();
            // A record under the cursor ends the handling here, and no plan or no-file callback
            // fires.
            if (record != null) {
                if (this.playbackListener != null) {
                    this.playbackListener.onEnterPlayback(record, (int) (percent * 100.0F));
                }

                return;
            }

            foundRecord = false;
            planLock.lock();

            // foundRecord notes whether any plan band lies under the cursor.
            for (i = 0; i < this.planRects.size(); ++i) {
                if (this.centerX >= ((TimelineRenderer.RectItem) this.planRects.get(i)).startX
                        && this.centerX <= ((TimelineRenderer.RectItem) this.planRects.get(i)).endX) {
                    foundRecord = true;
                    break;
                }
            }

            planLock.unlock();

            long begin;
            long end;
            planLock.lock();
            begin = -1L;
            end = -1L;

            // Takes the times of the last plan band that is at least partly on screen. An
            // open-start band running past the right edge is cut to the right edge's time, and a
            // band covering the whole width starts at the left edge's time.
            for (i = 0; i < this.planRects.size(); ++i) {
                if (((TimelineRenderer.RectItem) this.planRects.get(i)).startX <= (float) this.right && ((TimelineRenderer.RectItem) this.planRects.get(i)).endX >= (float) this.left) {
                    begin = ((TimelineRenderer.RectItem) this.planRects.get(i)).timeRect.BeginTime == null ? 0L : ((TimelineRenderer.RectItem) this.planRects.get(i)).timeRect.BeginTime.toMillis(false);
                    end = ((TimelineRenderer.RectItem) this.planRects.get(i)).timeRect.EndTime == null ? 0L : ((TimelineRenderer.RectItem) this.planRects.get(i)).timeRect.EndTime.toMillis(false);
                    if (((TimelineRenderer.RectItem) this.planRects.get(i)).timeRect.BeginTime == null && ((TimelineRenderer.RectItem) this.planRects.get(i)).endX > (float) this.right) {
                        end = (long) ((float) this.currentTime + (float) (this.right - this.centerX) / this.pixelsPerMs);
                    }

                    if (((TimelineRenderer.RectItem) this.planRects.get(i)).startX < (float) this.left && ((TimelineRenderer.RectItem) this.planRects.get(i)).endX > (float) this.right) {
                        begin = this.xToTime((float) this.left);
                    }
                }
            }

            planLock.unlock();
            // A -1 in either value means no plan band was on screen, so nothing is reported.
            if (begin != -1L && end != -1L) {
                this.notifyNoSignZone(begin, end);
            }

            // With no plan band under the cursor, the cursor time is reported as having no file.
            if (!foundRecord && this.noFilePointListener != null) {
                Time t = new Time();
                t.set(this.currentTime);
                this.noFilePointListener.onNoFile(t);
            }

        }
    }

    /**
     * Rebuilds the tick marks for the visible window. The three lists are cleared under marksLock,
     * then filled by addMark, which takes the lock again for each mark.
     */
    private boolean rebuildMarks() {
        boolean marksInitDone = false;

        try {
            marksInitDone = marksLock.tryLock(200L, TimeUnit.MILLISECONDS);
            if (marksInitDone) {
                this.smallMarks.clear();
                this.largeMarks.clear();
                this.hourMarks.clear();
                marksLock.unlock();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        } finally {
            long curTime = System.currentTimeMillis();
        }

        // Tick spacing grows with zoom: 6, 12, 24 or 48 minutes for zoom below 6, below 12, below
        // 24 and up to 48, and one hour otherwise.
        int deltaX = 3600000;
        if (this.zoom < 6.0F) {
            deltaX = 360000;
        } else if (this.zoom < 12.0F) {
            deltaX = 720000;
        } else if (this.zoom < 24.0F) {
            deltaX = 1440000;
        } else if (this.zoom <= 48.0F) {
            deltaX = 2880000;
        }

        // view_bgn is the time at the left edge, and t is the first multiple of the spacing after
        // it. view_bgn 1,000,000 with spacing 360,000 leaves a remainder of 280,000, so t =
        // 1,080,000 and the first tick sits 80,000 ms (6 px at 0.000075 px per ms) in from the
        // left.
        long view_bgn = this.currentTime - (long) ((float) this.width / (2.0F * this.pixelsPerMs));
        long t = view_bgn + ((long) deltaX - view_bgn % (long) deltaX);

        // Steps one spacing at a time, moving x by the same span in pixels, until x reaches the
        // right edge.
        for (float x = (float) this.left + (float) (t - view_bgn) * this.pixelsPerMs; x < (float) this.right; t += (long) deltaX) {
            this.addMark(t, x);
            x += (float) deltaX * this.pixelsPerMs;
        }

        return true;
    }

    /**
     * Sorts one tick by its local clock time, and only ticks on a whole minute are kept. Whole
     * hours become large labelled marks at a stride that grows with zoom, while other hours and
     * other minutes become small marks. If marksLock is not free within 200 ms, the tick is
     * dropped.
     */
    private boolean addMark(long time, float x) {
        boolean hasLargeMark = false;
        boolean marksInitDone = false;

        try {
            marksInitDone = marksLock.tryLock(200L, TimeUnit.MILLISECONDS);
            if (!marksInitDone) {
                return true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }

        Time ptime = new Time();

        try {
            ptime.set(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The large-mark stride is every hour below zoom 6, every 2nd hour below 12, every 4th
        // below 24 and every 8th up to 48, so at zoom 8 14:00 is large and 15:00 is small.
        if (ptime.second == 0) {
            if (ptime.minute == 0) {
                if (this.zoom < 6.0F) {
                    this.largeMarks.add(new TimelineRenderer.TimeMark(x, time, ptime));
                    hasLargeMark = true;
                } else if (this.zoom < 12.0F) {
                    if (ptime.hour % 2 == 0) {
                        this.largeMarks.add(new TimelineRenderer.TimeMark(x, time, ptime));
                        hasLargeMark = true;
                    }
                } else if (this.zoom < 24.0F) {
                    if (ptime.hour % 4 == 0) {
                        this.largeMarks.add(new TimelineRenderer.TimeMark(x, time, ptime));
                        hasLargeMark = true;
                    }
                } else if (this.zoom <= 48.0F && ptime.hour % 8 == 0) {
                    this.largeMarks.add(new TimelineRenderer.TimeMark(x, time, ptime));
                    hasLargeMark = true;
                }

                if (!hasLargeMark) {
                    this.smallMarks.add(new TimelineRenderer.TimeMark(x, time, ptime));
                }

                // Midnight always goes into hourMarks and, if the stride did not already make it
                // large, into largeMarks as well, where it also stays in smallMarks.
                if (ptime.hour == 0) {
                    this.hourMarks.add(new TimelineRenderer.TimeMark(x, time, ptime));
                    if (!hasLargeMark) {
                        this.largeMarks.add(new TimelineRenderer.TimeMark(x, time, ptime));
                    }
                }
            } else {
                this.smallMarks.add(new TimelineRenderer.TimeMark(x, time, ptime));
            }
        }

        marksLock.unlock();
        return true;
    }

    /**
     * Returns a new Time on each call, so callers can change it freely.
     */
    public Time getCurrentTime() {
        Time t = new Time();
        t.set(this.currentTime);
        return t;
    }

    /**
     * Returns a copy of the midnight marks rather than the live list.
     */
    public List<TimelineRenderer.TimeMark> getHourMarks() {
        List<TimelineRenderer.TimeMark> copy = new ArrayList();
        copy.addAll(this.hourMarks);
        return copy;
    }

    /**
     * Draws HH:mm centred on x; textY moves the baseline so the text's box is centred vertically
     * on y.
     */
    private void drawTimeLabel(Canvas canvas, Time t, int x, int y) {
        String s = this.padTwoDigits(t.hour) + ":" + this.padTwoDigits(t.minute);
        this.timeTextPaint.measureText(s);
        this.timeTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = this.timeTextPaint.getFontMetrics();
        float textY = (float) y + (fm.bottom - fm.top) / 2.0F - fm.bottom;
        canvas.drawText(s, (float) x, textY, this.timeTextPaint);
    }

    /**
     * Draws each band that reaches into the view, skipping bands that end at or left of left and
     * bands that start at or right of right; each band is inset 2 px from top and bottom.
     */
    private void drawRects(Canvas canvas, List<TimelineRenderer.RectItem> rects, Paint paint) {
        Iterator it = rects.iterator();

        while (true) {
            TimelineRenderer.RectItem r;
            do {
                if (!it.hasNext()) {
                    return;
                }
                r = (TimelineRenderer.RectItem) it.next();
            } while (r.endX <= (float) this.left);

            if (r.startX < (float) this.right) {
                canvas.drawRect(new RectF(r.startX, (float) (this.top + 2), r.endX, (float) (this.bottom - 2)), paint);
            }
        }
    }

    /**
     * Zero-pads to two digits, so 7 gives "07" and 12 gives "12".
     */
    private String padTwoDigits(int v) {
        return v <= 9 ? "0" + v : "" + v;
    }

    /**
     * Draws in layers: ticks and labels, plan bands, record bands over them, the highlight, then
     * the cursor and the top and bottom border. A list layer is skipped for this frame if its lock
     * is not free in time (50 ms for marks, 200 ms for bands), and an interrupt while waiting
     * skips the rest of the frame.
     */
    public void onDraw(Canvas canvas) {
        float strokeWidth = this.borderPaint.getStrokeWidth() / 2.0F;
        boolean gotLock = false;

        try {
            gotLock = marksLock.tryLock(50L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }

        if (gotLock) {
            int i;
            for (i = 0; i < this.largeMarks.size(); ++i) {
                TimelineRenderer.TimeMark timeMark = (TimelineRenderer.TimeMark) this.largeMarks.get(i);
                // Large ticks reach 27 px in from the top and bottom borders with the label
                // centred vertically between them; small ticks below reach 15 px.
                canvas.drawLine(timeMark.x, (float) this.top + strokeWidth, timeMark.x, (float) (this.top + 27), this.tickPaint);
                canvas.drawLine(timeMark.x, (float) this.bottom - strokeWidth, timeMark.x, (float) (this.bottom - 27), this.tickPaint);
                this.drawTimeLabel(canvas, timeMark.time, (int) timeMark.x, this.top + (int) ((float) this.height / 2.0F));
            }

            for (i = 0; i < this.smallMarks.size(); ++i) {
                TimelineRenderer.TimeMark timeMark = (TimelineRenderer.TimeMark) this.smallMarks.get(i);
                canvas.drawLine(timeMark.x, (float) this.top + strokeWidth, timeMark.x, (float) (this.top + 15), this.tickPaint);
                canvas.drawLine(timeMark.x, (float) this.bottom - strokeWidth, timeMark.x, (float) (this.bottom - 15), this.tickPaint);
            }

            marksLock.unlock();
        }


        gotLock = false;

        try {
            gotLock = planLock.tryLock(200L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }

        if (gotLock) {
            this.drawRects(canvas, this.planRects, this.planPaint);
            planLock.unlock();
        }


        gotLock = false;

        try {
            gotLock = recordLock.tryLock(200L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }

        if (gotLock) {
            this.drawRects(canvas, this.recordRects, this.recordPaint);
            recordLock.unlock();
        }
        // startX 0 is the hidden state that applyScroll sets.
        if (highlightRect.startX != 0.0F) {
            canvas.drawRect(this.highlightRect.startX, (float) (this.top + 2), this.highlightRect.endX, (float) (this.bottom - 2), this.highlightPaint);
        }
        float scrollMarkX = centerX;
        canvas.drawLine(scrollMarkX, (float) this.top, scrollMarkX, (float) this.bottom, this.cursorPaint);
        canvas.drawLine((float) this.left, (float) this.top, (float) this.right, (float) this.top, this.borderPaint);
        canvas.drawLine((float) this.left, (float) this.bottom, (float) this.right, (float) this.bottom, this.borderPaint);
    }


    /**
     * One tick, holding its screen x, its epoch time and the same time split into local fields for
     * the label.
     */
    public static class TimeMark {
        float x;
        long millis;
        Time time;

        TimeMark(float x, long time, Time t) {
            this.x = x;
            this.millis = time;
            this.time = t;
        }
    }

    /**
     * A time range together with its current screen span, which the refresh methods recompute.
     */
    public static class RectItem {
        float startX;
        float endX;
        XmTimeRect timeRect;

        /**
         * Both times start null; setBounds gives this form an EndTime for the initial plan band.
         */
        public RectItem() {
            this.timeRect = new XmTimeRect((Time) null, (Time) null);
        }

        public RectItem(XmTimeRect r) {
            this.timeRect = r;
        }
    }

    /**
     * Background loop that onScrollStopped starts when the cursor is past the present.
     */
    class RestoreRunnable implements Runnable {
        // Outer renderer, used by ScrollStepRunnable.
        final TimelineRenderer renderer = TimelineRenderer.this;
        private boolean stopped;

        private RestoreRunnable() {
        }

        /**
         * scroll() sets it to end the loop, and onScrollStopped clears it before each submit.
         */
        void setStopped(boolean stop) {
            this.stopped = stop;
        }

        @Override
        public void run() {
            Logger.log("timeline mRestoreRunnable thread");
            // Posts a 2 px step every 20 ms until currentTime is no later than nowTime. Each step
            // refreshes nowTime through applyScroll, so the target keeps up with the clock, and
            // the steps run wherever handler delivers them, not on this thread.
            while (currentTime > nowTime && !stopped) {
                handler.post(new ScrollStepRunnable(this));
                try {
                    Thread.sleep(20L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Clearing the future tells scroll() there is nothing left to wait for.
            pendingResult = null;
        }
    }
}
