package com.nordaren.core.sys;

import com.nordaren.core.model.XmLanguage;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.Logger;

class GetLanguageTask implements Runnable {
    final CameraInfoCache manager;
    final OnXmListener<XmLanguage> listener;

    GetLanguageTask(CameraInfoCache manager, OnXmListener<XmLanguage> listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.info("xmGetLanguage thread");
        XmLanguage language = manager.nativeApi.native_xmGetLangType(manager.handle);
        if (language == null) {
            listener.onErr(manager.errorSource.xmGetErrInfo());
        } else {
            manager.allConfig.setLanguageType(language.getLangType());
            listener.onSuc(language);
        }
        manager.languageGetTask = null;
    }
}
