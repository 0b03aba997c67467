package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmSecurityEvent;

/**
 * 播放加密事件
 */
public interface OnSecurityListener {
    void onSecurityNotify(XmSecurityEvent event);
}
