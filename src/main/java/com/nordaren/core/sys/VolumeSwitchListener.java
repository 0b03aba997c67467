/*
 * Narrows a volume switch result to one value for the caller. On success it passes only the
 * BreathLightState tip switch to the listener and drops the volume level map; errors are forwarded
 * unchanged.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmVolume;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmVolumeSwitchListener;

import java.util.HashMap;

class VolumeSwitchListener implements OnXmVolumeSwitchListener {
    final CameraInfoCache cache;
    final OnXmListener listener;

    VolumeSwitchListener(CameraInfoCache cameraInfoCache, OnXmListener onXmListener) {
        this.cache = cameraInfoCache;
        this.listener = onXmListener;
    }

    @Override
    public void onErr(XmErrInfo xmErrInfo) {
        this.listener.onErr(xmErrInfo);
    }

    @Override
    public void onSuc(HashMap<XmVolume.TipVolumeType, Boolean> hashMap, HashMap<XmVolume.VolumeValueType, Integer> hashMap2) {
        // HashMap.get returns null when BreathLightState is absent, so the listener can receive
        // null.
        this.listener.onSuc(hashMap.get(XmVolume.TipVolumeType.BreathLightState));
    }
}
