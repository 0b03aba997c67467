package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmJpgCheckAck;
import com.nordaren.core.view.decoderView.IXmGlView;

/**
 * 本地录像回放控制接口；对于回放，视频控制分为以下状态：
 * 	1.	暂停：暂停回放中的视频，视频画面停留在当前帧上；
 * 	2.	重新开始：继续播放暂停中的视频。
 * 	两个状态必须同时只能有一个状态是true，不能同时为true或同时为false。否则视为非法调用。需要在继承类中抛出异常。
 * 	调用暂停和重新开始的前提是必须要有回放在进行中。特殊的，在报警录像图片同步播放，报警录像文件也可以被暂停和重新回放。
 * 	此时暂停和开始的也是报警录像文件的播放。在报警录像图片进行时停止报警录像文件播放，视为非法调用。
 *
 */
public interface IXmFilePlayCtrl extends INordaRenCaptureCtrl,IXmIntercepter,IXmSecurityPlayCtrl {

	/**
	 * 存储卡视频回放
	 * @return >0 OK,error code
	 */
	int playFile(IXmGlView glView, String path);

	/**
	 * 报警照片回放
	 * @return >0 OK,error code
	 */
	int playAlarmJpg(int alarmType, IXmGlView glView, String path);

	/**
	 * 查询报警照片的数量
	 *
	 * @return -1： 全部的数量
	 */
	XmJpgCheckAck checkAlarmJpg(int alarmType, String path);

	/**
	 * One of the three play calls named in the pause and resume docs below. Those two calls take
	 * effect only after one of these has succeeded.
	 */
	int playJpg(IXmGlView glView, String path);

	/**
	 * 查询录像文件，存储卡文件播放时使用
	 *
	 * @return 0：存储卡无法被识别 -1:该路径下的存储卡文件，当前sdk版本不支持播放或存储卡位置此时无法使用。可以在 关闭应用程序后快速进入应用程序再次尝试; 1:为已经可以正常播放
	 */
	int checkSecurityFile(String path);

	/**
	 * 查询录像文件，存储卡文件播放时使用
	 *
	 * @return -1: 不是加密文件; >0： 加密文件, 定义 1:普通加密， 2：加密狗
	 */
	int getFileSecurityType(String path);


	/**
	 * 查询报警照片的数量
	 *
	 * @return -1： 全部的数量
	 */
	XmJpgCheckAck checkJpg(String path);

	/**
	 * 获取照片加密的类型
	 */
	int getJpgSecurityType(String path);

	/**
	 * 解密照片
	 */
	boolean decryptionJpg(String path, String key);

	/**
	 * 停止文件播放
	 *
	 * @return true OK
	 */
	boolean stopFile(int playhandle);

	/**
	 * 停止图片播放
	 *
	 * @return true OK
	 */
	boolean stopJpg(int playhandle);

	/**
	 * 暂停视频，此标识在对应的播放调用接口：
	 * playFile, playAlarmJpg, playJpg被调用成功后有效。否则此接口无效
	 * @return 暂停操作是否成功。
	 */
	boolean pause();

	/**
	 * 重新开始，此标识在对应的播放调用接口：
	 * playFile, playAlarmJpg, playJpg被调用成功后有效。否则此接口无效
	 * @return 重新开始操作是否成功
	 */
	boolean resume();

	boolean startDecryptionFile(String videoFullPath, String key);
	boolean finishDecryptionFile();

	/**
	 * 获取回访的加密文件所有的状态
	 * @return 成功还是失败。目前返回值无效。
	 */
	boolean isFileplaying();
	/**
	 * A state query alongside isFileplaying, for picture playback started by playAlarmJpg or
	 * playJpg.
	 */
	boolean isJpgPlaying();
	boolean isDecrypting();


	/**
	 * 注册本地图片解码监听器。
	 *
	 * @param listener 文件监听对象，反注册时需要使用相同的对象作为参数。
	 */
	void registerOnJpgDecodedListener(OnJpgDecodedListener listener);

	/**
	 * 退注册本地图片解码监听器
	 *
	 * @param listener 文件监听对象。
	 */
	void unregisterOnJpgDecodedListener(OnJpgDecodedListener listener);

	/**
	 * 注册文件播放监听器，注册后监听器将保持注册状态。
	 *
	 * @param listener 文件监听对象，反注册时需要使用相同的对象作为参数。
	 */
	void registerFileReadListener(OnXmFileReadListener listener);

	/**
	 * 退注册文件播放监听器
	 *
	 * @param listener 文件监听对象。
	 */
	void unregisterFileReadListener(OnXmFileReadListener listener);

}
