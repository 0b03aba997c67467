/*
 * Reacts to cloud-manager connection changes for a NetworkMonitor: a drop stamps the disconnect
 * time and, for a non-local account, asks the monitor to reconnect.
 */
package com.nordaren.core.sys;

import com.nordaren.core.sysInterface.OnXmMgrConnectStateChangeListener;

class ConnectStateListener implements OnXmMgrConnectStateChangeListener {

    final NetworkMonitor owner;

    ConnectStateListener(NetworkMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onChange(boolean bConnect) {
        if (!bConnect) { // 断线处理
            // Each disconnect report restamps the time, so the one-minute limit in tryReconnect
            // counts from the latest report.
            owner.disconnectedSince = System.currentTimeMillis();
            if (owner.xmSystem.xmGetCurAccount() != null
                    && !owner.xmSystem.xmGetCurAccount().isLocal()) { // 非本地帐号
                owner.tryReconnect();
            }
        } else { // 连线处理
            // Zero means connected, so tryReconnect treats it as having no pending disconnect.
            owner.disconnectedSince = 0;

        }
    }
}
