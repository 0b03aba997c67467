package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmLedBright;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

/**
 * 全部配置取到后（或取配置失败时直接向设备查询）返回 XmLedBright
 */
class BrightnessListener implements OnXmSimpleListener {
    final CameraInfoCache manager;
    final OnXmListener<XmLedBright> listener;

    BrightnessListener(CameraInfoCache manager, OnXmListener<XmLedBright> listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuc() {
        manager.getBrightness(listener);
    }

    @Override
    public void onErr(XmErrInfo errInfo) {
        manager.getBrightness(listener);
    }
}
