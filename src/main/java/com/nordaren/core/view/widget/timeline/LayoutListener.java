/*
 * Marks the timeline view as laid out on every global layout pass and, if a layout callback is
 * set, tells it the layout is ready.
 */
package com.nordaren.core.view.widget.timeline;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XmTimelineView timelineView;

    LayoutListener(XmTimelineView xmTimelineView) {
        this.timelineView = xmTimelineView;
    }

    @Override
    public void onGlobalLayout() {
        timelineView.layoutReady = true;
        if (timelineView.layoutCallback != null) {
            timelineView.layoutCallback.onLayoutReady();
        }

    }
}
