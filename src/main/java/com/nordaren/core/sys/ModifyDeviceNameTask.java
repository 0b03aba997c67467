/*
 * Renames the camera on a worker thread by passing the new name with the manager's handle to the
 * native call. A false result reports the manager's last error and true calls onSuc; nothing is
 * cached locally, and the modifyNameTask slot is cleared afterwards.
 */
package com.nordaren.core.sys;

import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class ModifyDeviceNameTask implements Runnable {
    final CameraInfoCache manager;
    final String deviceName;
    final OnXmSimpleListener listener;

    ModifyDeviceNameTask(CameraInfoCache manager, String deviceName, OnXmSimpleListener listener)
    {
        this.manager = manager;
        this.deviceName = deviceName;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmModifyDeviceName thread");
        boolean r = manager.nativeApi.native_xmModifyDevName(manager.handle, deviceName);
        if (!r) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            listener.onSuc();
        }
        manager.modifyNameTask = null;
    }
}
