package com.nordaren.util;

import java.util.Map;

/**
 * native 崩溃时收集的信息：各线程当前的调用栈
 */
public class CrashInfoProvider {

    public static String getCrashInfo() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            sb.append("Thread ").append(entry.getKey().getName()).append('\n');
            for (StackTraceElement element : entry.getValue()) {
                sb.append("    at ").append(element).append('\n');
            }
        }
        return sb.toString();
    }
}
