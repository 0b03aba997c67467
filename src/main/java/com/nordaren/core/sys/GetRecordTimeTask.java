/*
 * Reads the record time settings from the camera on a worker thread and passes them to the
 * listener, or the manager's last error when the native call returns null. The result is not
 * written to allConfig, so only the listener sees it.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmRecordTime;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.Logger;

class GetRecordTimeTask implements Runnable {
    final CameraInfoCache manager;
    final OnXmListener listener;

    GetRecordTimeTask(CameraInfoCache manager, OnXmListener listener)
    {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmGetRecordTime thread");
        XmRecordTime v = manager.nativeApi.native_xmGetRecrrdTime(manager.handle);
        if (v == null) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            listener.onSuc(v);
        }
        manager.recordTimeGetTask = null;
    }
}
