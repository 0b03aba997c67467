package com.nordaren.util;

/**
 * 给当前任务线程起名，便于日志与调试时区分
 */
public class ThreadUtils {

    public static void setThreadName(String name) {
        Thread.currentThread().setName(name);
    }
}
