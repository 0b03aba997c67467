/*
 * Hosts a timeline view for one camera, fetches the remote recording files for time ranges the
 * view reports as unmarked, and draws them as rectangles. Taps on the timeline become playback or
 * live-view requests to a PlaybackListener. Fetch callbacks add to the shared timeSegments list,
 * and playback lookups read it; both go through synchronized blocks. Playback is chained: when a
 * file finishes for this camera, the next stored segment after it is played. Set the camera id and
 * listener before the view starts asking for ranges, because requests, permission checks and
 * end-of-playback filtering all read cameraId.
 */
package com.android.camera.service;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.camera.listener.PlaybackListener;
import com.android.camera.util.ToastUtil;
import com.android.ibeierbuym.R;
import com.nordaren.core.event.XmSysEvent;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmPermissonAction;
import com.nordaren.core.model.XmRemoteFile;
import com.nordaren.core.model.XmRemotePlayOver;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.IXmSystem;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.view.widget.timeline.ITimelineView;
import com.nordaren.core.view.widget.timeline.OnCtrlLifeListener;
import com.nordaren.core.view.widget.timeline.OnEnterNoFilePointListener;
import com.nordaren.core.view.widget.timeline.OnEnterNoSignZoneListener;
import com.nordaren.core.view.widget.timeline.OnEnterPlaybackListener;
import com.nordaren.core.view.widget.timeline.OnEnterRealTimeListener;
import com.nordaren.core.view.widget.timeline.OnFirstTimeRectDrawedListener;
import com.nordaren.core.view.widget.timeline.XmTimeRect;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class XmTimeLineFragment extends Fragment
        implements XmSysEvent.OnXmPlaybackComplete, OnCtrlLifeListener, OnEnterNoFilePointListener, OnEnterNoSignZoneListener, OnEnterPlaybackListener, OnEnterRealTimeListener {

    private int cameraId;
    private IXmSystem xmSystem = XmSystem.getInstance();
    /**
     * Every segment accepted so far, kept for the fragment's life; fetch results are merged into
     * it and playback lookups search it, always under its own lock.
     */
    private List<TimeSegment> timeSegments = new ArrayList<TimeSegment>();
    /**
     * Built when the fragment is constructed, so delayed retries run on the looper of that thread.
     */
    private Handler handler = new TimelineHandler<XmTimeLineFragment>(this);
    private ITimelineView timelineView;
    private PlaybackListener playbackListener;
    /**
     * Allows one delayed retry for error 500001; only onCreate sets it back to true.
     */
    private boolean retryAllowed = false;
    private int failedRetries = 0;  // 本次查询失败后已重试的次数，最多 3 次
    /**
     * A range that failed with 500001 after its retry was used; it is fetched again after the next
     * successful fetch.
     */
    private Time pendingStart = null;
    private Time pendingEnd = null;

    /**
     * The file last handed to the listener, used to pick the next file when playback finishes.
     */
    private XmRemoteFile currentFile = null;

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setOnPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    /**
     * Returns only the segments newly added by this call, so callers draw each stretch once. Files
     * shorter than 10 s are dropped. A file is tested against stored segments, including ones
     * added earlier in the same call, using each stored segment's file times rather than its
     * clipped start and end.
     */
    private List<TimeSegment> addSegments(final List<XmRemoteFile> files) {
        synchronized (this.timeSegments) {
            List<TimeSegment> list = new ArrayList<TimeSegment>();

            for (int i = 0; i < files.size(); i++) {
                long count = this.timeSegments.size();

                if (files.get(i).getEndTime().toMillis(false)
                        - files.get(i).getStartTime().toMillis(false) >= 10000L) {

                    int j = 0;
                    boolean contain = false;
                    for (j = 0; j < count; j++) {
                        long iSegmentStartTime = files.get(i).getStartTime()
                                .toMillis(false);
                        long iSegmentEndTime = files.get(i).getEndTime()
                                .toMillis(false);
                        long jSegmentStartTime = this.timeSegments.get(j).file
                                .getStartTime().toMillis(false);
                        long jSegmentEndTime = this.timeSegments.get(j).file
                                .getEndTime().toMillis(false);
                        // Overlap means the new start or end falls strictly inside a stored file,
                        // so a file with exactly the same start and end passes neither test and is
                        // stored again.
                        if ((iSegmentStartTime > jSegmentStartTime && iSegmentStartTime < jSegmentEndTime)
                                || (iSegmentEndTime > jSegmentStartTime && iSegmentEndTime < jSegmentEndTime)) {
                            contain = true;
                            break;
                        }
                    }

                    // Only the first overlapping segment j is compared. A file that starts earlier
                    // is clipped to end where j starts; one that ends later is clipped to start
                    // where j ends. A file lying wholly inside j adds nothing. Example: with
                    // 10:00–10:30 stored, a new 9:50–10:10 file becomes the segment 9:50–10:00.
                    if (contain) {
                        TimeSegment segment = new TimeSegment();
                        long iSegmentStartTime = files.get(i).getStartTime()
                                .toMillis(false);
                        long iSegmentEndTime = files.get(i).getEndTime()
                                .toMillis(false);
                        long jSegmentStartTime = this.timeSegments.get(j).file
                                .getStartTime().toMillis(false);
                        long jSegmentEndTime = this.timeSegments.get(j).file
                                .getEndTime().toMillis(false);
                        if (iSegmentStartTime < jSegmentStartTime
                                && iSegmentEndTime > jSegmentStartTime
                                && iSegmentEndTime < jSegmentEndTime) {
                            segment.start = files.get(i).getStartTime();
                            segment.end = this.timeSegments.get(j).file
                                    .getStartTime();
                            segment.file = files.get(i);
                            this.timeSegments.add(segment);
                            list.add(segment);

                        } else if (iSegmentStartTime > jSegmentStartTime
                                && iSegmentStartTime < jSegmentEndTime
                                && iSegmentEndTime > jSegmentEndTime) {

                            segment.start = this.timeSegments.get(j).file
                                    .getEndTime();
                            segment.end = files.get(i).getEndTime();
                            segment.file = files.get(i);
                            this.timeSegments.add(segment);
                            list.add(segment);
                        } else if (iSegmentStartTime > jSegmentStartTime
                                && iSegmentStartTime < jSegmentEndTime
                                && (iSegmentEndTime == jSegmentStartTime
                                || iSegmentEndTime < jSegmentStartTime)){

                        }
                    }
                    else {
                        TimeSegment segment = new TimeSegment();
                        segment.start = files.get(i).getStartTime();
                        segment.end = files.get(i).getEndTime();
                        segment.file = files.get(i);
                        this.timeSegments.add(segment);
                        list.add(segment);
                    }
                }
            }

            return list;
        }
    }

    /**
     * Both segment times are cut down to whole seconds, and a segment matches when each is within
     * 1 s of the requested time. Example: a start of 10:00:00.800 becomes 10:00:00.000, which
     * matches a requested 10:00:00.900 (900 ms apart). Returns the first match or null.
     */
    private XmRemoteFile findFile(Time start, Time end) {
        synchronized (this.timeSegments) {
            for (TimeSegment timeSegment : this.timeSegments) {
                long segStart = timeSegment.start.toMillis(false);
                segStart = segStart / 1000 * 1000;
                long segEnd = timeSegment.end.toMillis(false);
                segEnd = segEnd / 1000 * 1000;
                long absStart = Math.abs(segStart - start.toMillis(false));
                long absEnd = Math.abs(segEnd - end.toMillis(false));

                if (absStart < 1000 && absEnd < 1000) {
                    return timeSegment.file;
                }
            }

            return (XmRemoteFile) null;
        }
    }

    /**
     * timelineView is set only once the view has been created, so this must not be called before
     * onCreateView.
     */
    public void showTip(int tipResId) {
        timelineView.setTipStr(tipResId);
    }

    public void clearTip() {
        if (timelineView != null) {
            timelineView.setTipStr("");
        }
    }

    public void centerOnCurrentTime() {
        timelineView.CenterScrollToCurTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camertimeline_main, container,
                false);
        timelineView = (ITimelineView) view
                .findViewById(R.id.play_timeline);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks the view up again from the view passed in, so the listeners below attach to the
        // inflated view.
        timelineView = (ITimelineView) view.findViewById(R.id.play_timeline);
        timelineView.setOnEnterNosignZoneListener(this);
        timelineView.setOnEnterRealTimeListener(this);
        timelineView.setOnEnterPlaybackListener(this);
        timelineView.setOnEnterNoFilePointListener(this);
        timelineView.setOnCtrlLifeListener(this);
        timelineView.setTipColor(getActivity().getResources().getColor(R.color.color_primary_translucent));
        timelineView.setCannotGotoColor(getActivity().getResources().getColor(R.color.color_primary_translucent));
        timelineView.setOnFirstTimeRectDrawedListener(new OnFirstTimeRectDrawedListener() {
            public boolean onFirstTimeRectDrawed(RectF rectF, XmTimeRect xmTimeRect) {
                // Returns true only when the first rectangle lies fully inside the view's width,
                // the user may control playback for this camera, and the rectangle spans at least
                // ten minutes (10 × 60 × 1000 ms).
                if (rectF.left > 0 && rectF.right <= ((View) timelineView).getMeasuredWidth()) {
                    if (!xmSystem.xmCheckPermisson(XmPermissonAction.Ctrl_Playback, cameraId)) {
                        return false;
                    }
                    if((xmTimeRect.EndTime.toMillis(false) - xmTimeRect.BeginTime.toMillis(false)) >= 10 * 60 * 1000) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Removes the five callbacks set in onViewCreated; the first-rectangle callback stays
     * attached.
     */
    public void clearListeners() {
        if (timelineView != null) {
            this.timelineView.setOnEnterNosignZoneListener(null);
            this.timelineView.setOnEnterRealTimeListener(null);
            this.timelineView.setOnEnterPlaybackListener(null);
            this.timelineView.setOnEnterNoFilePointListener(null);
            this.timelineView.setOnCtrlLifeListener(null);
        }
    }

    @Override
    public void onCtrlBegin() {
        if (this.playbackListener != null) {
            this.playbackListener.onCtrlBegin();
        }
    }


    @Override
    public void onCtrlEnd() {
        if (this.playbackListener != null) {
            this.playbackListener.onCtrlEnd();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be paired with the unregister call in onDestroy so the distributor stops calling
        // onPlaybackOver for this fragment.
        XmSystem.getInstance().xmGetSysEventDistributor().registerOnPlaybackCompleteListener(this);
        this.retryAllowed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XmSystem.getInstance().xmGetSysEventDistributor().unregisterOnPlaybackCompleteListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onEnterNoSignZone(Time start, Time end) {
        // Each new range from the view gets a fresh budget of three 1 s retries for general
        // errors.
        this.failedRetries = 0;
        this.requestRemoteFiles(start, end);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void retryRequest(Time start, Time end) {
        requestSegmentsDelayed(start, end, 1000L);
    }

    private void requestSegmentsDelayed(final Time start, final Time end, long delayMillis) {
        // The runnable is posted on the looper of the thread that created the handler and
        // re-enters requestRemoteFiles with the same range.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                requestRemoteFiles(start, end);
            }
        }, delayMillis);
    }

    /**
     * Merges the files into the stored segments and draws only the new ones. The drawn range grows
     * to cover them: a 10:00–11:00 request that yields a 9:50–10:00 segment is drawn from 9:50 to
     * 11:00. A null list draws no rectangles over the requested range.
     */
    private List<XmTimeRect> buildTimeRects(Time begin, Time end, List<XmRemoteFile> segments) {
        List<XmTimeRect> rects = new ArrayList<XmTimeRect>();
        long start = begin.toMillis(false);
        long all = end.toMillis(false);

        if (segments != null) {
            List<TimeSegment> timeSegments = addSegments(segments);
            for (TimeSegment timeSegment : timeSegments) {
                rects.add(new XmTimeRect(timeSegment.start, timeSegment.end));

                if (start > timeSegment.start.toMillis(false)) {
                    start = timeSegment.start.toMillis(false);
                }

                if (all < timeSegment.end.toMillis(false)) {
                    all = timeSegment.end.toMillis(false);
                }
            }
        }

        Time mStart = new Time();
        mStart.set(start);
        Time mEnd = new Time();
        mEnd.set(all);

        timelineView.addTimeRect(rects, mStart, mEnd);

        return rects;
    }

    private void requestRemoteFiles(final Time start, final Time end) {
        this.xmSystem.xmGetRemoteDeviceListFromNet(this.cameraId, start, end, new OnXmListener() {

            @Override
            public void onSuc(Object response) {
                // The result is cast to a list of remote files without checking.
                handleSegments((List<XmRemoteFile>) response);
            }

            @Override
            public void onErr(XmErrInfo errInfo) {
                // Error 500001 retries once after 6 s; after that, the range is only kept as
                // pending, and a later pending range replaces an earlier one.
                if (errInfo.errCode == 500001) {
                    if (retryAllowed) {
                        retryAllowed = false;
                        requestSegmentsDelayed(start, end, 6000L);
                        return;
                    }

                    pendingStart = start;
                    pendingEnd = end;
                } else if (errInfo.errCode == 40002) {
                    // Error 40002 draws an empty timeline ending now, with no start time, and
                    // centers the view on the current time.
                    Time now = new Time();
                    now.setToNow();
                    timelineView.addTimeRect(new ArrayList<XmTimeRect>(), null, now);
                    centerOnCurrentTime();
                } else if (failedRetries++ < 3) {
                    retryRequest(start, end);
                }
            }

            public void handleSegments(List<XmRemoteFile> files) {
                buildTimeRects(start, end, files);
                // A pending range is retried 1 s after any fetch succeeds and is then cleared, so
                // it is replayed only once.
                if (pendingStart != null && pendingEnd != null) {
                    retryRequest(pendingStart, pendingEnd);
                    pendingStart = null;
                    pendingEnd = null;
                }
            }
        });
    }

    public void setTimelineTouchable(boolean touchable) {
        if (timelineView != null) {
            timelineView.setTouchable(touchable);
        }
    }

    @Override
    public void onEnterPlayback(XmTimeRect rect, int percent) {
        XmRemoteFile file = findFile(rect.BeginTime, rect.EndTime);
        // Turns the tapped percent of the rectangle into an absolute time, then into a percent of
        // the whole file. Example: in a 10:00–10:10 rectangle, 50 gives 300000 ms, so 10:05. For a
        // 9:58–10:10 file, that is 420000 of 720000 ms, giving 58.
        long seekPercent = (long) ((rect.EndTime.toMillis(false) - rect.BeginTime.toMillis(false)) * (percent / 100F));
        long currentTime = rect.BeginTime.toMillis(false) + seekPercent;

        if (file != null) {
            if (playbackListener != null) {
                // Stored files last at least 10 s, so this duration is never zero.
                long fileDuration = file.getEndTime().toMillis(false) - file.getStartTime().toMillis(false);
                long startTime = currentTime - file.getStartTime().toMillis(false);
                percent = (int) (startTime * 1.0F / fileDuration * 100);

                // Clamped because the rectangle may be clipped so that it differs from the file's
                // own times.
                if (percent < 0) {
                    percent = 0;
                }

                if (percent > 100) {
                    percent = 100;
                }

                playbackListener.onPlayback(file, percent);
                currentFile = file;
            }
        }
    }

    @Override
    public void onNoFile(Time time) {
        if (!this.xmSystem.xmCheckPermisson(XmPermissonAction.Ctrl_Playback, this.cameraId)) {
            return;
        }
        // Plays the nearest later segment, or goes to live view when there is none; the toast
        // shows in both cases once permission is granted.
        this.playFile(this.findFileAt(time.toMillis(false)));
        ToastUtil.show(getActivity(), "当前位置无录像文件");
    }

    @Override
    public void onPlaybackOver(XmRemotePlayOver over) {
        // The distributor reports every camera, so events for other cameras are ignored.
        if (over.getmCameraId() != cameraId) {
            return;
        }
        if (currentFile != null) {
            XmRemoteFile nextFile = findNextFile(currentFile);
            playFile(nextFile);
        }
    }

    /**
     * A null file switches to live view. A file is played from its start only when a listener is
     * set; otherwise nothing happens and currentFile stays as it was.
     */
    private void playFile(XmRemoteFile file) {
        if (file != null) {
            if (playbackListener != null) {
                timelineView.ScrollToCenterTime(file.getStartTime());
                playbackListener.onPlayback(file, 0);
                currentFile = file;
            }

        } else {
            this.onEnterRealplay();
        }
    }

    /**
     * Picks the stored segment with the earliest start after time minus 2 s, so a segment that
     * started up to 2 s earlier still counts. Example: for 10:00:05 the limit is 10:00:03, and a
     * segment starting at 10:00:04 qualifies. When starts tie, the lower index wins; with no
     * candidate, returns null.
     */
    private XmRemoteFile findFileAt(long time) {
        Time now = new Time();
        now.set(time - 2000);
        synchronized (this.timeSegments) {
            Time minStartTime = null;
            int result = -1;

            for (int i = 0; i < this.timeSegments.size(); i++) {
                Time start = this.timeSegments.get(i).start;
                if (start.after(now)) {
                    if (minStartTime == null
                            || start.before(minStartTime)) {
                        minStartTime = start;
                        result = i;
                    }
                }
            }

            if (result == -1) {
                return null;
            } else {
                return this.timeSegments.get(result).file;
            }
        }
    }

    /**
     * Looks up from the file's end time, so the result is the first segment that starts later than
     * 2 s before that end.
     */
    private XmRemoteFile findNextFile(XmRemoteFile file) {
        return this.findFileAt(file.getEndTime().toMillis(false));
    }

    @Override
    public void onEnterRealplay() {
        if (this.playbackListener != null) {
            this.playbackListener.onRealplay();
        }
    }

    /**
     * start and end are the drawn, possibly clipped times, while file keeps the full recording
     * used for playback and percent math.
     */
    private class TimeSegment {// 时间轴上的一段录像

        public Time start;
        public Time end;
        public XmRemoteFile file;

        private TimeSegment() {
            super();
        }

    }

    /**
     * Holds the fragment only weakly and does nothing with messages beyond the base class; it
     * serves only to run the delayed retry runnables.
     */
    private static class TimelineHandler<X extends Fragment> extends Handler {

        private final WeakReference<XmTimeLineFragment> fragmentRef;

        public TimelineHandler(XmTimeLineFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

}
