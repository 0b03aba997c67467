/*
 * Holds a set of guard points: a version, an enable flag, a point count and an array of
 * XmPresentParam, with plain getters and setters. The count and the array are set separately, so
 * iPreset_num can differ from the array length. The fields have no access modifier, so any class
 * in this package can also write them directly, and the default constructor leaves the array null.
 */
package com.nordaren.core.model;

/**
 * 看护点信息
 */
public class XmIpcGuardInfo {
    int iversion;
    int iEnable;
    int iPreset_num;//包含点的个数，
    XmPresentParam[] iGuard;

    public XmIpcGuardInfo() {

    }

    public int getIversion() {
        return iversion;
    }
    public int getiEnable() {
        return iEnable;
    }
    public int getiPreset_num() {
        return iPreset_num;
    }
    public XmPresentParam[] getiGuard() {
        return iGuard;
    }
    public void setIversion(int iversion) {
        this.iversion = iversion;
    }
    public void setiEnable(int iEnable) {
        this.iEnable = iEnable;
    }
    public void setiPreset_num(int iPreset_num) {
        this.iPreset_num = iPreset_num;
    }
    public void setiGuard(XmPresentParam[] iGuard) {
        this.iGuard = iGuard;
    }
}
