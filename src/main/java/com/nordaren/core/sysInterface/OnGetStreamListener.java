package com.nordaren.core.sysInterface;

/**
 * 收到第一帧视频
 */
public interface OnGetStreamListener {
    void onGetStream();
}
