package com.nordaren.core.sys;

import com.nordaren.core.model.XmInfoCacheState;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class FormatTfCardTask implements Runnable {
    final CameraInfoCache manager;
    final OnXmSimpleListener listener;

    FormatTfCardTask(CameraInfoCache manager, OnXmSimpleListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.info("xmFormatTfCard thread");
        if (manager.nativeApi.native_ipc_tfcardFormat(manager.handle)) {
            // 格式化后容量变化，缓存的卡信息作废
            manager.allConfig.setTfCard(null);
            manager.notifyCacheStateChanged(XmInfoCacheState.TfCardInfo);
            listener.onSuc();
        } else {
            listener.onErr(manager.errorSource.xmGetErrInfo());
        }
        manager.formatTfCardTask = null;
    }
}
