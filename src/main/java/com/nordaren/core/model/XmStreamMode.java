package com.nordaren.core.model;

/**
 * 实时视频码流模式，value 传给 native_xmSwitchStream
 */
public enum XmStreamMode {
    ModeAdapter(0),//自适应
    ModeFluency(1),//流畅
    ModeHd(2);//高清

    public int value;

    XmStreamMode(int value) {
        this.value = value;
    }
}
