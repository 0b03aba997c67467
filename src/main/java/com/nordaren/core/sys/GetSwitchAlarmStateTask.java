/*
 * Reads the alarm switch through native_xmGetSwitchAlarm on a worker thread. On success the value
 * is stored as allConfig's alarm switch, cache observers are told AlarmSwitch changed, and only
 * then is the listener called; on a null result the listener gets the manager's last error.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmAlarmInfo;
import com.nordaren.core.model.XmInfoCacheState;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.Logger;

class GetSwitchAlarmStateTask implements Runnable {
    final CameraInfoCache manager;
    final OnXmListener listener;

    GetSwitchAlarmStateTask(CameraInfoCache manager, OnXmListener listener)
    {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmGetSwitchAlarmState thread");
        XmAlarmInfo v = manager.nativeApi.native_xmGetSwitchAlarm(manager.handle);
        if (v == null) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            manager.allConfig.setAlarmSwitch(v);
            manager.notifyCacheStateChanged(XmInfoCacheState.AlarmSwitch);
            listener.onSuc(v);
        }
        manager.switchAlarmGetTask = null;
    }
}
