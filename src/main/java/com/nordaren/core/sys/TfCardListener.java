package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmTFCard;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

import java.util.List;

/**
 * 全部配置取到后（或取配置失败时直接向设备查询）返回 TF 卡列表
 */
class TfCardListener implements OnXmSimpleListener {
    final CameraInfoCache manager;
    final OnXmListener<List<XmTFCard>> listener;

    TfCardListener(CameraInfoCache manager, OnXmListener<List<XmTFCard>> listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuc() {
        manager.getTFCard(listener);
    }

    @Override
    public void onErr(XmErrInfo errInfo) {
        manager.getTFCard(listener);
    }
}
