package com.nordaren.core.sys;

import com.nordaren.core.model.XmTimezone;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.Logger;

class GetTimezoneTask implements Runnable {
    final CameraInfoCache manager;
    final OnXmListener<XmTimezone> listener;

    GetTimezoneTask(CameraInfoCache manager, OnXmListener<XmTimezone> listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.info("xmGetTimezoneType thread");
        XmTimezone zone = manager.nativeApi.native_xmGetZonetype(manager.handle);
        if (zone == null) {
            listener.onErr(manager.errorSource.xmGetErrInfo());
        } else {
            manager.allConfig.setZoneType(zone.getZoneType());
            listener.onSuc(zone);
        }
        manager.timezoneGetTask = null;
    }
}
