/*
 * Delivers an account-registered event to each receiver, passing the String payload after
 * StringHelper.removePrefix has been applied to it.
 */
package com.nordaren.core.event;

import com.nordaren.core.util.StringHelper;

class AccountRegisteredDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;
    final XmSysEventDistributor.EventInfo eventInfo;

    AccountRegisteredDispatcher(XmSysEventDistributor _distributor, XmSysEventDistributor.EventInfo _eventInfo) {
        this.distributor = _distributor;
        this.eventInfo = _eventInfo;
    }

    /**
     * A receiver of the wrong type or a non-String payload fails the cast. notifyReceivers catches
     * that exception and goes on to the next receiver.
     */
    @Override
    public void onDispatch(Object eventReceiver) {
        ((XmSysEvent.OnXmAccountRegisteredListener) eventReceiver).onAccountRegistered(StringHelper.removePrefix(((String) eventInfo.eventData)));

    }
}
