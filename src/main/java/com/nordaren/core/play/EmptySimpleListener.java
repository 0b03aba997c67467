/*
 * Ignores both success and error, so any call given this listener completes with its outcome
 * dropped.
 */
package com.nordaren.core.play;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

class EmptySimpleListener implements OnXmSimpleListener {
    final XmRealplayController controller;

    EmptySimpleListener(XmRealplayController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuc() {

    }

    @Override
    public void onErr(XmErrInfo err) {

    }
}
