package com.nordaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;

/**
 * 设备 TF 卡上的一段录像
 */
public class XmRemoteFile implements Parcelable {

    public static final Parcelable.Creator CREATOR = new XmRemoteFileCreator();

    public String fileName;
    public Time startTime;
    public Time endTime;
    public int fileSize;

    public String getFileName() {
        return fileName;
    }

    public Time getStartTime() {
        return startTime;
    }

    public Time getEndTime() {
        return endTime;
    }

    public int getFileSize() {
        return fileSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeLong(startTime == null ? 0 : startTime.toMillis(false));
        dest.writeLong(endTime == null ? 0 : endTime.toMillis(false));
        dest.writeInt(fileSize);
    }

    @Override
    public String toString() {
        return "XmRemoteFile{fileName='" + fileName + "', startTime=" + startTime + ", endTime=" + endTime
                + ", fileSize=" + fileSize + '}';
    }
}
