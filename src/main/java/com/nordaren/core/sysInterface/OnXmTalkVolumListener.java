package com.nordaren.core.sysInterface;

public interface OnXmTalkVolumListener {
    void onVolumeChange(int volume);
}
