/*
 * Reads motion parameters from the camera on a worker thread, caches them in allConfig and returns
 * them to the listener; a null result is reported as the manager's last error. Either way the
 * motionGetTask slot is cleared at the end.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmMotionParam;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.Logger;

class GetMotionParamsTask implements Runnable {
    final CameraInfoCache manager;
    final OnXmListener listener;

    GetMotionParamsTask(CameraInfoCache manager, OnXmListener listener)
    {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmGetMotionParams thread");
        XmMotionParam xmMotionParam = manager.nativeApi.native_xmGetMotionParam(manager.handle);
        if (xmMotionParam == null) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            manager.allConfig.setMotionParam(xmMotionParam);
            listener.onSuc(xmMotionParam);
        }

        manager.motionGetTask = null;

    }
}
