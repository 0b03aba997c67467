/*
 * Sends the angle from an XmInstallState to the camera on a worker thread. Only after the native
 * call returns true is the angle stored in allConfig and an InstallState change announced, so this
 * task never caches an angle the camera rejected; false reports the manager's last error.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmInfoCacheState;
import com.nordaren.core.model.XmInstallState;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class SetInstallStateTask implements Runnable {
    final CameraInfoCache manager;
    final XmInstallState state;
    final OnXmSimpleListener listener;

    SetInstallStateTask(CameraInfoCache manager, XmInstallState state, OnXmSimpleListener listener)
    {
        this.manager = manager;
        this.state = state;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmSetInstallState thread");
        boolean r = manager.nativeApi.native_xmSetInstallState(manager.handle, state.getmAngle());
        if (!r) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            manager.allConfig.setInstallState(state.getmAngle());
            manager.notifyCacheStateChanged(XmInfoCacheState.InstallState);
            listener.onSuc();
        }
        manager.installStateSetTask = null;
    }
}
