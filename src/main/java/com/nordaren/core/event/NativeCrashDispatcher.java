/*
 * Tells each crash callback about a native crash, passing what CrashInfoProvider.getCrashInfo
 * returns at dispatch time instead of any data on the event.
 */
package com.nordaren.core.event;

import com.nordaren.util.CrashInfoProvider;

class NativeCrashDispatcher implements XmSysEventDistributor.ReceiverCallback {
    final XmSysEventDistributor distributor;

    NativeCrashDispatcher(XmSysEventDistributor _distributor) {
        this.distributor = _distributor;
    }

    /**
     * getCrashInfo is called again for each receiver rather than once per event.
     */
    @Override
    public void onDispatch(Object eventReceiver) {
        ((XmSysEvent.onXmNativeCrashCallback)eventReceiver).onCrashed(CrashInfoProvider.getCrashInfo());
    }
}
