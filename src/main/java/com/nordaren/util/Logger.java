package com.nordaren.util;

/**
 * SDK 任务线程的简短日志，输出经 {@link com.nordaren.util.log.Logger}
 */
public class Logger {

    private static final String TAG = "XmSdk";

    public static void info(String msg) {
        com.nordaren.util.log.Logger.logDebug(TAG, msg);
    }

    public static void log(String msg) {
        com.nordaren.util.log.Logger.logDebug(TAG, msg);
    }

    public static void logThread(String msg) {
        com.nordaren.util.log.Logger.logDebug(TAG, msg + " [" + Thread.currentThread().getName() + "]");
    }

    public static void logError(String tag, String content) {
        com.nordaren.util.log.Logger.logError(tag, content);
    }
}
