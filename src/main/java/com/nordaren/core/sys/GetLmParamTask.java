/*
 * Fetches the LED parameters on a worker thread, replacing manager.ledBright and updating
 * allConfig's LED mode before calling the listener; a null result reports the manager's last
 * error.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmLedBright;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.Logger;

class GetLmParamTask implements Runnable {
    final CameraInfoCache manager;
    final OnXmListener listener;

    GetLmParamTask(CameraInfoCache manager, OnXmListener listener)
    {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmGetLmParam thread");
        XmLedBright p = manager.nativeApi.native_xmGetLmParam(manager.handle);
        if (p == null) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            manager.ledBright = p;
            manager.allConfig.setLedMode(manager.ledBright.getMode());
            // Only the first entry of the values array becomes the cached brightness; a null array
            // leaves the brightness unchanged, but a non-null array must hold at least one entry.
            if (manager.ledBright.getValues() != null) manager.allConfig.setBrightness(manager.ledBright.getValues()[0]);
            listener.onSuc(p);
        }
        manager.lmGetTask = null;
    }
}
