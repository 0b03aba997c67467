/*
 * Re-fetches the device list from the network through the native SDK and replaces
 * system.deviceList. It sets each device's type from its parameters using the configured type map,
 * then gives the listener a converted list. When the fetch returns null, the listener gets the
 * system's error info instead.
 */
package com.nordaren.core.sys;

import com.nordaren.core.httpServer.DevTypeHelper;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.ThreadLogger;
import com.nordaren.util.log.Logger;

import java.util.List;

class RefreshDeviceListTask implements Runnable {

    final XmSystem system;
    final OnXmListener listener;

    RefreshDeviceListTask(XmSystem system, OnXmListener listener) {
        this.system = system;
        this.listener = listener;
    }

    @Override
    public void run() {
        ThreadLogger.log("xmRefreshDeviceList thread");
        List<XmDevice> devs = system.nativeSdk.native_xmGetDeviceListFromNet();
        if (devs == null) {
            system.logger.log("@xmRefreshDeviceList native_xmGetDeviceListFromNet devs == null" + " errcode:" + system.xmGetErrInfo().errCode);
            listener.onErr(system.xmGetErrInfo());
        } else {
            system.logger.log("@xmRefreshDeviceList native_xmGetDeviceListFromNet size:" + devs.size());
            // The stored list holds the same objects that the loop types, so system.deviceList is
            // fully typed once the loop ends.
            system.deviceList = devs;
            for (int x = 0; x < devs.size(); x++) {
                int type = DevTypeHelper.getDevType(system.devTypeConfig.getDevTypeMap(), devs.get(x).getmDevPara());
                devs.get(x).setmDevType(type);
                Logger.logError("Maped", "name:" + devs.get(x).getmName() + " para:" + devs.get(x).getmDevPara() + " " + devs.get(x).getmDevType());
            }
            // The listener receives the result of toDeviceList, not the raw native list.
            listener.onSuc(system.toDeviceList(devs));
        }
        system.refreshDeviceListTask = null;
    }
}
