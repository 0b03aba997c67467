package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;

public interface OnXmBindListener {
    void addedByOther(String uuid, String owner);

    void addedBySelf(String uuid, String owner);

    void addedSuccess(XmDevice device);

    void onDevConnectMgrErr(String uuid);

    void addErr(String uuid, XmErrInfo info);
}
