package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmMotionParam;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

/**
 * 全部配置取到后（或取配置失败时直接向设备查询）返回 XmMotionParam
 */
class MotionParamsListener implements OnXmSimpleListener {
    final CameraInfoCache manager;
    final OnXmListener<XmMotionParam> listener;

    MotionParamsListener(CameraInfoCache manager, OnXmListener<XmMotionParam> listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuc() {
        manager.getMotionParams(listener);
    }

    @Override
    public void onErr(XmErrInfo errInfo) {
        manager.getMotionParams(listener);
    }
}
