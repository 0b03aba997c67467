package com.android.camera.listener;

import java.io.Serializable;

/**
 * 
 * 摄像机告警记录（SDK 告警的可序列化副本，附带商家 ID 与日期），存于本地告警库
 * 
 *
 */
public class AlarmRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    public String Mc_id;
    public String mAlarmDate;
    public int mAlarmCode;
    public int mAlarmMode;
    public int mAlarmType;
    public int mBeginTime;
    public int mEndTime;
    public int mCameraId;
    public int mCcid;
    public int mClientId;
    public int mDeviceId;
    public int mRecordId;
    public int mTfState;

    public String getMc_id() { return Mc_id; }
    public void setMc_id(String mc_id) { Mc_id = mc_id; }
    public String getmAlarmDate() { return mAlarmDate; }
    public void setmAlarmDate(String mAlarmDate) { this.mAlarmDate = mAlarmDate; }
    public int getmAlarmCode() { return mAlarmCode; }
    public void setmAlarmCode(int mAlarmCode) { this.mAlarmCode = mAlarmCode; }
    public int getmAlarmMode() { return mAlarmMode; }
    public void setmAlarmMode(int mAlarmMode) { this.mAlarmMode = mAlarmMode; }
    public int getmAlarmType() { return mAlarmType; }
    public void setmAlarmType(int mAlarmType) { this.mAlarmType = mAlarmType; }
    public int getmBeginTime() { return mBeginTime; }
    public void setmBeginTime(int mBeginTime) { this.mBeginTime = mBeginTime; }
    public int getmEndTime() { return mEndTime; }
    public void setmEndTime(int mEndTime) { this.mEndTime = mEndTime; }
    public int getmCameraId() { return mCameraId; }
    public void setmCameraId(int mCameraId) { this.mCameraId = mCameraId; }
    public int getmCcid() { return mCcid; }
    public void setmCcid(int mCcid) { this.mCcid = mCcid; }
    public int getmClientId() { return mClientId; }
    public void setmClientId(int mClientId) { this.mClientId = mClientId; }
    public int getmDeviceId() { return mDeviceId; }
    public void setmDeviceId(int mDeviceId) { this.mDeviceId = mDeviceId; }
    public int getmRecordId() { return mRecordId; }
    public void setmRecordId(int mRecordId) { this.mRecordId = mRecordId; }
    public int getmTfState() { return mTfState; }
    public void setmTfState(int mTfState) { this.mTfState = mTfState; }
}
