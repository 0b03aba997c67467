package com.nordaren.core.model;

/**
 * 报警开关信息：state 0 关 1 开，mode 为各报警模式参数
 */
public class XmAlarmInfo {

    private int state;
    private int[] mode = new int[2];

    public XmAlarmInfo() {
    }

    public XmAlarmInfo(int state) {
        this.state = state;
    }

    public XmAlarmInfo(int state, int[] mode) {
        this.state = state;
        this.mode = mode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int[] getMode() {
        return mode;
    }

    public void setMode(int[] mode) {
        this.mode = mode;
    }
}
