package com.nordaren.core.model;

public class XmRemotePlayOver {

    private int mCameraId;

    public int getmCameraId() {
        return mCameraId;
    }

    public void setmCameraId(int mCameraId) {
        this.mCameraId = mCameraId;
    }

}
