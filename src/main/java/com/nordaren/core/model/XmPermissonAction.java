package com.nordaren.core.model;

/**
 * Entries are grouped by prefix; inserting one shifts the ordinal of every entry after it.
 */
public enum XmPermissonAction {
	Device_setActions,//设置类
	Device_ctrlActions,//控制类

	Set_VolumeSwitch,//音量开关
	Set_BreathLightState,//呼吸灯
	Set_VolumeValue,//音量设置
	Set_LanguageType,//语言设置
	Set_TimezoneType,//系统时间设置
	Set_InstallState,//随屏显状态设置
	Set_ModifyDeviceName,//修改设备名称
	Set_Brightness,//亮度
	Set_AlarmConfig,//移动侦测设置
	Set_Encryption,//密码

	Ctrl_Upgrade,//检查升级
	Ctrl_Talk,//双向对讲
	Ctrl_SwitchStream,//码流切换
	Ctrl_Playback,//回放
	Ctrl_SearchRemoteFile,//远程文件搜索
	Ctrl_DeleteDevice,//删除设备

	Ctrl_Share,//分享
	Account_AddDev,
	Account_ModifyPsw,
	Ctrl_360Union,
	Ctrl_Reboot,
	Ctrl_calibrate,
	Ctrl_ptzguard,



}
