/*
 * Carries a JPG source as a type, a file name, and a byte buffer with an offset and length into
 * it. Instances are built either all at once through the five-argument constructor or field by
 * field through setters. Nothing checks that offset plus length fits the buffer or that the type
 * matches which of name or buffer is filled.
 */
package com.nordaren.core.model;

public class XmJpgStream {

    public final static int RawStreamType = 1;

    public final static int FilenameType = 2;


    //流的类型
    private int mType;

    private String mFilename;

    //流
    private byte[] mStreamBuffer;

    //偏移量
    private int mOffset;
    //长度
    private int mLength;

    /**
     * Leaves mType at 0, which is neither RawStreamType (1) nor FilenameType (2), and the name and
     * buffer null until set.
     */
    public XmJpgStream() {
    }

    /**
     * The buffer reference is stored, not copied, so later writes to the caller's array show
     * through getmStreamBuffer.
     */
    public XmJpgStream(int type, String filename, byte[] streamBuffer, int offset, int length) {
        mType = type;
        mStreamBuffer = streamBuffer;
        mOffset = offset;
        mLength = length;
        mFilename = filename;
    }

    public String getmFilename() {
        return mFilename;
    }

    public void setmFilename(String mFilename) {
        this.mFilename = mFilename;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public byte[] getmStreamBuffer() {
        return mStreamBuffer;
    }

    public void setmStreamBuffer(byte[] mStreamBuffer) {
        this.mStreamBuffer = mStreamBuffer;
    }

    public int getmOffset() {
        return mOffset;
    }

    public void setmOffset(int mOffset) {
        this.mOffset = mOffset;
    }

    public int getmLength() {
        return mLength;
    }

    public void setmLength(int mLength) {
        this.mLength = mLength;
    }
}
