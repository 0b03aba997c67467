/*
 * Hands the XmInvite stored in an EventInfo to an invite listener: onDispatch casts the event data
 * and the listener packet, logs the invite's device id, then calls onInvite.
 */
package com.nordaren.core.event;

import com.nordaren.core.model.XmInvite;
import com.nordaren.util.log.Logger;

/**
 * Dispatches {@link com.nordaren.core.event.XmSysEvent.OnXmInviteListener}.
 */
class InviteNotifier implements XmSysEventDistributor.ReceiverCallback {

    final XmSysEventDistributor distributor;
    final XmSysEventDistributor.EventInfo info;

    InviteNotifier(XmSysEventDistributor distributor, XmSysEventDistributor.EventInfo info) {
        this.distributor = distributor;
        this.info = info;
    }

    // Notify invite event(s) with EventInfo data.
    @Override
    public void onDispatch(Object listenerPacket) {
        XmInvite invite = (XmInvite)info.eventData;
        // The device id is logged at error level on every dispatch, so each listener notified adds
        // one log line.
        Logger.logError("EventDistri","=ID_CameraInviteEvent==onCall " + invite.getmDeviceId());
        XmSysEvent.OnXmInviteListener listener = (XmSysEvent.OnXmInviteListener) listenerPacket;
        listener.onInvite(invite);
    }
}
