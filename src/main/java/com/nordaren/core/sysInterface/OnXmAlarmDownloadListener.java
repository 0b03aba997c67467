package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmErrInfo;

public interface OnXmAlarmDownloadListener {
    void onSuccess();

    void onErr(XmErrInfo info);

    void onPicNotExist();

    void onTfCardNotExist();
}
