/*
 * Stops a firmware upgrade on a worker thread through the native layer; true calls onSuc, false
 * passes the manager's last error to the listener, and the upgradeStopTask slot is cleared
 * afterwards.
 */
package com.nordaren.core.sys;

import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class StopUpgradeTask implements Runnable {
    final CameraInfoCache manager;
    final OnXmSimpleListener listener;

    StopUpgradeTask(CameraInfoCache manager, OnXmSimpleListener listener)
    {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmStopUpgrade thread");
        boolean r = manager.nativeApi.native_xmStopUpgrade(manager.handle);
        if (!r) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            listener.onSuc();
        }
        manager.upgradeStopTask = null;
    }
}
