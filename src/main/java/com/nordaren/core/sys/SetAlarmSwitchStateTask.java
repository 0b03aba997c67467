/*
 * Writes a new alarm switch state on a worker thread after checking that the camera has a TF card
 * when the state is non-zero. The card list comes from allConfig or, when none is cached, from the
 * native query; on a successful write the new info is cached and an AlarmSwitch change is
 * announced before onSuc.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmAlarmInfo;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmInfoCacheState;
import com.nordaren.core.model.XmTFCard;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

import java.util.List;

class SetAlarmSwitchStateTask implements Runnable {
    final CameraInfoCache manager;
    final OnXmSimpleListener listener;
    final XmAlarmInfo info;

    SetAlarmSwitchStateTask(CameraInfoCache manager, OnXmSimpleListener listener, XmAlarmInfo info)
    {
        this.manager = manager;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run()
    {
        Logger.info("xmSetAlarmSwitchState thread");
        List<XmTFCard> v;
        // Once a list is cached, this task reuses it instead of asking the camera again.
        if (manager.allConfig.getTfCard() == null) v = manager.nativeApi.native_xmGetTFCardInfo(manager.handle);
        else v = manager.allConfig.getTfCard();
        if (v == null) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            manager.allConfig.setTfCard(v);
            //turning the alarm switch on needs a tfcard
            if (v.size() == 0 && info.getState() != 0)
            {
                // Reached with an empty card list and a non-zero state, e.g. state 1, without any
                // native write; state 0 takes the else branch, so switching off works with no
                // card.
                listener.onErr(new XmErrInfo(136L, 600013L, "ipc have no tfcard"));
            } else
            {
                boolean r = manager.nativeApi.native_xmSetAlarmSwitch(manager.handle, info);
                if (!r) listener.onErr(manager.errorSource.xmGetErrInfo());
                else
                {
                    manager.allConfig.setAlarmSwitch(info);
                    manager.notifyCacheStateChanged(XmInfoCacheState.AlarmSwitch);
                    listener.onSuc();
                }
            }
        }
        manager.alarmSwitchSetTask = null;
    }
}
