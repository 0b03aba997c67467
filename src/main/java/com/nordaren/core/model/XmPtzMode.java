package com.nordaren.core.model;

/**
 * 全景拼接模式，value 传给 native_startUnion
 */
public enum XmPtzMode {
    ModeHorizontal(0),//水平一圈
    ModeFull(1);//全景

    public int value;

    XmPtzMode(int value) {
        this.value = value;
    }
}
