package com.nordaren.core.sys;

public class CodedSysObject extends BaseSysObject {
    protected int code;

    protected CodedSysObject(int i) {
        this.code = i;
    }
}
