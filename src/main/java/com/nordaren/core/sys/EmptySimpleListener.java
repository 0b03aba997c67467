/*
 * Simple listener whose success and error callbacks do nothing. It keeps a reference to the system
 * but never reads it.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

class EmptySimpleListener implements OnXmSimpleListener {
    final XmSystem system;

    EmptySimpleListener(XmSystem xmSystem) {
        this.system = xmSystem;
    }

    public void onErr(XmErrInfo xmErrInfo) {
    }

    public void onSuc() {
    }
}
