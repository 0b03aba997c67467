package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmLanguage;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

/**
 * 全部配置取到后（或取配置失败时直接向设备查询）返回 XmLanguage
 */
class LanguageListener implements OnXmSimpleListener {
    final CameraInfoCache manager;
    final OnXmListener<XmLanguage> listener;

    LanguageListener(CameraInfoCache manager, OnXmListener<XmLanguage> listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuc() {
        manager.getLanguageType(listener);
    }

    @Override
    public void onErr(XmErrInfo errInfo) {
        manager.getLanguageType(listener);
    }
}
