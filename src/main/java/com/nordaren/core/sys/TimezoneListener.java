package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmTimezone;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

/**
 * 全部配置取到后（或取配置失败时直接向设备查询）返回 XmTimezone
 */
class TimezoneListener implements OnXmSimpleListener {
    final CameraInfoCache manager;
    final OnXmListener<XmTimezone> listener;

    TimezoneListener(CameraInfoCache manager, OnXmListener<XmTimezone> listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuc() {
        manager.getTimezoneType(listener);
    }

    @Override
    public void onErr(XmErrInfo errInfo) {
        manager.getTimezoneType(listener);
    }
}
