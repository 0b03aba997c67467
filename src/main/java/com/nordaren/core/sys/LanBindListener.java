/*
 * Receives the LAN bind outcome for LanBindController. A success result is only logged. An error
 * is logged to both loggers and forwarded to the controller's LogListener together with the
 * controller's device id.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmLanBindInfo;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.log.Logger;

class LanBindListener implements OnXmListener<XmLanBindInfo> {
    private final LanBindController owner;

    LanBindListener(LanBindController owner) {
        this.owner = owner;
    }

    @Override
    public void onSuc(XmLanBindInfo xmLanBindInfo) {
        onBindSuccess(xmLanBindInfo);
    }

    @Override
    public void onErr(XmErrInfo errInfo) {
        Logger.logError( "StartBindLan", "===== onErr:" + errInfo.toString());
        owner.logger.log("@xmStartBindLanIpc onErr errcode:{}", errInfo.errCode);
        owner.callback.logError(owner.deviceId, errInfo);
    }

    /**
     * Logs the success at error level under the StartBindLan tag; nothing is forwarded to the
     * controller.
     */
    public void onBindSuccess(XmLanBindInfo result) {
        Logger.logError( "StartBindLan", "===== onSuc:" + result);
    }
}
