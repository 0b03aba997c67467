/*
 * Chains two steps of an all-config fetch. When the earlier step succeeds, it starts the
 * encryption fetch on the cache. When it fails, it passes the error to the caller's listener and
 * then logs the error code.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.log.Logger;

class AllConfigListener implements OnXmSimpleListener {
    final CameraInfoCache cache;
    final OnXmListener listener;

    AllConfigListener(CameraInfoCache cameraInfoCache, OnXmListener onXmListener) {
        this.cache = cameraInfoCache;
        this.listener = onXmListener;
    }

    @Override
    public void onErr(XmErrInfo xmErrInfo) {
        this.listener.onErr(xmErrInfo);
        Logger.logError("AllConfig", "==xmGetAllConfigInfo:" + xmErrInfo.errCode);
    }

    @Override
    public void onSuc() {
        // The caller's listener is handed on, so it receives the encryption result rather than
        // this step's plain success.
        this.cache.getEncryption(this.listener);
    }
}
