/*
 * Builds one XmVolume request from up to three optional maps: tip switches, extra switches and
 * volume levels. Each key contributes its mType bit to options, which tells the device which
 * settings are included. The request goes out through the native setter, and on success the sent
 * entries are merged into the cache's maps and watchers are notified of VolumSwitchs.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmInfoCacheState;
import com.nordaren.core.model.XmVolume;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class SetVolumeSwitchTask implements Runnable {
    final CameraInfoCache cache;
    final HashMap extraMap;
    final OnXmSimpleListener listener;
    final HashMap tipMap;
    final HashMap volumeMap;

    SetVolumeSwitchTask(CameraInfoCache cameraInfoCache, HashMap hashMap, HashMap hashMap2, HashMap hashMap3, OnXmSimpleListener onXmSimpleListener) {
        this.cache = cameraInfoCache;
        this.tipMap = hashMap;
        this.extraMap = hashMap2;
        this.volumeMap = hashMap3;
        this.listener = onXmSimpleListener;
    }

    @Override
    public void run() {
        Logger.info("xmSetVolumeSwitch thread");
        // All fields start at zero, so anything not named in the maps is sent as 0.
        XmVolume xmVolume = new XmVolume();
        xmVolume.setControl(0);
        xmVolume.setIntercomvolume(0);
        xmVolume.setMicvolume(0);
        xmVolume.setTipvolume(0);
        xmVolume.setOptions(0);
        xmVolume.setValues(0);
        // options marks which settings are sent, values holds their on/off bits
        int options = 0;
        int values = 0;
        if (this.tipMap != null) {
            for (Map.Entry entry : (Set<Map.Entry>) this.tipMap.entrySet()) {
                options |= ((XmVolume.TipVolumeType) entry.getKey()).mType;
                // True ORs the bit in; false ANDs with mType ^ -1, which equals ~mType and clears
                // that bit. For mType 4, values 0 becomes 4 on true and stays 0 on false, while
                // options gains 4 either way.
                values = ((Boolean) entry.getValue()).booleanValue() ? values | ((XmVolume.TipVolumeType) entry.getKey()).mType : values & (((XmVolume.TipVolumeType) entry.getKey()).mType ^ -1);
            }
        }
        if (this.extraMap != null) {
            for (Map.Entry entry : (Set<Map.Entry>) this.extraMap.entrySet()) {
                // Extras share the same options and values ints and are applied after tips, so a
                // bit used by both maps ends with the extra entry's value.
                options |= ((XmVolume.ExtraType) entry.getKey()).mType;
                values = ((Boolean) entry.getValue()).booleanValue() ? values | ((XmVolume.ExtraType) entry.getKey()).mType : values & (((XmVolume.ExtraType) entry.getKey()).mType ^ -1);
            }
        }
        if (this.volumeMap != null) {
            for (Map.Entry entry : (Set<Map.Entry>) this.volumeMap.entrySet()) {
                // Volume keys set only an options bit, never a values bit, and the level goes into
                // the matching field. Keys other than the three checked below add their bit with
                // no level.
                int intValue = ((Integer) entry.getValue()).intValue();
                options |= ((XmVolume.VolumeValueType) entry.getKey()).mType;
                if (entry.getKey() == XmVolume.VolumeValueType.TipVolume) {
                    xmVolume.setTipvolume(intValue);
                } else if (entry.getKey() == XmVolume.VolumeValueType.IntercomVolume) {
                    xmVolume.setIntercomvolume(intValue);
                } else if (entry.getKey() == XmVolume.VolumeValueType.MicVolume) {
                    xmVolume.setMicvolume(intValue);
                }
            }
        }
        xmVolume.setOptions(options);
        xmVolume.setValues(values);
        if (this.cache.nativeApi.native_xmSetVolume(this.cache.deviceHandle, xmVolume)) {
            // Merges only into cache maps that already exist. If no volume read has created them,
            // the sent values are not cached, though the device change stands.
            if (!(this.cache.tipSwitches == null || this.tipMap == null)) {
                for (Map.Entry entry : (Set<Map.Entry>) this.tipMap.entrySet()) {
                    this.cache.tipSwitches.put((XmVolume.TipVolumeType) entry.getKey(), (Boolean) this.tipMap.get(entry.getKey()));
                }
            }
            if (!(this.cache.extraSwitches == null || this.extraMap == null)) {
                Iterator it = this.extraMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    this.cache.extraSwitches.put((XmVolume.ExtraType) entry.getKey(), (Boolean) this.extraMap.get(entry.getKey()));
                }
            }
            if (!(this.cache.volumeValues == null || this.volumeMap == null)) {
                for (Map.Entry entry : (Set<Map.Entry>) this.volumeMap.entrySet()) {
                    this.cache.volumeValues.put((XmVolume.VolumeValueType) entry.getKey(), (Integer) this.volumeMap.get(entry.getKey()));
                }
            }
            // The same VolumSwitchs state is raised whether switches, extras or only levels
            // changed.
            this.cache.notifyCacheStateChanged(XmInfoCacheState.VolumSwitchs);
            this.listener.onSuc();
        } else {
            this.listener.onErr(this.cache.errorSource.xmGetErrInfo());
        }
        this.cache.volumeSetTask = null;
    }
}
