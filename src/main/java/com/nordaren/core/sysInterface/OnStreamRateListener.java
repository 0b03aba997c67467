package com.nordaren.core.sysInterface;

/**
 * 码率回调（KB/s）
 */
public interface OnStreamRateListener {
    void onStreamRate(long videoRate, long audioRate);
}
