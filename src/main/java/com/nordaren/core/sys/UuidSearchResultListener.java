/*
 * Receives results of a uuid query, logs each found uuid through the owner's logger, passes it to
 * the owner's deviceInfo, then reports it as an AddDev event. Errors produce no action.
 */
package com.nordaren.core.sys;

import com.report.event.EventChannel;
import com.report.event.EventData;
import com.report.event.EventReporter;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmListener;

class UuidSearchResultListener implements OnXmListener
{
    final UuidDeviceSearch owner;

    UuidSearchResultListener(UuidDeviceSearch owner) {
        this.owner = owner;
    }

    @Override
    public void onSuc(Object data) {
        // data must be a String; any other type throws ClassCastException, while null passes
        // through.
        String s = (String)data;
        handleSearchedUuid(s);
    }

    /**处理搜索到的设备UUID**/
    public void handleSearchedUuid(String uuid)
    {
        owner.logger.log("@xmStartGetUuidByKEY----searched uuid:{} -----",uuid);
        owner.deviceInfo.logMessage(uuid);
        EventReporter.report(EventChannel.AddDev, new EventData("searchedUUID", uuid));
    }

    @Override
    public void onErr(XmErrInfo errInfo) {}
}
