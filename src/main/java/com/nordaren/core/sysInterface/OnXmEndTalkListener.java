package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmErrInfo;

public interface OnXmEndTalkListener {
    void onSuc();

    void onCloseTalkErr(XmErrInfo info);

    void onTalkClosing();

    void onAlreadyClosed();
}
