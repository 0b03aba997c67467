/*
 * Calls onChange on each listener registered for the real-play network switch event; the event
 * carries no data.
 */
package com.nordaren.core.event;

class RealplayWanToLanDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;

    RealplayWanToLanDispatcher(XmSysEventDistributor _distributor) {
        this.distributor = _distributor;
    }

    @Override
    public void onDispatch(Object eventReceiver) {
        ((XmSysEvent.OnXmRealplayWanToLan) eventReceiver).onChange();
    }
}
