package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmInstallState;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

/**
 * 全部配置取到后（或取配置失败时直接向设备查询）返回 XmInstallState
 */
class InstallStateListener implements OnXmSimpleListener {
    final CameraInfoCache manager;
    final OnXmListener<XmInstallState> listener;

    InstallStateListener(CameraInfoCache manager, OnXmListener<XmInstallState> listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuc() {
        manager.getInstallState(listener);
    }

    @Override
    public void onErr(XmErrInfo errInfo) {
        manager.getInstallState(listener);
    }
}
