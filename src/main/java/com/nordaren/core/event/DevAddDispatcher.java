/*
 * Fills in a newly added XmDevice's type, looked up in the DevTypeHelper map by the device's
 * parameters, and then passes the device to an add listener.
 */
package com.nordaren.core.event;

import com.nordaren.core.httpServer.DevTypeHelper;
import com.nordaren.core.model.XmDevice;

class DevAddDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;
    final XmSysEventDistributor.EventInfo eventInfo;

    DevAddDispatcher(XmSysEventDistributor _distributor, XmSysEventDistributor.EventInfo _eventInfo) {
        this.distributor = _distributor;
        this.eventInfo = _eventInfo;
    }

    /**
     * The type is looked up and set again for every receiver, on the one XmDevice that all
     * receivers share. The event's payload is therefore changed in place before each onAdd call.
     */
    @Override
    public void onDispatch(Object eventReceiver) {
        XmDevice xmDevice = (XmDevice) eventInfo.eventData;
        xmDevice.setmDevType(DevTypeHelper.getDevType(DevTypeHelper.getInstance().getDevTypeMap(), xmDevice.getmDevPara()));
        ((XmSysEvent.OnXmDevAddListener) eventReceiver).onAdd(xmDevice);
    }
}
