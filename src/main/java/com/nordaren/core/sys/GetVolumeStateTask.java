/*
 * Reads volume settings on a worker thread, caches the raw XmVolume in allConfig and splits it
 * through formatVolumesToMap into the manager's three maps. The listener receives tipSwitches and
 * volumeValues; a null result reports the manager's last error.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmVolume;
import com.nordaren.core.sysInterface.OnXmVolumeSwitchListener;
import com.nordaren.util.Logger;

import java.util.HashMap;

class GetVolumeStateTask implements Runnable {
    final CameraInfoCache manager;
    final OnXmVolumeSwitchListener listener;

    GetVolumeStateTask(CameraInfoCache manager, OnXmVolumeSwitchListener listener)
    {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmGetVolumeState thread");
        XmVolume v = manager.nativeApi.native_xmGetVolume(manager.handle);
        if (v == null) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            // Fresh maps replace the old ones before filling, so stale entries are dropped and
            // maps handed to earlier listeners are left as they were.
            manager.tipSwitches = new HashMap<>();
            manager.volumeValues = new HashMap<>();
            manager.extraSwitches = new HashMap<>();

            manager.formatVolumesToMap(manager.tipSwitches,manager.volumeValues,manager.extraSwitches,v);
            manager.allConfig.setVolume(v);
            listener.onSuc(manager.tipSwitches,manager.volumeValues);
        }
        manager.volumeSwitchTask = null;
    }
}
