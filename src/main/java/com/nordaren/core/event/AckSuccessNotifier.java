/*
 * Casts each dispatched listener packet to XmSysEvent.OnXmAlarmDownAckListener and calls its onSuc
 * method with no event data; any other packet type throws ClassCastException.
 */
package com.nordaren.core.event;

class AckSuccessNotifier implements XmSysEventDistributor.ReceiverCallback {

    final XmSysEventDistributor distributor;

    AckSuccessNotifier(XmSysEventDistributor distributor){
        this.distributor = distributor;
    }

    @Override
    public void onDispatch(Object listenerPacket) {

        XmSysEvent.OnXmAlarmDownAckListener listener = (XmSysEvent.OnXmAlarmDownAckListener) listenerPacket;
        listener.onSuc();
    }
}
