package com.nordaren.core.model;

/**
 * 被拦截的视频流（OnInterceptStream.onInterceptVedioStream），带鱼眼参数与SPS/PPS
 */
public class XmVedioStream {

    public final static int IFrameType = 1;

    public final static int PFrameType = 2;

    //流的类型
    private int mType;

    //流
    private byte[] mStreamBuffer;

    //偏移量
    private int mOffset;
    //长度
    private int mLength;

    private float mCenterX;
    private float mCenterY;
    private float mRadius;
    private int mTilt;
    private byte[] mSPSBuffer;
    private byte[] mPPSBuffer;

    public XmVedioStream(int type, byte[] streamBuffer, int offset, int length) {
        mType = type;
        mStreamBuffer = streamBuffer;
        mOffset = offset;
        mLength = length;
    }

    public int getmType() {
        return mType;
    }

    public byte[] getmStreamBuffer() {
        return mStreamBuffer;
    }

    public int getmOffset() {
        return mOffset;
    }

    public int getmLength() {
        return mLength;
    }

    public float getmCenterX() {
        return mCenterX;
    }

    public void setmCenterX(float mCenterX) {
        this.mCenterX = mCenterX;
    }

    public float getmCenterY() {
        return mCenterY;
    }

    public void setmCenterY(float mCenterY) {
        this.mCenterY = mCenterY;
    }

    public float getmRadius() {
        return mRadius;
    }

    public void setmRadius(float mRadius) {
        this.mRadius = mRadius;
    }

    public int getmTilt() {
        return mTilt;
    }

    public void setmTilt(int mTilt) {
        this.mTilt = mTilt;
    }

    public byte[] getmSPSBuffer() {
        return mSPSBuffer;
    }

    public void setmSPSBuffer(byte[] mSPSBuffer) {
        this.mSPSBuffer = mSPSBuffer;
    }

    public byte[] getmPPSBuffer() {
        return mPPSBuffer;
    }

    public void setmPPSBuffer(byte[] mPPSBuffer) {
        this.mPPSBuffer = mPPSBuffer;
    }
}
