/*
 * Writes LED parameters on a worker thread and, on success, mirrors them into the cached ledBright
 * before announcing a LedBright change and calling onSuc. With no cached ledBright only the
 * notification and callback happen.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmInfoCacheState;
import com.nordaren.core.model.XmLedBright;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class SetLmParamTask implements Runnable {
    final XmLedBright bright;
    final CameraInfoCache manager;
    final OnXmSimpleListener listener;

    SetLmParamTask(CameraInfoCache manager, XmLedBright bright, OnXmSimpleListener listener)
    {
        this.manager = manager;
        this.bright = bright;
        this.listener = listener;
    }
    @Override
    public void run()
    {
        Logger.info("xmSetLmParam thread");
        boolean r = manager.nativeApi.native_xmSetLmParam(manager.handle, bright);
        if (!r) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            if (manager.ledBright != null)
            {
                // The first entry of bright's values becomes the brightness, so with a cached
                // ledBright that array must be non-null and non-empty.
                manager.ledBright.setValue(bright.getValues()[0]);
                // A mode of 100 leaves the cached mode in ledBright and allConfig unchanged; any
                // other mode is copied to both.
                if (bright.getMode() != 100)
                {
                    manager.ledBright.setMode(bright.getMode());
                    manager.allConfig.setLedMode(bright.getMode());
                }
            }
            manager.notifyCacheStateChanged(XmInfoCacheState.LedBright);
            listener.onSuc();
        }
        manager.lmSetTask = null;
    }
}
