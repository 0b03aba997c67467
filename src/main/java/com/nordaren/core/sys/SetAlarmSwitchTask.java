/*
 * Applies an alarm switch setting after making sure the TF card list is known. It uses the cached
 * list or reads it from the device, and refuses recording modes when no card is present. It then
 * calls the native setter and, on success, updates all-config and notifies watchers of the
 * AlarmSwitch state.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmAlarmInfo;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmInfoCacheState;
import com.nordaren.core.model.XmTFCard;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

import java.util.List;

class SetAlarmSwitchTask implements Runnable {
    final CameraInfoCache cache;
    final OnXmSimpleListener listener;
    final XmAlarmInfo xmAlarmInfo;

    SetAlarmSwitchTask(CameraInfoCache cameraInfoCache, OnXmSimpleListener onXmSimpleListener, XmAlarmInfo xmAlarmInfo) {
        this.cache = cameraInfoCache;
        this.listener = onXmSimpleListener;
        this.xmAlarmInfo = xmAlarmInfo;
    }

    @Override
    public void run() {
        Logger.info("xmSetSwitchAlarmState thread");
        // A cached list is reused without asking the device; only a null cache triggers the native
        // read.
        List<XmTFCard> list = this.cache.allConfig.getTfCard() == null ? this.cache.nativeApi.native_xmGetTFCardInfo(this.cache.deviceHandle) : this.cache.allConfig.getTfCard();
        if (list == null) {
            this.listener.onErr(this.cache.errorSource.xmGetErrInfo());
        } else {
            // Stored even when the later set fails, so the next call skips the card read.
            this.cache.allConfig.setTfCard(list);
            // Recording modes need a TF card in the camera
            if (list.size() == 0 && (this.xmAlarmInfo.getMode()[0] != 0 || this.xmAlarmInfo.getMode()[1] != 0)) {
                // Only the first two getMode() entries are checked; if either is nonzero and the
                // list is empty, the task stops here. The error is built locally with codes 136
                // and 600013, because the native setter is never called on this path.
                this.listener.onErr(new XmErrInfo(136L, 600013L, "ipc have no tfcard"));
            } else if (this.cache.nativeApi.native_xmSetSwitchAlarm(this.cache.deviceHandle, this.xmAlarmInfo)) {
                this.cache.allConfig.setAlarmSwitch(this.xmAlarmInfo);
                this.cache.notifyCacheStateChanged(XmInfoCacheState.AlarmSwitch);
                this.listener.onSuc();
            } else {
                this.listener.onErr(this.cache.errorSource.xmGetErrInfo());
            }
        }
        this.cache.switchAlarmSetTask = null;
    }
}
