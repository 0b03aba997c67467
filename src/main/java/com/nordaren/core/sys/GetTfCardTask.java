package com.nordaren.core.sys;

import com.nordaren.core.model.XmTFCard;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.Logger;

import java.util.List;

class GetTfCardTask implements Runnable {
    final CameraInfoCache manager;
    final OnXmListener<List<XmTFCard>> listener;

    GetTfCardTask(CameraInfoCache manager, OnXmListener<List<XmTFCard>> listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.info("xmGetTFCard thread");
        List<XmTFCard> cards = manager.nativeApi.native_xmGetTFCardInfo(manager.handle);
        if (cards == null) {
            listener.onErr(manager.errorSource.xmGetErrInfo());
        } else {
            manager.allConfig.setTfCard(cards);
            listener.onSuc(cards);
        }
        manager.tfCardTask = null;
    }
}
