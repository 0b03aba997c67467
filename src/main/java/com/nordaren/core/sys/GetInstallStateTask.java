/*
 * Reads the camera's install state as an integer on a worker thread, stores it in allConfig and
 * passes it to the listener wrapped in an XmInstallState. A null result is reported as the
 * manager's last error, and the installStateGetTask slot is cleared afterwards.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmInstallState;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.Logger;

class GetInstallStateTask implements Runnable {
    final CameraInfoCache manager;
    final OnXmListener listener;

    GetInstallStateTask(CameraInfoCache manager, OnXmListener listener)
    {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmGetInstallState thread");
        Integer v = manager.nativeApi.native_xmGetInstallState(manager.handle);
        if (v == null) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            Logger.logError("InstallState", "---XmInstallState "+v);
            manager.allConfig.setInstallState(v);
            listener.onSuc(new XmInstallState(v));
        }
        manager.installStateGetTask = null;
    }
}
