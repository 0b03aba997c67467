package com.nordaren.core.model;

public class XmTimezone {

    private int zoneType;

    public XmTimezone(Integer zoneType) {
        this.zoneType = zoneType == null ? 0 : zoneType;
    }

    public int getZoneType() {
        return zoneType;
    }

    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }
}
