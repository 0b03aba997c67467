package com.nordaren.common;

/**
 * 云台任务使用的线程日志，同 {@link com.nordaren.util.Logger#logThread(String)}
 */
public class Logger {

    public static void logThread(String msg) {
        com.nordaren.util.Logger.logThread(msg);
    }
}
