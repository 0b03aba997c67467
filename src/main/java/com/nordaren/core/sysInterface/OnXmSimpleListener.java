package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmErrInfo;

public interface OnXmSimpleListener {
    void onSuc();

    void onErr(XmErrInfo info);
}
