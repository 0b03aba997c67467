package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmErrInfo;

public interface OnCheckVerifyCodeListener {
    void onSuc();

    void onErr(XmErrInfo info);

    void onCodeNotCorrect();

    void onCodeNotExist();
}
