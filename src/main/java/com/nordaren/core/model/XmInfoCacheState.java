package com.nordaren.core.model;

/**
 * 重置标志，数据是否重置。
 */
public enum XmInfoCacheState {
    VolumSwitchs,//VOLUMSWITCHS
    VolumValues,//VOLUMVALUES
    ExtraSwitchs,//SWITCHS Extra
    InstallState,//INSTALLSTATE
    WifiInfo,//WIFI
    Language,//LANGUAGE
    Timezone,//TIMEZONE
    TfCardInfo,//TFCARDINFO
    LedBright,//LEDBRIGHT
    AlarmSwitch,//ALARMSWITCH
    SwitchAlarm,//SWITCHSALARM
    MotionParam,//MOTIONPARAM
    Encryption,//encryption
    /**
     * ALL covers every other entry, so add new cache kinds above it.
     */
    ALL//所有

}
