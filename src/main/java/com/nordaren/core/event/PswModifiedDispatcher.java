/*
 * Notifies password-modified listeners with the payload string after StringHelper.removePrefix.
 * Unlike login and logout, the string as received is not passed on.
 */
package com.nordaren.core.event;

import com.nordaren.core.util.StringHelper;

class PswModifiedDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;
    final XmSysEventDistributor.EventInfo eventInfo;

    PswModifiedDispatcher(XmSysEventDistributor _distributor, XmSysEventDistributor.EventInfo _eventInfo) {
        this.distributor = _distributor;
        this.eventInfo = _eventInfo;
    }

    /**
     * If the payload is not a String, the cast fails; notifyReceivers logs the exception and moves
     * on to the next receiver.
     */
    @Override
    public void onDispatch(Object eventReceiver) {
        ((XmSysEvent.OnXmPswModifyedListener) eventReceiver).onPswModified(StringHelper.removePrefix(((String) eventInfo.eventData)));

    }
}
