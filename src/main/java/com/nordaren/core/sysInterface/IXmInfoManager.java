package com.nordaren.core.sysInterface;

import android.support.annotation.NonNull;

import com.nordaren.core.model.XmAlarm;
import com.nordaren.core.model.XmAlarmInfo;
import com.nordaren.core.model.XmEncryption;
import com.nordaren.core.model.XmInfoCacheState;
import com.nordaren.core.model.XmInstallState;
import com.nordaren.core.model.XmIpcGuardInfo;
import com.nordaren.core.model.XmLanguage;
import com.nordaren.core.model.XmLedBright;
import com.nordaren.core.model.XmMotionParam;
import com.nordaren.core.model.XmRecordTime;
import com.nordaren.core.model.XmSetIpcGurad;
import com.nordaren.core.model.XmTFCard;
import com.nordaren.core.model.XmTimezone;
import com.nordaren.core.model.XmVolume;
import com.nordaren.core.model.XmWifi;

import java.util.HashMap;
import java.util.List;

/**
 * 摄像机属性交互对象;摄像机属性的 查询、读取、设置为同步方法；
 * 对于可以自定血型、主动发起的事件交互、或耗时较长方式，进行异步方式
 */
public interface IXmInfoManager {

	/**
	 * 获取摄像机版本
	 *
	 * @param listener 返回摄像机的版本信息
	 * @return true OK
	 */
	boolean xmGetCameraVersion(@NonNull OnXmListener<String> listener);

	/**
	 * 设置摄像机密码
	 *
	 * @param psw      摄像机密码, 至少4位
	 * @param listener
	 * @return true OK
	 */
	boolean xmSetApPsw(String psw, @NonNull OnXmSimpleListener listener);


	/**
	 * 获取摄像机控制控制锁
	 *
	 * @param listener
	 * @return true OK
	 */
	boolean xmGetPTZTrackSwitchState(@NonNull OnXmListener<Boolean> listener);

	/**
	 * 设置摄像机控制控制锁
	 *
	 * @param state    设置锁的状态，是否上锁
	 * @param listener
	 * @return true OK
	 */
	boolean xmSetPTZTrackSSwitchState(boolean state, @NonNull OnXmSimpleListener listener);

	/**
	 * 获取隐私守护
	 *
	 * @param listener
	 * @return true OK
	 */
	boolean xmGetPtzGuard(@NonNull OnXmListener<XmIpcGuardInfo> listener);

	/**
	 * 设置隐私守护
	 *
	 * @param privacyGuard 设置默认锁的状态，是否上锁
	 * @param listener
	 * @return true OK
	 */
	boolean xmSetPtzGuard(XmSetIpcGurad privacyGuard, @NonNull OnXmSimpleListener listener);

	/**
	 * 获取记录设置
	 *
	 * @param listner
	 * @return true OK
	 */
	boolean xmGetRecordTime(@NonNull OnXmListener<XmRecordTime> listner);

	/**
	 * 设置报警设置
	 *
	 * @param recordTime 报警时间的0x16进制标识
	 * @param listener   监听器
	 * @return true OK
	 */
	boolean xmSetRecordTime(XmRecordTime recordTime, @NonNull OnXmSimpleListener listener);


	/**
	 * 获取灯光参数
	 *
	 * @param listener 发起之后等待获取摄像机参数信息
	 * @return true OK
	 */
	boolean xmGetLmParam(@NonNull OnXmListener<XmLedBright> listener);


	/**
	 * 设置灯光参数
	 *
	 * @param ledBright 获取灯光参数的0x16进制标识
	 * @param listener  发起之后，的操作是否成功（非摄像机的成功）
	 * @return true OK
	 */
	boolean xmSetLmParam(XmLedBright ledBright, @NonNull OnXmSimpleListener listener);


	/**
	 * 获取夜视状态参数
	 *
	 * @param listener 返回获取到夜视的0x16进制标识
	 * @return true OK
	 */
	boolean xmGetBrightness(@NonNull OnXmListener<XmLedBright> listener);


	/**
	 * 设置夜视状态参数
	 *
	 * @return true OK
	 */
	boolean xmSetBrightness(int mode, @NonNull OnXmSimpleListener listener);

	/**
	 * 设置夜视模式
	 *
	 * @return true OK
	 */
	boolean xmSetBrightnessMode(int mode, @NonNull OnXmSimpleListener listener);


	/**
	 * 获取呼吸灯状态
	 *
	 * @param listener 返回呼吸灯是否开启
	 * @return true OK
	 */
	boolean xmGetBreathLightState(@NonNull OnXmListener<Boolean> listener);


	/**
	 * 设置呼吸灯状态
	 *
	 * @param listener 设置结果的返回
	 * @param state    是否开启呼吸灯
	 * @return true OK
	 */
	boolean xmSetBreathLightState(@NonNull OnXmSimpleListener listener, boolean state);

	/**
	 * 获取提示音开关状态
	 *
	 * @param listener 返回提示音开关状态
	 * @return true OK
	 */
	boolean xmGetVolumeState(@NonNull OnXmVolumeSwitchListener listener);


	/**
	 * 设置提示音开关
	 *
	 * @param type     提示音类型
	 * @param enable   是否设置为启用(播放)该状态的音频
	 * @param listener
	 * @return true OK
	 */
	boolean xmSetVolumeSwitch(@NonNull OnXmSimpleListener listener, @NonNull XmVolume.TipVolumeType type, boolean enable);

	/**
	 * 设置提示音开关
	 *
	 * @param volumeSwitchs 28，29，30 key：提示音  boolean：是否设置为启用(播放)该状态的音频
	 * @return true OK
	 */
	boolean xmSetVolumeSwitch(@NonNull OnXmSimpleListener listener, @NonNull HashMap<XmVolume.TipVolumeType, Boolean> volumeSwitchs);

	/**
	 * 设置提示音值
	 *
	 * @param volumeValues 20，21 key：音频值  Integer：音频值 大小
	 * @return true OK
	 */
	boolean xmSetVolumeValues(@NonNull OnXmSimpleListener listener, @NonNull HashMap<XmVolume.VolumeValueType, Integer> volumeValues);

	/**
	 * 设置提示音值
	 *
	 * @param type  20，21
	 * @param value 值 大小
	 * @return true OK
	 */
	boolean xmSetVolumeValue(@NonNull OnXmSimpleListener listener, @NonNull XmVolume.VolumeValueType type, int value);

	/**
	 * 同时设置提示音开关 和 提示音值
	 *
	 * @param volumeValues  20，21 key：音频值  Integer：音频值 大小
	 * @param volumeSwitchs 28，29，30 key：提示音  boolean：是否设置为启用(播放)该状态的音频
	 * @return true OK
	 */
	boolean xmSetVolumeSwitchAndValues(@NonNull OnXmSimpleListener listener, @NonNull HashMap<XmVolume.VolumeValueType, Integer> volumeValues, @NonNull HashMap<XmVolume.TipVolumeType, Boolean> volumeSwitchs);


	/**
	 * 获取报警状态 参数,此接口返回的是报警的服务器的参数，和设备发送上来的参数 不是同个内容
	 *
	 * @param listener 返回服务器的报警状态参数，以及所有的移动侦测算法参数
	 * @return true OK
	 */
	boolean xmGetAlarmSwitchState(@NonNull OnXmListener<XmAlarmInfo> listener);


	/**
	 * 设置移动侦测报警默认和开关参数
	 *
	 * @param motionData 获取服务器返回的参数，移动距离在设备上，同获取交互
	 * @param listener   发起之后，的操作是否成功（非摄像机的成功）
	 * @return true OK
	 */
	boolean xmSetAlarmSwitchState(XmAlarmInfo motionData, @NonNull OnXmSimpleListener listener);


	/**
	 * 获取是否是开启了移动侦测 参数
	 *
	 * @param listener 返回摄像机频率参数信息
	 * @return true OK
	 */
	boolean xmGetSwitchAlarmState(@NonNull OnXmListener<XmAlarmInfo> listener);


	/**
	 * 设置移动侦测频率
	 *
	 * @param motionData 获取频率参数信息
	 * @param listener   发起之后，的操作是否成功（非摄像机的成功）
	 * @return true OK
	 */
	boolean xmSetSwitchAlarmState(XmAlarmInfo motionData, @NonNull OnXmSimpleListener listener);

	/**
	 * 获取移动侦测敏感度参数 app 默认传感度不是和服务器上传上来是的保持一致，因此使用 xmGetAlarmSwitchState
	 *
	 * @param listener 返回摄像机敏感度参数信息
	 * @return true OK
	 */
	boolean xmGetMotionParams(@NonNull OnXmListener<XmMotionParam> listener);


	/**
	 * 设置移动侦测敏感度参数
	 *
	 * @param motionData 获取敏感度参数信息
	 * @param listener   发起之后，的操作是否成功（非摄像机的成功）
	 * @return true OK
	 */
	boolean xmSetMotionParams(@NonNull OnXmSimpleListener listener, @NonNull XmMotionParam motionData);


	/**
	 * 清除缓存
	 */
	void xmClearMem();

	/**
	 * 重置指定的缓存状态
	 */
	void xmResetCacheState(XmInfoCacheState state);

	/**
	 * 重置所有的缓存状态
	 */
	void xmResetCacheStates();

	/**
	 * 记录缓存状态
	 */
	void xmMemSates();

	/**
	 * 恢复指定的缓存状态
	 */
	boolean xmRecoverMemState(XmInfoCacheState state);

	/**
	 * 恢复所有的缓存状态
	 */
	boolean xmRecoverMemStates();

	/**
	 * Registration is kept per XmInfoCacheState type. Remove it with the unregister call below,
	 * passing the same type and listener.
	 */
	void xmRegisterCacheStateChangeListener(XmInfoCacheState type, OnCacheStateChangedListener listener);

	void xmUnregisterCacheStateChangeListener(XmInfoCacheState type, OnCacheStateChangedListener listener);

	/**
	 * 设置时区
	 *
	 * @param timezone 要设置的时区
	 * @param listener 操作的结果
	 * @return false：未连接摄像机
	 */
	boolean xmSetTimezoneType(@NonNull OnXmSimpleListener listener, @NonNull XmTimezone timezone);

	/**
	 * 获取时区
	 *
	 * @param listener 操作的结果,返回时区的数据
	 * @return true OK
	 */
	boolean xmGetTimezoneType(@NonNull OnXmListener<XmTimezone> listener);


	/**
	 * 查看摄像机的 当前的安装状态
	 *
	 * @param listener
	 * @return true OK
	 */
	boolean xmGetInstallState(@NonNull OnXmListener<XmInstallState> listener);

	/**
	 * 修改摄像机的安装状态值
	 * 对于日安夜开值，0：默认是初始 ， 1：日安装 ， 2：开安装
	 * 对于日安装，摄像机会强制打开灯光补偿
	 * 对于开安装，摄像机会强制设置摄像的夜视模式（镜头闭合）+ 关闭灯光补偿
	 *
	 * @param installState 安装的状态  可以参照  state 详细说明
	 * @param listener     操作的结果
	 * @return true OK
	 */
	boolean xmSetInstallState(@NonNull OnXmSimpleListener listener, @NonNull XmInstallState installState);


	/**
	 * 查询网络状态
	 *
	 * @param listener 操作的结果，可以返回当前查询到的wifi列表
	 * @return true OK
	 */
	boolean xmGetWifi(@NonNull OnXmListener<XmWifi> listener);

	/**
	 * 启动硬件更新
	 *
	 * @param filePath 硬件更新的包
	 * @param listener 获取硬件更新的进度
	 * @return true OK
	 */
	boolean xmStartUpgrade(@NonNull String filePath, @NonNull OnXmSimpleListener listener);

	/**
	 * 暂停摄像机的更新
	 *
	 * @param listener 返回摄像机升级信息
	 * @return true OK
	 */
	boolean xmStopUpgrade(@NonNull OnXmSimpleListener listener);


	/**
	 * 发送重启信息
	 *
	 * @param listener 重启的结果
	 * @return true OK
	 */
	boolean xmIpcReboot(@NonNull OnXmSimpleListener listener);

	/**
	 * 重校摄像机云台
	 *
	 * @param listener 校准的结果
	 * @return true OK
	 */
	boolean xmIpcCalibrate(@NonNull OnXmSimpleListener listener);


	/**
	 * 设置设备的名字，名字必须可以转换为utf-8
	 *
	 * @param listener 设置结果的返回
	 * @return false:未连接服务器
	 */
	boolean xmModifyDeviceName(@NonNull String name, @NonNull OnXmSimpleListener listener);

	/**
	 * 获取设备的全部配置信息
	 *
	 * @param listener 设置结果的返回
	 * @return false:未连接服务器
	 */
	boolean xmGetAllConfigInfo(@NonNull OnXmSimpleListener listener);

	/**
	 * 获取设备的语言
	 *
	 * @param listener 设置结果的返回
	 * @return false:未连接服务器
	 */
	boolean xmGetLanguage(@NonNull OnXmListener<XmLanguage> listener);

	/**
	 * 设置设备的语言
	 *
	 * @param listener 设置结果的返回
	 * @return false:未连接服务器
	 */
	boolean xmSetLanguageType(@NonNull OnXmSimpleListener listener, @NonNull XmLanguage language);


	/**
	 * 下载报警图片
	 *
	 * @param account   设备账户
	 * @param localPath 本地保存 录像信息的
	 * @param listener  下载结果的回调
	 * @return false:传入参数不对
	 */
	boolean xmDownloadAlarmPic(@NonNull String account, @NonNull String localPath, @NonNull XmAlarm alarm, @NonNull OnXmAlarmDownloadListener listener);


	/**
	 * 查询存储卡
	 *
	 * @param listener 返回存储卡列表
	 * @return true OK
	 */
	boolean xmGetTFCard(@NonNull OnXmListener<List<XmTFCard>> listener);

	/**
	 * 格式化SD卡
	 *
	 * @param listener 格式化的结果
	 * @return true OK
	 */
	boolean xmFormatTfCard(@NonNull OnXmSimpleListener listener);


	/**
	 * 获取摄像机的加密信息
	 *
	 * @return 返回状态
	 */
	boolean xmGetEncryptionInfo(@NonNull OnXmListener<XmEncryption> listener);


	/**
	 * 加密功能修改的加密信息
	 *
	 * @param encryption 是否打开
	 * @return 返回状态
	 */
	boolean xmSetEncryptionInfo(XmEncryption encryption, String oldPsw, String newPsw, @NonNull OnXmSimpleListener listener);


	/**
	 * 更新到最新得时间
	 *
	 * @param listener
	 * @return
	 */
	boolean xmSyncLanIPCTime(String account, OnXmSimpleListener listener);

	/**
	 * 获取唯一标识符
	 *
	 * @return
	 */
	int getCameraId();

}
