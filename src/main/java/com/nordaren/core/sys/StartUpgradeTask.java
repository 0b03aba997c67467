/*
 * Starts a firmware upgrade on a worker thread by handing the firmware path and the manager's
 * handle to the native layer. The boolean result maps to onSuc or to the manager's last error, and
 * the upgradeStartTask slot is cleared afterwards.
 */
package com.nordaren.core.sys;

import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class StartUpgradeTask implements Runnable {
    final CameraInfoCache manager;
    final String firmwarePath;
    final OnXmSimpleListener listener;

    StartUpgradeTask(CameraInfoCache manager, String firmwarePath, OnXmSimpleListener listener)
    {
        this.manager = manager;
        this.firmwarePath = firmwarePath;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmStartUpgrade thread");
        boolean r = manager.nativeApi.native_xmStartUpgrade(manager.handle, firmwarePath);
        if (!r) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            listener.onSuc();
        }
        manager.upgradeStartTask = null;
    }
}
