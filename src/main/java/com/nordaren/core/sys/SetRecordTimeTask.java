/*
 * Writes record time settings to the camera on a worker thread, reporting true as onSuc and false
 * as the manager's last error. No cache is updated here, and the recordTimeSetTask slot is cleared
 * afterwards.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmRecordTime;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class SetRecordTimeTask implements Runnable {
    final CameraInfoCache manager;
    final XmRecordTime time;
    final OnXmSimpleListener listener;

    SetRecordTimeTask(CameraInfoCache manager, XmRecordTime time, OnXmSimpleListener listener)
    {
        this.manager = manager;
        this.time = time;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmSetRecordTime thread");
        boolean r = manager.nativeApi.native_xmSetRecrrdTime(manager.handle, time);
        if (!r) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            listener.onSuc();
        }
        manager.recordTimeSetTask = null;
    }
}
