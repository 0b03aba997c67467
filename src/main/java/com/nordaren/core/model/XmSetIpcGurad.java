/*
 * Describes a patrol request for a pan-tilt camera: user and device ids, a command code, a
 * stop/start/view mode in iEnable, the starting preset and an array of XmPresentParam points.
 * Every field is a plain value reached through its getter and setter, and nothing checks one field
 * against another.
 */
package com.nordaren.core.model;

public class XmSetIpcGurad {

	/**
	 * These are command codes 0 to 4, but setiCommand accepts any int, so comparing iCommand
	 * against them is left to the reader of the object.
	 */
	public static final int PTZ_OPERATION_SET_PRESET= 0x00;
	public static final int PTZ_OPERATION_CLEAR_PRESET = 0x01;
	public static final int PTZ_OPERATION_GOTO_PRESET = 0x02;
	public static final int PTZ_OPERATION_START_TOUR = 0x03;
	public static final int PTZ_OPERATION_STOP_TOUR = 0x04;
	

	int Start_Preset; // 启动的预置点索引
	int iPreset_num; // 开始巡航序号0~15,启动的第一个预置点的位置;Start_Preset=1 iPreset_num=2,它对应的预置点为iGuard[2]
	int iEnable; // 0 停止巡航  1 开始巡航 2 查看巡航(单点查看,同时实时看频联动)
	/**
	 * setiGuard stores the caller's array itself, not a copy, so later changes to that array or
	 * its elements show through getiGuard.
	 */
	XmPresentParam[] iGuard;
	int iversion ;
	int user_id;
	int device_id;
	int iCommand;
	
	public int getDevice_id() {
		return device_id;
	}
	public int getiCommand() {
		return iCommand;
	}
	public  int getUser_id() {
		return user_id;
	}


	public int getIversion() {
		return iversion;
	}


	public int getStart_Preset() {
		return Start_Preset;
	}


	public int getiPreset_num() {
		return iPreset_num;
	}


	public XmPresentParam[] getiGuard() {
		return iGuard;
	}


	public int getiEnable() {
		return iEnable;
	}



	public void setDevice_id(int device_id) {
		this.device_id = device_id;
	}


	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}


	public void setIversion(int iversion) {
		this.iversion = iversion;
	}


	public void setiEnable(int iEnable) {
		this.iEnable = iEnable;
	}


	public void setiCommand(int iCommand) {
		this.iCommand = iCommand;
	}


	public void setStart_Preset(int preset) {
		Start_Preset = preset;
	}


	public void setiPreset_num(int iPreset_num) {
		this.iPreset_num = iPreset_num;
	}


	public void setiGuard(XmPresentParam[] iGuard) {
		this.iGuard = iGuard;
	}
	
}
