package com.nordaren.core.sys;

import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class EndLanSearchTask implements Runnable {
    final LanSearchManager manager;
    final OnXmSimpleListener listener;

    EndLanSearchTask(LanSearchManager manager, OnXmSimpleListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.logThread("xmEndSearchDev thread");
        boolean r = manager.nativeApi.native_xmEndSearchDevInLan();
        manager.searching = false;
        if (r) {
            listener.onSuc();
        } else {
            listener.onErr(manager.errorSource.xmGetErrInfo());
        }
    }
}
