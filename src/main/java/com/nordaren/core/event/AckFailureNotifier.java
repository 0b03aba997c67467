/*
 * Casts each dispatched listener packet to XmSysEvent.OnXmAlarmDownAckListener and calls its onFai
 * method; any other packet type throws ClassCastException.
 */
package com.nordaren.core.event;

class AckFailureNotifier implements XmSysEventDistributor.ReceiverCallback {

    final XmSysEventDistributor distributor;

    AckFailureNotifier(XmSysEventDistributor distributor){
        this.distributor = distributor;
    }

    @Override
    public void onDispatch(Object listenerPacket) {

        XmSysEvent.OnXmAlarmDownAckListener listener = (XmSysEvent.OnXmAlarmDownAckListener) listenerPacket;
        listener.onFai();
    }
}
