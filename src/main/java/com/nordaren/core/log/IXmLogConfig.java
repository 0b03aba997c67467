package com.nordaren.core.log;

public interface IXmLogConfig {
    /**
     * 设置日志文件，之后的日志同时追加写入该文件
     */
    void setFileName(String fileName);
}
