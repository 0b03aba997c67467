package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmErrInfo;

public interface OnXmDetailListener<T, E> {
    void onSuc(T result);

    void onErr(E detail, XmErrInfo info);
}
