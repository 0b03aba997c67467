/*
 * Turns an XmFFmegErrCb payload into an onBufferOverflow call that carries its width and height,
 * once for each decode-error listener.
 */
package com.nordaren.core.event;

import com.nordaren.core.model.XmFFmegErrCb;

class FFmpegErrDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;

    final XmSysEventDistributor.EventInfo eventInfo;

    FFmpegErrDispatcher(XmSysEventDistributor _distributor, XmSysEventDistributor.EventInfo _eventInfo) {
        this.distributor = _distributor;
        this.eventInfo = _eventInfo;
    }
    /**
     * Only width and height are read from the payload; no other value on it reaches the listener.
     */
    @Override
    public void onDispatch(Object eventReceiver) {
        XmFFmegErrCb eventData = (XmFFmegErrCb) eventInfo.eventData;
        ((XmSysEvent.OnXmFFmpegDecodeErrListener) eventReceiver).onBufferOverflow(eventData.getWidth(),eventData.getHeight());
    }
}
