package com.nordaren.util;

/**
 * 记录当前任务运行所在的线程
 */
public class ThreadLogger {

    public static void log(String msg) {
        Logger.logThread(msg);
    }
}
