package com.nordaren.core.model;

/**
 * 被拦截的音频流（OnInterceptStream.onInterceptAudioStream）
 */
public class XmAudioStream {

    public final static int PcmType = 1;

    public final static int G711Type = 3;

    //流的类型
    private int mType;

    //流
    private byte[] mStreamBuffer;

    //偏移量
    private int mOffset;
    //长度
    private int mLength;

    public XmAudioStream(int type, byte[] streamBuffer, int offset, int length) {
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
}
