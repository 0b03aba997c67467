/*
 * Sends a brightness mode to the native control along with the cached LED brightness, updates the
 * cached mode and config on success, and reports the outcome to the listener.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmInfoCacheState;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class SetBrightnessModeTask implements Runnable {
    final CameraInfoCache manager;
    final int mode;
    final OnXmSimpleListener listener;

    SetBrightnessModeTask(CameraInfoCache manager, int mode, OnXmSimpleListener listener){
        this.manager = manager;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmSetBrightnessMode thread");
        int m = mode;
        // Any value other than 0 or 1 is coerced to 1; for example, 5 becomes 1.
        if (mode != 1 && mode != 0) m = 1;
        // When no ledBright cache exists, brightness 0 is sent.
        boolean r = manager.nativeApi.native_xmCtrlBright(manager.handle,
                manager.ledBright == null ? 0 : manager.ledBright.getValue(), m);
        if (!r) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            if (manager.ledBright != null)
            {
                manager.ledBright.setMode(m);
                manager.allConfig.setLedMode(manager.ledBright.getMode());
            }
            manager.notifyCacheStateChanged(XmInfoCacheState.LedBright);
            listener.onSuc();
        }
        // The task reference is cleared after both success and failure.
        manager.brightnessModeTask = null;
    }
}
