package com.nordaren.core.sys;

import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.util.Logger;

/**
 * 循环广播配网信息，直到 {@link DeviceBindManager#isRunning()} 停止广播
 */
class CycleBroadcastTask implements Runnable {
    final DeviceBindManager owner;
    final XmSysDataDef.XmBroadcastInfo info;

    CycleBroadcastTask(DeviceBindManager owner, XmSysDataDef.XmBroadcastInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        Logger.logThread("xmStartCycleBroadcast thread");
        if (owner.cycleStopped) {
            return;
        }
        boolean r = owner.xmNative.native_xmStartCycleBroadcast(info);
        owner.logger.log("@xmStartCycleBroadcast ssid:{} res:{}", info.ssid, r);
        if (!r) {
            owner.logger.log("@xmStartCycleBroadcast err errcode:{}", owner.xmSystem.xmGetErrInfo().errCode);
        }
    }
}
