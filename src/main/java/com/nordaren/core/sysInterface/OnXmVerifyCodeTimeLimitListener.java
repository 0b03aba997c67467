package com.nordaren.core.sysInterface;

public interface OnXmVerifyCodeTimeLimitListener {
    void onTimeChange(String username, Integer remainingSeconds);
}
