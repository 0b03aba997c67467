package com.nordaren.core.sysInterface;

/**
 * 绑定过滤器：返回 true 表示该设备(uuid)不处理
 */
public interface IDeviceBindFilter {
    boolean filter(String uuid);
}
