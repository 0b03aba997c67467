/*
 * Handles the result of a reconnect attempt: success clears the monitor's disconnect stamp, and
 * failure schedules another attempt one second later on the monitor's handler.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

class ReconnectCallback implements OnXmSimpleListener {

    final NetworkMonitor owner;

    ReconnectCallback(NetworkMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onSuc() {
        owner.disconnectedSince = 0; // 已经恢复成功
    }

    @Override
    public void onErr(XmErrInfo error) {
        owner.handler.postDelayed(new ReconnectTask(this), 1000);
    }

}
