package com.nordaren.core.sys;

/**
 * 系统通知的接收方标记
 */
class SystemNotifier {

    interface Listener {
    }
}
