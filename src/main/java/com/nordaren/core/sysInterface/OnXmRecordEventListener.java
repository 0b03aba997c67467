package com.nordaren.core.sysInterface;

/**
 * 录像事件监听，交给本地层（native_setRecordListener），由本地层回调
 */
public interface OnXmRecordEventListener {
}
