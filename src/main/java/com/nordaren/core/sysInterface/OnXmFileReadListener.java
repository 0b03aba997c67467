package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmFileReadEvent;

/**
 * 本地文件播放事件
 */
public interface OnXmFileReadListener {
    void onFileReadEvent(XmFileReadEvent event);
}
