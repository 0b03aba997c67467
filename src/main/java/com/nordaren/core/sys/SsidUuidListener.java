/*
 * Handles each uuid the SSID broadcast search finds: it is logged, forwarded to the controller's
 * LogListener and reported as a searchedUUID event on the AddDev channel. Errors are dropped
 * without effect.
 */
package com.nordaren.core.sys;

import com.report.event.EventChannel;
import com.report.event.EventData;
import com.report.event.EventReporter;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmListener;

class SsidUuidListener implements OnXmListener<String> {
    private final SsidBindController owner;

    SsidUuidListener(SsidBindController owner) {
        this.owner = owner;
    }

    @Override
    public void onSuc(String o) {
        onUuidFound(o);
    }

    public void onUuidFound(String uuid) {
        owner.logger.log("@xmStartGetUuidBySsid----searched uuid:{} -----",uuid);
        owner.callback.logMessage(uuid);
        EventReporter.report(EventChannel.AddDev,new EventData("searchedUUID",uuid));
    }

    @Override
    public void onErr(XmErrInfo xmErrInfo) {

    }
}
