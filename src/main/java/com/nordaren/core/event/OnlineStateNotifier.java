/*
 * Forwards the Integer carried as EventInfo data to an online-state listener's onDevOnlineChange
 * whenever a listener packet is dispatched.
 */
package com.nordaren.core.event;

/**
 * Dispatches {@link com.nordaren.core.event.XmSysEvent.OnXmDevOnlineStateChangeListener}.
 */
class OnlineStateNotifier implements XmSysEventDistributor.ReceiverCallback {

    final XmSysEventDistributor distributor;
    final XmSysEventDistributor.EventInfo info;

    OnlineStateNotifier(XmSysEventDistributor distributor, XmSysEventDistributor.EventInfo info) {
        this.distributor = distributor;
        this.info = info;
    }

    @Override
    public void onDispatch(Object listenerPacket) {
        XmSysEvent.OnXmDevOnlineStateChangeListener listener =
                (XmSysEvent.OnXmDevOnlineStateChangeListener) listenerPacket;
        // eventData must be a non-null Integer, because unboxing null throws NullPointerException;
        // the second argument is false on every call from here.
        listener.onDevOnlineChange((Integer) info.eventData, false);
    }
}
