package com.nordaren.core.sys;

import com.nordaren.util.task.TaskExecutor;

class LogBridge implements TaskExecutor.MessageListener {

    final XmSystem system;

    LogBridge(XmSystem system) {
        this.system = system;
    }

    @Override
    public void logMessage(String msg) {
        if (system.logger != null) {
            system.logger.log(msg);
        }
    }

}
