/*
 * Hands the XmSysDebugEventInfo that postDebugMessage built to each debug listener through
 * onRecieve.
 */
package com.nordaren.core.event;

class DebugEventDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;
    final XmSysEventDistributor.EventInfo eventInfo;

    DebugEventDispatcher(XmSysEventDistributor _distributor, XmSysEventDistributor.EventInfo _eventInfo) {
        this.distributor = _distributor;
        this.eventInfo = _eventInfo;
    }

    /**
     * Every receiver gets the same payload instance, so a change one receiver makes to it is
     * visible to the receivers called after it.
     */
    @Override
    public void onDispatch(Object eventReceiver) {
        ((XmSysEvent.OnXmDebugListener) eventReceiver).onRecieve((XmSysEvent.XmSysDebugEventInfo) eventInfo.eventData);
    }
}
