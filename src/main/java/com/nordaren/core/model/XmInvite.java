/*
 * Holds an invited device's id, custom id, software version and two reserved ints, each set and
 * read through a plain accessor with no check. A new instance has 0 in every int and null as the
 * version until the setters run.
 */
package com.nordaren.core.model;

/**
 * 邀请的设备
 */

public class XmInvite {

    private int mDeviceId;
    private int mCustomId;
    private String mSoftwareVersion;
    private int mReserver1;
    private int mReserver2;

    public int getmDeviceId() {
        return mDeviceId;
    }

    public void setmDeviceId(int deviceId) {
        this.mDeviceId = deviceId;
    }

    public int getmCustomId() {
        return mCustomId;
    }

    public void setmCustomId(int mCustomId) {
        this.mCustomId = mCustomId;
    }

    public String getmSoftwareVersion() {
        return mSoftwareVersion;
    }

    public void setmSoftwareVersion(String mSoftwareVersion) {
        this.mSoftwareVersion = mSoftwareVersion;
    }

    public int getmReserver1() {
        return mReserver1;
    }

    public void setmReserver1(int mReserver1) {
        this.mReserver1 = mReserver1;
    }

    public int getmReserver2() {
        return mReserver2;
    }

    public void setmReserver2(int mReserver2) {
        this.mReserver2 = mReserver2;
    }
}
