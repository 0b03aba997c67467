package com.nordaren.core.sysInterface;

/**
 * 码流统计接口，每秒回调一次视频/音频码率（KB/s）
 */
public interface INordaRenStreamCalculator {

    void registerOnStreamRateListener(OnStreamRateListener listener);

    void unregisterOnStreamRateListener(OnStreamRateListener listener);
}
