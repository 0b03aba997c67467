package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmErrInfo;

public interface OnXmBeginTalkListener {
    void onSuc();

    void onIPCIsTalking();

    void onAlreadyTalking();

    void onNoRecordPermission();

    void onOpenTalkErr(XmErrInfo info);
}
