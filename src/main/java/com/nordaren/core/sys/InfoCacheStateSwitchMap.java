/*
 * Holds a lookup table from each XmInfoCacheState constant's ordinal to a fixed case number from 1
 * to 13, so code that switches over a cache state can branch on a plain int.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmInfoCacheState;

// Switch index for each cache state, used when switching over XmInfoCacheState.
class InfoCacheStateSwitchMap {
    /**
     * Sized to the enum's constant count at class load, so every ordinal is a valid index.
     * Constants not assigned below keep the default 0, which matches no case. VolumSwitchs maps to
     * 1 and ALL to 13, whatever their ordinals are.
     */
    static final int[] $SwitchMap$com$nordaren$core$model$XmInfoCacheState = new int[XmInfoCacheState.values().length];

    static {
        // Each assignment sits in its own try. A constant missing from the enum at run time then
        // raises NoSuchFieldError for that line only, and the rest of the table is still filled.
        try {
            $SwitchMap$com$nordaren$core$model$XmInfoCacheState[XmInfoCacheState.VolumSwitchs.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$nordaren$core$model$XmInfoCacheState[XmInfoCacheState.VolumValues.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$nordaren$core$model$XmInfoCacheState[XmInfoCacheState.ExtraSwitchs.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$nordaren$core$model$XmInfoCacheState[XmInfoCacheState.LedBright.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$nordaren$core$model$XmInfoCacheState[XmInfoCacheState.InstallState.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$nordaren$core$model$XmInfoCacheState[XmInfoCacheState.WifiInfo.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$nordaren$core$model$XmInfoCacheState[XmInfoCacheState.Language.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$nordaren$core$model$XmInfoCacheState[XmInfoCacheState.Timezone.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$nordaren$core$model$XmInfoCacheState[XmInfoCacheState.TfCardInfo.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$nordaren$core$model$XmInfoCacheState[XmInfoCacheState.AlarmSwitch.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$nordaren$core$model$XmInfoCacheState[XmInfoCacheState.MotionParam.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$nordaren$core$model$XmInfoCacheState[XmInfoCacheState.Encryption.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$nordaren$core$model$XmInfoCacheState[XmInfoCacheState.ALL.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
    }
}
