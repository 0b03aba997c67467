/*
 * Notifies login listeners and passes the payload string twice: first after
 * StringHelper.removePrefix, then exactly as received.
 */
package com.nordaren.core.event;

import com.nordaren.core.util.StringHelper;

class LoginDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;
    final XmSysEventDistributor.EventInfo eventInfo;

    LoginDispatcher(XmSysEventDistributor _distributor, XmSysEventDistributor.EventInfo _eventInfo) {
        this.distributor = _distributor;
        this.eventInfo = _eventInfo;
    }

    /**
     * Both arguments come from the same eventData string, so they differ only by what removePrefix
     * changes. A non-String payload fails the cast for every receiver.
     */
    @Override
    public void onDispatch(Object eventReceiver) {
        ((XmSysEvent.OnXmLoginListener) eventReceiver).onLogined(StringHelper.removePrefix(((String) eventInfo.eventData)), (String) eventInfo.eventData);
    }
}
