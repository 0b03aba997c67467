package com.nordaren.core.sys;

import com.nordaren.core.model.XmDevice;
import com.nordaren.core.sysInterface.IXmOnLanSearchDevListener;

import java.util.ArrayList;
import java.util.List;

/**
 * native 搜到的局域网设备转给所有已注册的监听者
 */
class LanSearchDevForwarder implements IXmOnLanSearchDevListener {
    final LanSearchManager manager;

    LanSearchDevForwarder(LanSearchManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSearchedLanDev(XmDevice device) {
        List<IXmOnLanSearchDevListener> listeners;
        synchronized (manager) {
            listeners = new ArrayList<>(manager.searchListeners);
        }
        for (IXmOnLanSearchDevListener l : listeners) {
            try {
                l.onSearchedLanDev(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
