/*
 * Delivers the alarm stored in one EventInfo to the listener packet passed to onDispatch, by
 * casting that packet to an OnXmDevAlarmListener and calling onAlarm.
 */
package com.nordaren.core.event;

import com.nordaren.core.model.XmAlarm;

class AlarmNotifier implements XmSysEventDistributor.ReceiverCallback {

    final XmSysEventDistributor distributor;
    final XmSysEventDistributor.EventInfo info;

    AlarmNotifier(XmSysEventDistributor distributor, XmSysEventDistributor.EventInfo info){
        this.distributor = distributor;
        this.info = info;
    }

    @Override
    public void onDispatch(Object listenerPacket) {
        // eventData must hold an XmAlarm, and every listener dispatched through this instance
        // receives the same alarm object.
        XmAlarm xmAlarm = (XmAlarm)info.eventData;
        XmSysEvent.OnXmDevAlarmListener listener = (XmSysEvent.OnXmDevAlarmListener) listenerPacket;
        listener.onAlarm(xmAlarm);
    }
}
