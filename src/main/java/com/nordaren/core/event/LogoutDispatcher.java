/*
 * Notifies logout listeners and passes the payload string twice: after StringHelper.removePrefix,
 * and as received.
 */
package com.nordaren.core.event;

import com.nordaren.core.util.StringHelper;

class LogoutDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;
    final XmSysEventDistributor.EventInfo eventInfo;

    LogoutDispatcher(XmSysEventDistributor _distributor, XmSysEventDistributor.EventInfo _eventInfo) {
        this.distributor = _distributor;
        this.eventInfo = _eventInfo;
    }

    /**
     * By the time this runs, XmSysEventDistributor has already cleared its cached invites for this
     * logout, so listeners see an empty invite cache.
     */
    @Override
    public void onDispatch(Object eventReceiver) {
        ((XmSysEvent.OnXmLogoutListener) eventReceiver).onLogouted(StringHelper.removePrefix(((String) eventInfo.eventData)), (String) eventInfo.eventData);
    }
}
