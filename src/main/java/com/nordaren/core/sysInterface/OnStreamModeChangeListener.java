package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmStreamMode;

public interface OnStreamModeChangeListener {
    void onStreamModeChange(XmStreamMode mode);
}
