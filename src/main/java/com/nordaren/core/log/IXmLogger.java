package com.nordaren.core.log;

/**
 * SDK 日志，格式中的 "{}" 依次替换为参数
 */
public interface IXmLogger {
    void log(String format, Object... args);
}
