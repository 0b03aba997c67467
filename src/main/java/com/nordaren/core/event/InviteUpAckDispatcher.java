/*
 * Routes an XmInviteUpgradeAck to one of three listener methods, chosen by its command value, and
 * passes the camera id plus one field that depends on the command.
 */
package com.nordaren.core.event;

import com.nordaren.core.model.XmInviteUpgradeAck;

class InviteUpAckDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;
    final XmSysEventDistributor.EventInfo eventInfo;

    InviteUpAckDispatcher(XmSysEventDistributor _distributor, XmSysEventDistributor.EventInfo _eventInfo) {
        this.distributor = _distributor;
        this.eventInfo = _eventInfo;
    }

    /**
     * Command 1000 calls onPos with the download position, 1001 calls onFai with the error code,
     * and 1002 calls onSuc with the camera id alone. Any other command value calls no listener
     * method, so the event has no effect on that receiver.
     */
    @Override
    public void onDispatch(Object eventReceiver) {
        XmInviteUpgradeAck xmInviteUpgradeAck = (XmInviteUpgradeAck) eventInfo.eventData;
        XmSysEvent.OnXmInviteUpAckListener listener = (XmSysEvent.OnXmInviteUpAckListener) eventReceiver;
        if (xmInviteUpgradeAck.getmCmd() == 1000) {
            listener.onPos(xmInviteUpgradeAck.getmCameraId(), xmInviteUpgradeAck.getmDownpos());
        } else if (xmInviteUpgradeAck.getmCmd() == 1001) {

            listener.onFai(xmInviteUpgradeAck.getmCameraId(), xmInviteUpgradeAck.getmErrcode());
        } else if (xmInviteUpgradeAck.getmCmd() == 1002) {
            listener.onSuc(xmInviteUpgradeAck.getmCameraId());
        }
    }
}
