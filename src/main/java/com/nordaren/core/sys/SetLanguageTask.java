/*
 * Sends a language type to the camera on a worker thread. On success the type is cached in
 * allConfig, observers are told Language changed, and onSuc follows; on failure the cache is left
 * as it was and the listener receives the manager's last error. The languageSetTask slot is
 * cleared either way.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmInfoCacheState;
import com.nordaren.core.model.XmLanguage;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class SetLanguageTask implements Runnable {
    final CameraInfoCache manager;
    final XmLanguage language;
    final OnXmSimpleListener listener;

    SetLanguageTask(CameraInfoCache manager, XmLanguage language, OnXmSimpleListener listener)
    {
        this.manager = manager;
        this.language = language;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmSetLanguageType thread");
        boolean r = manager.nativeApi.native_xmSetLangType(manager.handle, language.getLangType());
        if (!r) listener.onErr(manager.errorSource.xmGetErrInfo());
        else
        {
            manager.allConfig.setLanguageType(language.getLangType());
            manager.notifyCacheStateChanged(XmInfoCacheState.Language);
            listener.onSuc();
        }
        manager.languageSetTask = null;
    }
}
