/*
 * Sets the LED brightness on a worker thread, clamping it to 0..100 and sending it with the cached
 * mode, or 1 when nothing is cached. On success the cached value is updated, a LedBright change is
 * announced and onSuc is called.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmInfoCacheState;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class SetBrightnessTask implements Runnable {
    final CameraInfoCache manager;
    final int brightness;
    final OnXmSimpleListener listener;

    SetBrightnessTask(CameraInfoCache manager, int brightness, OnXmSimpleListener listener)
    {
        this.manager = manager;
        this.brightness = brightness;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmSetBrightness thread");
        int p = 0;
        // Clamp example: -5 gives 0, 40 stays 40, 150 gives 100.
        if (brightness > 0) p = brightness;
        if (brightness > 100) p = 100;
        boolean r = manager.nativeApi.native_xmCtrlBright(manager.handle, p,
                manager.ledBright == null ? 1 : manager.ledBright.getMode());
        if (!r) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            if (manager.ledBright != null)
            {
                manager.ledBright.setValue(p);
                // allConfig receives the mode again here, not the new brightness value.
                manager.allConfig.setLedMode(manager.ledBright.getMode());
            }
            manager.notifyCacheStateChanged(XmInfoCacheState.LedBright);
            listener.onSuc();
        }
        manager.brightnessSetTask = null;
    }
}
