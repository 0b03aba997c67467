package com.nordaren.core.sysInterface;

public interface OnCacheStateChangedListener {
    void onCacheStateChanged(int state);
}
