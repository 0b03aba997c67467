/*
 * Carries a security event code, meant to be one of the five constants below, together with a
 * security version number.
 */
package com.nordaren.core.model;

/**
 * 安全事件
 */
public class XmSecurityEvent {
    //安全事件类型定义
    final static  public int EventSecurityOK = 0;//初始化等成功
    final static  public int EventSecurityNeedDefaultPsw = 1;//需要设置默认密码
    final static  public int EventSecurityDefaultPswError = 2;//默认密码不符，本地没有自定义账号密码，可选设备重启，重置机器 （跳转默认密码界面）
    final static  public int EventSecurityNeedCustomPsw = 3;//需要自定义账号密码
    final static  public int EventSecurityCustomPswError = 4;//自定义账号密码不符，设备重启或重置（两个界面切换）

    /**
     * Any int is stored here and nothing checks it against the constants, so a comparison with
     * them may find no match.
     */
    private int mEventType;
    private int mSecurityVersion;

    public int getmEventType() {
        return mEventType;
    }

    public void setmEventType(int mEventType) {
        this.mEventType = mEventType;
    }

    public int getmSecurityVersion() {
        return mSecurityVersion;
    }

    public void setmSecurityVersion(int mSecurityVersion) {
        this.mSecurityVersion = mSecurityVersion;
    }
}
