package com.nordaren.core.model;

/**
 * 应用标识（与 manifest 中 PW_CONFIG_SDK_IDENTIFIER_CODE 比较）
 */
public enum XmAppType {
    SHOWMO(0), SHOWMO_COMPAT(1), IPC360(2), IPC360_COMPAT(3), BoYun(4);

    public int value;

    XmAppType(int value) {
        this.value = value;
    }
}
