/*
 * Calls onDisconnect on each play-disconnect listener; the event has no payload to forward.
 */
package com.nordaren.core.event;

class PlayDisconnectDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;

    PlayDisconnectDispatcher(XmSysEventDistributor _distributor) {
        this.distributor = _distributor;
    }

    @Override
    public void onDispatch(Object eventReceiver) {
        ((XmSysEvent.OnXmPlayDisconnectListener) eventReceiver).onDisconnect();
    }
}
