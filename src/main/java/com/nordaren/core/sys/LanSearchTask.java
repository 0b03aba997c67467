package com.nordaren.core.sys;

import android.content.Context;

import com.nordaren.core.model.XmLanSearchInfo;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;
import com.nordaren.util.WifiInfoReader;

/**
 * 在手机所在网段中搜索设备（循环方式，广播地址为本网段 .255）
 */
class LanSearchTask implements Runnable {
    final LanSearchManager manager;
    final OnXmSimpleListener listener;
    final Context context;

    LanSearchTask(LanSearchManager manager, OnXmSimpleListener listener, Context context) {
        this.manager = manager;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        Logger.logThread("xmBeginSearchDevInLan thread");
        XmLanSearchInfo info = new XmLanSearchInfo();
        info.setMode(XmLanSearchInfo.LOOP_MODE);
        info.setLanSearchCb(manager.internalListener);
        if (context != null) {
            String ip = new WifiInfoReader(context).getIpAddress();
            info.setToAddr(ip);
            info.setBroadcastAddr(ip.substring(0, ip.lastIndexOf('.') + 1) + "255");
        }
        int ret = manager.nativeApi.native_xmBeginSearchDevInLan(info);
        manager.logger.log("@xmBeginSearchDevInLan ret:{} broadcast:{}", ret, info.getBroadcastAddr());
        if (ret < 0) {
            listener.onErr(manager.errorSource.xmGetErrInfo());
        } else {
            manager.searching = true;
            listener.onSuc();
        }
    }
}
