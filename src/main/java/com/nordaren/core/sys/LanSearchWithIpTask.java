package com.nordaren.core.sys;

import com.nordaren.core.model.XmLanSearchInfo;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

/**
 * 直接连接给定的地址搜索设备
 */
class LanSearchWithIpTask implements Runnable {
    final LanSearchManager manager;
    final OnXmSimpleListener listener;
    final String[] ips;

    LanSearchWithIpTask(LanSearchManager manager, OnXmSimpleListener listener, String[] ips) {
        this.manager = manager;
        this.listener = listener;
        this.ips = ips;
    }

    @Override
    public void run() {
        Logger.logThread("xmBeginSearchDevInLan_withIP thread");
        XmLanSearchInfo info = new XmLanSearchInfo();
        info.setMode(XmLanSearchInfo.AP_TCP_MODE);
        info.setLanSearchCb(manager.internalListener);
        info.setToAddr_ex(ips);
        info.setToAddr_exSize(ips == null ? 0 : ips.length);
        if (ips != null && ips.length > 0) {
            info.setToAddr(ips[0]);
        }
        int ret = manager.nativeApi.native_xmBeginSearchDevInApTCP(info);
        manager.logger.log("@xmBeginSearchDevInLan_withIP ret:{} ips:{}", ret, info.getToAddr_exSize());
        if (ret < 0) {
            listener.onErr(manager.errorSource.xmGetErrInfo());
        } else {
            manager.searching = true;
            listener.onSuc();
        }
    }
}
