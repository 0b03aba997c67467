/*
 * Loads the device's volume data with extras and rebuilds the cache's three maps from it. It then
 * stores the raw object in all-config and reports the FollowAlarm extra switch to the listener.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmVolume;
import com.nordaren.core.sysInterface.OnXmListener;

import java.util.HashMap;

class GetVolumeTask implements Runnable {
    final CameraInfoCache cache;
    final OnXmListener listener;

    GetVolumeTask(CameraInfoCache cameraInfoCache, OnXmListener onXmListener) {
        this.cache = cameraInfoCache;
        this.listener = onXmListener;
    }

    @Override
    public void run() {
        XmVolume native_ipc_getVolumeWithExtra = this.cache.nativeApi.native_ipc_getVolumeWithExtra(this.cache.deviceHandle);
        if (native_ipc_getVolumeWithExtra == null) {
            this.listener.onErr(this.cache.errorSource.xmGetErrInfo());
        } else {
            // Fresh maps replace the old ones before filling, so entries from an earlier read
            // never linger. Anyone still holding the old map references keeps the stale contents.
            this.cache.tipSwitches = new HashMap();
            this.cache.volumeValues = new HashMap();
            this.cache.extraSwitches = new HashMap();
            this.cache.formatVolumesToMap(this.cache.tipSwitches, this.cache.volumeValues, this.cache.extraSwitches, native_ipc_getVolumeWithExtra);
            this.cache.allConfig.setVolume(native_ipc_getVolumeWithExtra);
            // The listener gets the Boolean from extraSwitches, which is null if
            // formatVolumesToMap added no FollowAlarm entry.
            this.listener.onSuc(this.cache.extraSwitches.get(XmVolume.ExtraType.FollowAlarm));
        }
        this.cache.ptzTrackGetTask = null;
    }
}
