/*
 * Forwards network error messages from TaskExecutor to the system logger, dropping them while the
 * logger is null.
 */
package com.nordaren.core.sys;

import com.nordaren.time.task.TaskExecutor;

class LogBridge implements TaskExecutor.NetErrorListener {

    final XmSystem system;

    LogBridge(XmSystem system) {
        this.system = system;
    }

    @Override
    public void onError(String msg) {
        if (system.logger != null) {
            system.logger.log(msg);
        }
    }

}
