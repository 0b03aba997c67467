package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmVolume;

import java.util.HashMap;

public interface OnXmVolumeSwitchListener {
    void onSuc(HashMap<XmVolume.TipVolumeType, Boolean> switches, HashMap<XmVolume.VolumeValueType, Integer> values);

    void onErr(XmErrInfo info);
}
