/*
 * Reports one file-reading or decoding event through getters only: mEventType holds one of the
 * constants below, and curMs and totalMs hold a current and a total time. No method here assigns
 * the fields. On an instance whose fields are untouched, mEventType is 0, the same as
 * EventTypeSecurityOK.
 */
package com.nordaren.core.model;

public class XmFileReadEvent {

    /**
     * 文件读取结束
     */
    public static final int EventTypeFileReadEND = 1;
    /**
     * 解码了，发现时间变化了
     */
    public static final int EventTypeFileReadTime = 2;
    /**
     * 解码了，发现不是mp4格式错误
     */
    public static final int EventTypeFileNotMp4 = 3;
    /**
     * 没转码，只是转换了时间
     */
    public static final int EventTypeFileTransTime = 4;
    /**
     * 故障通知
     */
    public static final int EventTypeNeedDefaultPsw = 5;
    public static final int EventTypeDefaultPswError = 6;
    /**
     * 故障通知
     */
    public static final int EventTypeNeedCustomPsw = 7;
    public static final int EventTypeCustomPswError = 8;
    /**
     * 安全校验通过
     */
    public static final int EventTypeSecurityOK = 0;
    /**
     * With this one, the values 0 to 9 are each used exactly once.
     */
    public static final int EventDataError = 9;

    private int mEventType;
    private int curMs;
    private int totalMs;//总时长

    public int getmEventType() {
        return mEventType;
    }

    public int getTotalMs() {
        return totalMs;
    }

    public int getCurMs() {
        return curMs;
    }
}
