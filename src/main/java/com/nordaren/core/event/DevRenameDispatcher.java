/*
 * Forwards the XmRenameDev payload of a rename event, unchanged, to each rename listener.
 */
package com.nordaren.core.event;

import com.nordaren.core.model.XmRenameDev;

class DevRenameDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;
    final XmSysEventDistributor.EventInfo eventInfo;

    DevRenameDispatcher(XmSysEventDistributor _distributor, XmSysEventDistributor.EventInfo _eventInfo) {
        this.distributor = _distributor;
        this.eventInfo = _eventInfo;
    }

    /**
     * The same XmRenameDev instance is handed to all receivers in turn, so a receiver must not
     * count on seeing it unmodified.
     */
    @Override
    public void onDispatch(Object eventReceiver) {
        XmRenameDev xmDevice = (XmRenameDev) eventInfo.eventData;
        ((XmSysEvent.OnXmDevRenameListener) eventReceiver).onRename(xmDevice);
    }
}
