/*
 * Thread that runs native initialization with the given init info. It stores the boolean result in
 * the shared AtomicBoolean, which XmInitTask reads after joining the thread.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmSysDataDef;

import java.util.concurrent.atomic.AtomicBoolean;

class InitThread extends Thread {
    final XmInitTask task;
    final AtomicBoolean result;
    final XmSysDataDef.XmInitInfo info;

    InitThread(XmInitTask initTask, AtomicBoolean ab, XmSysDataDef.XmInitInfo xmInitInfo) {
        this.task = initTask;
        this.result = ab;
        this.info = xmInitInfo;
    }

    @Override
    public void run() {
        super.run();
        this.result.set(this.task.system.nativeCore.native_xmInit(this.info));
    }
}
