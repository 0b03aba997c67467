/*
 * Passes the Integer held in an EventInfo's eventData to an alarm-down-ack listener's onPos; a
 * null eventData fails on unboxing, and a packet of another type fails the cast.
 */
package com.nordaren.core.event;

class PosAckNotifier implements XmSysEventDistributor.ReceiverCallback {

    final XmSysEventDistributor distributor;
    final XmSysEventDistributor.EventInfo info;

    PosAckNotifier(XmSysEventDistributor distributor, XmSysEventDistributor.EventInfo info){
        this.distributor = distributor;
        this.info = info;
    }

    @Override
    public void onDispatch(Object listenerPacket) {

        XmSysEvent.OnXmAlarmDownAckListener listener = (XmSysEvent.OnXmAlarmDownAckListener) listenerPacket;
        listener.onPos( (Integer) info.eventData);
    }
}
