/*
 * Changes the live stream quality on a worker thread. An adaptive request is sent to the native
 * side as HD. On success streamMode keeps the requested mode and adaptiveStreamMode the mode
 * actually used, observers are notified and the listener hears success. On failure both modes stay
 * unchanged and the cached system error is reported.
 */
package com.nordaren.core.play;

import com.nordaren.core.model.XmStreamMode;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.ThreadUtils;

class SwitchStreamTask implements Runnable {
    final XmRealplayController controller;
    final XmStreamMode mode;
    final OnXmSimpleListener listener;

    SwitchStreamTask(XmRealplayController controller, XmStreamMode mode, OnXmSimpleListener listener) {
        this.controller = controller;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void run() {
        ThreadUtils.setThreadName("xmSwitchStream thread");
        // E.g. ModeAdapter sends ModeHd.value to the native side, then stores streamMode =
        // ModeAdapter and adaptiveStreamMode = ModeHd.
        XmStreamMode realMode = mode;
        if (realMode == XmStreamMode.ModeAdapter)
            realMode = XmStreamMode.ModeHd;
        if (controller.native_xmSwitchStream(realMode.value)) {
            controller.streamMode = mode;
            controller.adaptiveStreamMode = realMode;
            controller.notifyStreamModeChange();
            listener.onSuc();
        } else {
            listener.onErr(XmSystem.getInstance().xmGetErrInfo());
        }
    }
}
