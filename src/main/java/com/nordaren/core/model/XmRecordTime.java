package com.nordaren.core.model;

public class XmRecordTime {

    private int recordTime;

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

}
