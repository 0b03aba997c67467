/*
 * Calls onDisConnect on each manager-disconnect listener. The event has no payload, so no
 * EventInfo is kept.
 */
package com.nordaren.core.event;

class MgrDisconnectDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;

    MgrDisconnectDispatcher(XmSysEventDistributor _distributor) {
        this.distributor = _distributor;
    }

    @Override
    public void onDispatch(Object eventReceiver) {
        ((XmSysEvent.OnXmMgrDisconnectListener) eventReceiver).onDisConnect();
    }
}
