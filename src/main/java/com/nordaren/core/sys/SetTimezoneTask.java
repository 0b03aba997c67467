package com.nordaren.core.sys;

import com.nordaren.core.model.XmInfoCacheState;
import com.nordaren.core.model.XmTimezone;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class SetTimezoneTask implements Runnable {
    final CameraInfoCache manager;
    final XmTimezone timezone;
    final OnXmSimpleListener listener;

    SetTimezoneTask(CameraInfoCache manager, XmTimezone timezone, OnXmSimpleListener listener) {
        this.manager = manager;
        this.timezone = timezone;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.info("xmSetTimezoneType thread");
        // 设置的版本取设置时刻（秒），设备保留较新的设置
        boolean r = manager.nativeApi.native_xmSetZonetype(manager.handle, timezone.getZoneType(), System.currentTimeMillis() / 1000);
        if (!r) {
            listener.onErr(manager.errorSource.xmGetErrInfo());
        } else {
            manager.allConfig.setZoneType(timezone.getZoneType());
            manager.notifyCacheStateChanged(XmInfoCacheState.Timezone);
            listener.onSuc();
        }
        manager.timezoneSetTask = null;
    }
}
