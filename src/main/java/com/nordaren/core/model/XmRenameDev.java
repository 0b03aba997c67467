/*
 * Pairs a camera id with the new name for that device; both are plain values with getters and
 * setters.
 */
package com.nordaren.core.model;

public class XmRenameDev {
	public int getCameraId() {
		return cameraId;
	}

	public void setCameraId(int cameraId) {
		this.cameraId = cameraId;
	}

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

	private int cameraId;
	private String newName;
}
