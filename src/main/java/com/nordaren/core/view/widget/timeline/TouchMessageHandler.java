/*
 * Handles messages for the timeline view. A message with what 1 carries a pixel offset in arg2,
 * which goes through the renderer's scroll and is followed by a redraw, and arg1 picks the extra
 * step: 1 clears the view's time text, 2 logs when the scroll was clamped, and 3 stops the fling
 * scroller when clamped.
 */
package com.nordaren.core.view.widget.timeline;

import android.os.Message;
import android.util.Log;

import com.nordaren.util.handler.ThreadHandler;

final class TouchMessageHandler implements ThreadHandler.MessageCallback<XmTimelineView> {
    @Override
    public boolean handle(XmTimelineView weakReference, Message message) {
        if (message.what == 1) {
            if (message.arg1 == 1) {
                int dx = (int) (message).arg2;
                weakReference.renderer.scroll((float) dx);
                weakReference.timeText = "";
                weakReference.postInvalidate();
            } else if (message.arg1 == 2) {
                int dx = (int) (message).arg2;
                if (!weakReference.renderer.scroll((float) dx)) {
                    Log.e("TimeLineTouch", "----onScroll pxOffset false ---");
                }

                weakReference.postInvalidate();
            } else if (message.arg1 == 3) {
                int dx = (int) (message).arg2;
                if (!weakReference.renderer.scroll((float) dx)) {
                    weakReference.flingScroller.setSpeed(0.0F);
                }

                weakReference.postInvalidate();
            }
        }

        // Every message is reported as handled, whatever its what value.
        return true;
    }
}
