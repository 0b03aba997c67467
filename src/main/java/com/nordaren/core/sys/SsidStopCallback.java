/*
 * Supplies the stop callback for SsidBindController; its onDone takes no action.
 */
package com.nordaren.core.sys;

class SsidStopCallback implements SystemApi.Callback {
    private final SsidBindController owner;

    SsidStopCallback(SsidBindController owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
    }
}
