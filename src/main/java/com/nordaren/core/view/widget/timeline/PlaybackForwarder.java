/*
 * Wraps a playback listener: each playback event, with its record and percent, goes unchanged to
 * the wrapped listener, and then the timeline view is asked to redraw.
 */
package com.nordaren.core.view.widget.timeline;

class PlaybackForwarder implements OnEnterPlaybackListener {
    final XmTimelineView view;
    final OnEnterPlaybackListener listener;

    PlaybackForwarder(XmTimelineView xmTimelineView, OnEnterPlaybackListener OnEnterPlaybackListener) {
        this.view = xmTimelineView;
        this.listener = OnEnterPlaybackListener;
    }

    @Override
    public void onEnterPlayback(XmTimeRect recordNode, int percent) {
        this.listener.onEnterPlayback(recordNode, percent);
        view.postInvalidate();
    }
}
