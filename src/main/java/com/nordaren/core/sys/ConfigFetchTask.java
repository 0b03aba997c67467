package com.nordaren.core.sys;

import com.nordaren.core.model.XmAllConfigInfo;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次取回设备的全部配置，结果通知所有等待中的监听者
 */
class ConfigFetchTask implements Runnable {
    final CameraInfoCache cache;

    ConfigFetchTask(CameraInfoCache cameraInfoCache) {
        this.cache = cameraInfoCache;
    }

    @Override
    public void run() {
        Logger.info("xmGetAllConfigInfo thread");
        XmAllConfigInfo info = cache.nativeApi.native_xmGetAllConfigInfo(cache.handle);
        XmErrInfo errInfo = null;
        synchronized (CameraInfoCache.configLock) {
            if (info != null) {
                cache.allConfig = info;
                cache.configLoaded = true;
            } else {
                cache.configFetchAttempts++;
                errInfo = cache.errorSource.xmGetErrInfo();
            }
        }
        cache.logger.log("@xmGetAllConfigInfo cameraid:{} suc:{} attempts:{}", cache.handle, info != null, cache.configFetchAttempts);
        List<OnXmSimpleListener> listeners;
        synchronized (CameraInfoCache.listenerLock) {
            listeners = new ArrayList<>(cache.pendingConfigListeners);
            cache.pendingConfigListeners.clear();
            cache.configFetching = false;
        }
        for (OnXmSimpleListener l : listeners) {
            try {
                if (errInfo == null) {
                    l.onSuc();
                } else {
                    l.onErr(errInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cache.configTask = null;
    }
}
