/*
 * Supplies the stop callback for LanBindController; its onDone takes no action.
 */
package com.nordaren.core.sys;

class LanStopCallback implements SystemApi.Callback {
    private final LanBindController owner;

    LanStopCallback(LanBindController owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
    }
}
