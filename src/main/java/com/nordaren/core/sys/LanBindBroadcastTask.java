package com.nordaren.core.sys;

import com.nordaren.core.model.XmLanBindInfo;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.Logger;

/**
 * 局域网绑定：把配网信息发给局域网内的设备
 */
class LanBindBroadcastTask implements Runnable {
    final DeviceBindManager owner;
    final String devType;
    final String ip;
    final String mac;
    final XmSysDataDef.XmBroadcastInfo info;
    final OnXmListener<XmLanBindInfo> listener;

    LanBindBroadcastTask(DeviceBindManager owner, String devType, String ip, String mac,
                         XmSysDataDef.XmBroadcastInfo info, OnXmListener<XmLanBindInfo> listener) {
        this.owner = owner;
        this.devType = devType;
        this.ip = ip;
        this.mac = mac;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.logThread("xmBindLanIpc thread");
        XmLanBindInfo bindInfo = owner.xmNative.native_xmBindLanIpc(devType, ip, mac, info);
        owner.logger.log("@xmBindLanIpc ip:{} res:{}", ip, bindInfo != null);
        if (listener == null) {
            return;
        }
        if (bindInfo == null) {
            listener.onErr(owner.xmSystem.xmGetErrInfo());
        } else {
            listener.onSuc(bindInfo);
        }
    }
}
