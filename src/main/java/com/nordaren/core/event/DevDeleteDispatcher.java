/*
 * Passes the Integer payload of a delete event to each delete listener's onDelete.
 */
package com.nordaren.core.event;

class DevDeleteDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;
    final XmSysEventDistributor.EventInfo eventInfo;

    DevDeleteDispatcher(XmSysEventDistributor _distributor, XmSysEventDistributor.EventInfo _eventInfo) {
        this.distributor = _distributor;
        this.eventInfo = _eventInfo;
    }

    /**
     * If the payload is not an Integer, the cast fails; notifyReceivers logs the exception and
     * carries on with the remaining receivers.
     */
    @Override
    public void onDispatch(Object eventReceiver) {

        ((XmSysEvent.OnXmDevDeleteListener) eventReceiver).onDelete((Integer) eventInfo.eventData);
    }
}
