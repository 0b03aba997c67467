/*
 * Rebuilds XmRemoteFile objects from a Parcel for Android's Parcelable.Creator contract; the
 * untyped createFromParcel and newArray hand off to typed helpers.
 */
package com.nordaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;

/* package */
final class XmRemoteFileCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel paramParcel) {
		return this.readRemoteFile(paramParcel);
	}

	/**
	 * Reads name, start millis, end millis, then size, in this fixed order, so a Parcel laid out
	 * any other way would shift every later field.
	 */
	public XmRemoteFile readRemoteFile(Parcel paramParcel) {
		XmRemoteFile rf = new XmRemoteFile();
		rf.fileName = paramParcel.readString();
		rf.startTime = new Time();
		rf.startTime.set(paramParcel.readLong());
		rf.endTime = new Time();
		rf.endTime.set(paramParcel.readLong());
		rf.fileSize = paramParcel.readInt();
		
		return rf;
	}

	public Object[] newArray(int paramInt) {
		return this.newRemoteFileArray(paramInt);
	}

	public XmRemoteFile[] newRemoteFileArray(int paramInt) {
		return new XmRemoteFile[paramInt];
	}
}
