/*
 * Keeps the system's LAN device list up to date from search results. A device whose uuid matches
 * an existing entry updates that entry in place; any other device is appended. All reads and
 * writes happen while holding the list's monitor.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmDevice;
import com.nordaren.core.sysInterface.IXmOnLanSearchDevListener;
import com.nordaren.util.log.Logger;

class LanSearchListener implements IXmOnLanSearchDevListener {
    final XmSystem system;

    LanSearchListener(XmSystem xmSystem) {
        this.system = xmSystem;
    }

   
    public void onSearchedLanDev(XmDevice dev) {
        synchronized (this.system.lanDevices) {
            for (XmDevice tmpdev : this.system.lanDevices) {
                // Entries are matched by uuid only. The first match has its type, port, gateway,
                // IP, camera id and owner type overwritten, and the method returns, so no second
                // entry is added for that uuid.
                if (tmpdev.getmUuid().equals(dev.getmUuid())) {
                    tmpdev.setmDevType(dev.getmDevType());
                    tmpdev.setmIpcTcpPort(dev.getmIpcTcpPort());
                    tmpdev.setmIpcGateWay(dev.getmIpcGateWay());
                    tmpdev.setmIpcIp(dev.getmIpcIp());
                    tmpdev.setmCameraId(dev.getmCameraId());
                    tmpdev.setmOwnerType(dev.getmOwnerType());
                    return;
                }
            }
            Logger.logError("onSearchedLanDev", "lan add XmDevice ip:" + dev.getmIpcIp() + " uuid " + dev.getmUuid() + " cameraid:" + dev.getmCameraId());
            this.system.lanDevices.add(dev);
        }
    }
}
