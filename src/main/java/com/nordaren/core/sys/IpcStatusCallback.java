/*
 * Receives IPC status reports during SSID binding and logs them through the owning
 * SsidBindController. Only status 1 also forwards the reported MAC to the controller's
 * LogListener; values other than 0, 1 and 2 are ignored.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmSysDataDef;

class IpcStatusCallback implements XmSysDataDef.XmIPCStatusCallback {
    private final SsidBindController owner;

    IpcStatusCallback(SsidBindController owner) {
        this.owner = owner;
    }

    @Override
    public void onGetIPCStatus(XmSysDataDef.XmIPCStatus status) {
        switch (status.status) {
            case 0:
                owner.logger.log("--IPCStatus-ConnectWifiSuc");
                break;
            case 1:
                owner.logger.log("--IPCStatus-ConnectMgrSuc mac:{}",status.mac);
                owner.callback.logMessage(status.mac);
                break;
            case 2:
                owner.logger.log("--IPCStatus-ConnectMgrFai");
                break;
            default:
                break;
        }
    }
}
