/*
 * Turns a simple success/error callback into the next step of a fetch. On success it asks the
 * cache for the PTZ track switch state using the caller's listener; on error it forwards the error
 * unchanged.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

class ListenerBridge implements OnXmSimpleListener {
    final CameraInfoCache cache;
    final OnXmListener listener;

    ListenerBridge(CameraInfoCache cameraInfoCache, OnXmListener onXmListener) {
        this.cache = cameraInfoCache;
        this.listener = onXmListener;
    }

    @Override
    public void onErr(XmErrInfo xmErrInfo) {
        this.listener.onErr(xmErrInfo);
    }

    @Override
    public void onSuc() {
        this.cache.getPTZTrackSwitchState(this.listener);
    }
}
