/*
 * Turns any completion into a re-read: both onSuc and onErr call
 * manager.getSwitchAlarmStateCached, so the wrapped listener receives that read's value or error,
 * never the triggering outcome.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

class RefreshSwitchAlarmListener implements OnXmSimpleListener{
    final CameraInfoCache manager;
    final OnXmListener listener;
    RefreshSwitchAlarmListener(CameraInfoCache manager, OnXmListener listener)
    {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuc() {
        manager.getSwitchAlarmStateCached(listener);
    }
    @Override
    public void onErr(XmErrInfo errInfo) {
        manager.getSwitchAlarmStateCached(listener);
    }
}
