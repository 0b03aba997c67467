/*
 * Holds one patrol point: its name, how long to stay there and its XmZoomPara position;
 * XmSetIpcGurad keeps an array of these. It has plain setters and getters and no checks.
 */
package com.nordaren.core.model;

public class XmPresentParam {

	
	/**
	 *巡航点名
	 */
	String pointname;
	public void setPointname(String pointname) {
		this.pointname = pointname;
	}

	/**
	 * 巡航点坐标
	 * @param para
	 */
	public void setPara(XmZoomPara para) {
		this.para = para;
	}

	public void setPresentTime(int presentTime) {
		this.presentTime = presentTime;
	}

	/**
	 * 每个巡航点停留时间
	 */
	int presentTime;
	
	/**
	 * 巡航点坐标
	 */
	XmZoomPara para;

	public int getPresentTime() {
		return presentTime;
	}

	public String getPointname() {
		return pointname;
	}

	public XmZoomPara getPara() {
		return para;
	}
}
