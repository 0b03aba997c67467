/*
 * Fetches config for one country through the owner, first with isNTP false, and retries with isNTP
 * true only when that first update returns false.
 */
package com.nordaren.core.httpServer;

final class ConfigUpdateTask implements Runnable {
    final NetConfigManagerImpl owner;
    final String country;

    ConfigUpdateTask(NetConfigManagerImpl owner, String country) {
        this.owner = owner;
        this.country = country;
    }

    @Override
    public void run() {
        if (!owner.updateConfig(false, country)) {
            owner.updateConfig(true, country);
        }
    }
}
