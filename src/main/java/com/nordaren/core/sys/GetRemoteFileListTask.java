/*
 * Fetches a device's remote file list for a time range on the task executor. It first issues a
 * Wi-Fi request for the device. RemoteWifiListener then queries the native core for the files and
 * reports them to the stored listener, whether that Wi-Fi request succeeds or fails.
 */
package com.nordaren.core.sys;

import android.text.format.Time;

import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.Logger;

class GetRemoteFileListTask implements Runnable {
    final XmSystem system;
    final int devId;
    final Time startTime;
    final Time endTime;
    final OnXmListener listener;

    GetRemoteFileListTask(XmSystem system, int id, Time time1, Time time2, OnXmListener onXmListener) {
        this.system = system;
        this.devId = id;
        this.startTime = time1;
        this.endTime = time2;
        this.listener = onXmListener;
    }

    public void run() {
        Logger.logThread("xmGetRemoteDeviceListFromNet thread");
        this.system.xmGetInfoManager(this.devId).xmGetWifi(new RemoteWifiListener(this));
        this.system.remoteFileTask = null;
    }
}
