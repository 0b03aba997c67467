package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.core.sysInterface.OnXmVolumeSwitchListener;

/**
 * 全部配置取到后（或取配置失败时直接向设备查询）返回提示音开关与音量
 */
class VolumeStateListener implements OnXmSimpleListener {
    final CameraInfoCache manager;
    final OnXmVolumeSwitchListener listener;

    VolumeStateListener(CameraInfoCache manager, OnXmVolumeSwitchListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuc() {
        manager.getVolumeSwitches(listener);
    }

    @Override
    public void onErr(XmErrInfo errInfo) {
        manager.getVolumeSwitches(listener);
    }
}
