/*
 * Signals initialisation by calling onInited on each init listener. The event carries no data, so
 * only the distributor is kept.
 */
package com.nordaren.core.event;

class InitedDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;

    InitedDispatcher(XmSysEventDistributor _distributor) {
        this.distributor = _distributor;
    }

    @Override
    public void onDispatch(Object eventReceiver) {

        ((XmSysEvent.OnXmInitListener) eventReceiver).onInited();
    }
}
