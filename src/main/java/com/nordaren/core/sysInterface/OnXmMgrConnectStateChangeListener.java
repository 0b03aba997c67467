package com.nordaren.core.sysInterface;

public interface OnXmMgrConnectStateChangeListener {
    void onChange(boolean connected);
}
