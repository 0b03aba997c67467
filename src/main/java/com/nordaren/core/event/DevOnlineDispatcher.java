/*
 * Reports a device coming online: the Integer payload goes to onDevOnlineChange, with the state
 * flag fixed to true.
 */
package com.nordaren.core.event;

class DevOnlineDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;
    final XmSysEventDistributor.EventInfo eventInfo;

    DevOnlineDispatcher(XmSysEventDistributor _distributor, XmSysEventDistributor.EventInfo _eventInfo) {
        this.distributor = _distributor;
        this.eventInfo = _eventInfo;
    }

    /**
     * Used only for ID_CameraOnlineEvent. The offline event reaches the same listener type through
     * its own id and its own notifier.
     */
    @Override
    public void onDispatch(Object eventReceiver) {
        ((XmSysEvent.OnXmDevOnlineStateChangeListener) eventReceiver).onDevOnlineChange((Integer) eventInfo.eventData, true);
    }
}
