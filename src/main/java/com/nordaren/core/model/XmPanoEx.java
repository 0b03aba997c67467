/*
 * Holds extended panorama data: a long type, sensor and lens strings, and a byte array of
 * correction data. The no-argument constructor sets the correction data to an empty array rather
 * than null, so getmCorrectData on such an object has length 0. The four-argument constructor and
 * the setter store whatever array is passed, null included, by reference.
 */
package com.nordaren.core.model;

public class XmPanoEx {
    private long mPanoTypeEx;
    private String mSensor;
    private String mLens;
    private byte[] mCorrectData;

    public XmPanoEx() {
        mCorrectData = new byte[0];
    }

    public XmPanoEx(long panoTypeEx, String sensor, String lens, byte[] correctData) {
        mPanoTypeEx = panoTypeEx;
        mSensor = sensor;
        mLens = lens;
        mCorrectData = correctData;
    }

    public void setmPanoTypeEx(long mPanoTypeEx) {
        this.mPanoTypeEx = mPanoTypeEx;
    }

    public void setmSensor(String mSensor) {
        this.mSensor = mSensor;
    }

    public void setmLens(String mLens) {
        this.mLens = mLens;
    }

    public void setmCorrectData(byte[] mCorrectData) {
        this.mCorrectData = mCorrectData;
    }

    public long getmPanoTypeEx() {
        return mPanoTypeEx;
    }

    public String getmSensor() {
        return mSensor;
    }

    public String getmLens() {
        return mLens;
    }

    public byte[] getmCorrectData() {
        return mCorrectData;
    }
}
