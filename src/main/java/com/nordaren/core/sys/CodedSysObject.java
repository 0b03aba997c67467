/*
 * Passes the int to BaseSysObject and keeps its own copy as code.
 */
package com.nordaren.core.sys;

public class CodedSysObject extends BaseSysObject {
    protected int code;

    protected CodedSysObject(int i) {
        super(i);
        this.code = i;
    }
}
