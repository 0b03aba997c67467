/*
 * Reads the alarm switch state from the camera on a worker thread, caches it in the manager's
 * allConfig and hands it to the listener, or reports the manager's last error when the native call
 * returns null. Unlike GetSwitchAlarmStateTask, it announces no cache-state change.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmAlarmInfo;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.Logger;

class GetAlarmSwitchStateTask implements Runnable {
    final CameraInfoCache manager;
    final OnXmListener listener;

    GetAlarmSwitchStateTask(CameraInfoCache manager, OnXmListener listener)
    {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmGetAlarmSwitchState thread");
        XmAlarmInfo v = manager.nativeApi.native_xmGetAlarmSwitch(manager.handle);
        if (v == null) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            manager.allConfig.setAlarmSwitch(v);
            listener.onSuc(v);
        }
        manager.alarmSwitchGetTask = null;
    }
}
