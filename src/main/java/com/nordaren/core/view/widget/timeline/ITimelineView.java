/*
 * Contract for a scrollable timeline view. Callers supply recorded time ranges with begin and end
 * times, and they can scroll by or to a centre time, or read it back. They register listeners for
 * entering playback, real-time, no-file or no-signal zones, and for draw, init, scroll-end,
 * first-rect and lifecycle events. They also set the tip text, colours and whether touch is
 * accepted.
 */
package com.nordaren.core.view.widget.timeline;

import android.text.format.Time;

import java.util.List;

public interface ITimelineView {

    void addTimeRect(List<XmTimeRect> ranges, Time beginTime, Time endTime);

    void ScrollByCenterTime(long time);

    void ScrollToCenterTime(Time time);

    void CenterScrollToCurTime();

    Time getCenterTime();

    void setOnEnterPlaybackListener(OnEnterPlaybackListener callback);

    void setOnEnterRealTimeListener(OnEnterRealTimeListener callback);

    void setOnEnterNoFilePointListener(OnEnterNoFilePointListener callback);

    void setOnEnterNosignZoneListener(OnEnterNoSignZoneListener callback);

    void setOnDrawFinishListener(OnDrawFinishListener callback);

    void setOnInitTimeFinishListener(OnInitTimeFinishListener callback);

    void setOnScrollToTimeEndListener(DecodeEventListener callback);

    void setOnFirstTimeRectDrawedListener(OnFirstTimeRectDrawedListener callback);

    void setOnCtrlLifeListener(OnCtrlLifeListener callback);

    void setCannotGotoColor(int color);

    void setTipColor(int color);

    void setTouchable(boolean touchable);

    void setTipStr(String str);

    /**
     * The tip text can also be given as a resource id instead of a string.
     */
    void setTipStr(int resId);
}
