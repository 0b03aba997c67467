/*
 * Hands the XmRemotePlayOver payload of a playback-complete event to each listener's
 * onPlaybackOver.
 */
package com.nordaren.core.event;

import com.nordaren.core.model.XmRemotePlayOver;

class PlaybackCompleteDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;
    final XmSysEventDistributor.EventInfo eventInfo;

    PlaybackCompleteDispatcher(XmSysEventDistributor _distributor, XmSysEventDistributor.EventInfo _eventInfo) {
        this.distributor = _distributor;
        this.eventInfo = _eventInfo;
    }

    /**
     * The cast runs once for each receiver. A payload of the wrong type fails for every receiver
     * in turn, and notifyReceivers logs each failure separately.
     */
    @Override
    public void onDispatch(Object eventReceiver) {
        XmRemotePlayOver xmRemotePlayOver = (XmRemotePlayOver) eventInfo.eventData;

        ((XmSysEvent.OnXmPlaybackComplete) eventReceiver).onPlaybackOver(xmRemotePlayOver);
    }
}
