/*
 * Delayed retry posted by ReconnectCallback, which runs the monitor's throttled tryReconnect
 * again.
 */
package com.nordaren.core.sys;

class ReconnectTask implements Runnable {

    final ReconnectCallback owner;

    ReconnectTask(ReconnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.tryReconnect();
    }
}
