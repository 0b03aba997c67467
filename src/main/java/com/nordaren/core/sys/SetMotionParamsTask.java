/*
 * Writes motion parameters to the camera on a worker thread. The native call's boolean decides the
 * path: true caches param in allConfig, announces a MotionParam change and calls onSuc; false
 * hands the manager's last error to the listener. The two error-level log lines only bracket the
 * native call.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmInfoCacheState;
import com.nordaren.core.model.XmMotionParam;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class SetMotionParamsTask implements Runnable {
    final CameraInfoCache manager;
    final XmMotionParam param;
    final OnXmSimpleListener listener;

    SetMotionParamsTask(CameraInfoCache manager, XmMotionParam param, OnXmSimpleListener listener)
    {
        this.manager = manager;
        this.param = param;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmSetMotionParams thread");
        Logger.logError("TestXmMotionParam", "--xmSetMotionParams run begin ");
        boolean result = manager.nativeApi.native_xmSetMotionParam(manager.handle, param);
        Logger.logError("TestXmMotionParam", "--xmSetMotionParams run after ");
        if (result)
        {
            manager.allConfig.setMotionParam(param);
            manager.notifyCacheStateChanged(XmInfoCacheState.MotionParam);
            listener.onSuc();
        } else
        {
            listener.onErr(manager.errorSource.xmGetErrInfo());
        }
        // Cleared on both paths, after the listener has been called.
        manager.motionSetTask = null;
    }
}
