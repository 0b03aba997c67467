/*
 * Fetches the LED brightness from the camera on a worker thread; a null result goes to the
 * listener as the manager's last error. On success the object replaces manager.ledBright, and its
 * mode and value are copied into allConfig before onSuc, so a listener reading the cache there
 * sees the new values.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmLedBright;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.Logger;

class GetBrightnessTask implements Runnable {
    final CameraInfoCache manager;
    final OnXmListener listener;

    GetBrightnessTask(CameraInfoCache manager, OnXmListener listener)
    {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmGetBrightness thread");
        XmLedBright b = manager.nativeApi.native_xmGetBrightness(manager.handle);
        if (b == null) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            manager.ledBright = b;
            manager.allConfig.setLedMode(manager.ledBright.getMode());
            manager.allConfig.setBrightness(manager.ledBright.getValue());
            listener.onSuc(b);
        }
        manager.brightnessGetTask = null;
    }
}
