package com.nordaren.core.sysInterface;

/**
 * 收到第一帧视频，以及每个关键帧
 */
public interface OnGetDetailStreamListener {
    void onGetStream();

    void onGetDetailStream(int index, int total);
}
