package com.nordaren.core.sysInterface;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.Time;

import com.nordaren.core.exception.AnotherUserLoginedException;
import com.nordaren.core.exception.InInitTimeException;
import com.nordaren.core.exception.NotInitException;
import com.nordaren.core.log.IXmLogConfig;
import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmAppVersion;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmDeviceVersion;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmFeatureAction;
import com.nordaren.core.model.XmMgrBaseConnect;
import com.nordaren.core.model.XmPermissonAction;
import com.nordaren.core.model.XmRemoteFile;
import com.nordaren.core.model.XmSharedUserInfo;

import java.util.List;

/**
 * app 接口层使用，对于存在上下文的接口，统一传入Context;
 * 所有接口的返回值，bool值，只能说明操作是否启动，非操作是否成功；操作是否成功，需要通过listener来读取。
 */
public interface IXmSystem {

	// ****************** 系统公共接口 ****************** //

	/**
	 * 该java-sdk 版本的ota 更新的唯一表示
	 *
	 * @return
	 */
	String xmGetSDKVersion();

	/**
	 * 该java-sdk 版本的ota 更新的唯一表示
	 *
	 * @return
	 */
	int xmGetSDKVersionCode();

	/**
	 * 获取app的版本信息
	 *
	 * @param listener 返回版本信息
	 * @return
	 */
	boolean xmGetAppVersion(OnXmListener<XmAppVersion> listener);

	/**
	 * 获取最近一次返回的错误信息
	 * 该错误消息不一定为0，在xmGetVersion 等非强相关的数据返回，此处可能出现错误，需要用户根据实际接口类型和错误代码自行判断
	 *
	 * @return 见 XmErrInfo 的枚举类型定义
	 */
	XmErrInfo xmGetErrInfo();

	/**
	 * sdk 是否已经初始化
	 *
	 * @return
	 */
	boolean isInited();

	/**
	 * power sdk
	 *
	 * @param context 传入静态上下文,传入和不传入全应用级别的末班参数
	 * @param appid   传入appId,有效性无法校验
	 * @return false 传入参数空，true　构造实例化，后续动作需要等用listen
	 */
	boolean xmInit(Context context, String appid, OnXmSimpleListener listener);


	/**
	 * 直接指派服务器码
	 *
	 * @param mContext
	 * @param appid
	 * @param serverCode 提前指定服务器码
	 * @param listener
	 * @return
	 */
	boolean xmInitWithServerCodeAndCountryCode(Context mContext, String appid, String serverCode,
                                               OnXmSimpleListener listener);

	/**
	 * 选择服务器并登入,在导致的情况税额，重试结果不生效
	 *
	 * @param ctyCode
	 * @param listener
	 * @return 传入参数不全，登入失败
	 */
	boolean xmParseCountryCodeToServerCode(Context context, String ctyCode, @NonNull OnXmListener<String> listener);

	/**
	 * 登录亚马逊服务器
	 *
	 * @param Country  选择国家
	 * @param userName 用户名/账号
	 * @param wbinder       用户密码
	 * @param listener 登录结果的返回
	 * @return false 传入参数不全，登入失败
	 */
	boolean xmAmazonLogin(String userName, String wbinder, String Country, int state, @NonNull OnXmListener<XmAccount> listener) throws AnotherUserLoginedException, InInitTimeException, NotInitException;


	/**
	 * xmLogin api
	 *
	 * @param userName 用户名/账号
	 * @param wbinder       用户密码
	 * @param listener 登录结果的返回
	 * @return false 传入参数不全，登入失败
	 */
	boolean xmLogin(String userName, String wbinder, @NonNull OnXmListener<XmAccount> listener) throws AnotherUserLoginedException, InInitTimeException, NotInitException;

	/**
	 * 登录的登录方式，该登录方式设备UUID，userName/password
	 *
	 * @param listener 登录结果的返回
	 * @return false 传入参数不全，登入失败
	 */
	@Deprecated
	boolean xmMgrSignin(OnXmSimpleListener listener);

	/**
	 * 从登入的数据库中，第默认用户的重登入
	 *
	 * @return false 传入错误。无法进行的行为时
	 */
	boolean xmLocalLogin(OnXmListener<XmAccount> listener) throws AnotherUserLoginedException, InInitTimeException, NotInitException;

	/**
	 * 注销对应用户；
	 * 当只针对用户，非mgr服务器时。退出删除对应db的内存，connect相当于重连登入
	 * 当内存数据清空之后的所有 接口未非法接口，需要停止界面的入口，在logout之前，并尽量将登入入口清空。
	 *
	 * @return false 注销接口无法执行时
	 */
	boolean xmLogout();

	/**
	 * DEMO 体验
	 * @param listener
	 * @return
	 * @throws NotInitException
	 */
	boolean xmLoginDemo(@NonNull OnXmListener<XmAccount> listener) throws InInitTimeException, NotInitException;
	/**
	 * 获取已登录的用户
	 *
	 * @return XmAccountView
	 */
	XmAccount xmGetCurAccount();

	/**
	 * 强制下线，仅管理员和设备所有者，可以发起强制下线；
	 * 返回之后自动注销，删除本地用户
	 *
	 * @return false 操作为成功
	 */
	@Deprecated
	boolean xmMgrDisconnect();

	/**
	 * 手动连接某用户
	 *
	 * @param mgrBaseConnect
	 * @param listener
	 * @return
	 */
	boolean xmSetMgrConnect(XmMgrBaseConnect mgrBaseConnect, OnXmSimpleListener listener);

	/**
	 * mgr 服务器当前为已连接状态
	 *
	 * @return
	 */
	boolean isXmMgrConnected();

	/**
	 * 注册mgr服务器连接状态变化的监听器
	 *
	 * @param listener
	 */
	void registerOnMgrConnectChangeListener(@NonNull OnXmMgrConnectStateChangeListener listener);

	/**
	 * 退注册mgr服务器连接状态变化的监听器
	 *
	 * @param listener
	 */
	void unregisterOnMgrConnectChangeListener(@NonNull OnXmMgrConnectStateChangeListener listener);

	/**
	 * 获取当前连接的mgrIp
	 *
	 * @return
	 */
	String xmGetMgrIp();

	/**
	 * 连接设备服务器
	 *
	 * @param ip
	 * @param port
	 * @return
	 */
	boolean xmConnectToDevServer(String ip, int port, OnXmSimpleListener listener);

	/**
	 * 获取接口服务器地址
	 *
	 * @return
	 */
	String xmGetServerCode();

	/**
	 * 获取设备方式配置类型，指定服务器或通过国家码获取服务器
	 * 为0：直接通过指定服务器进行配置；为1：通过国家码获取服务器地址，进行配置
	 *
	 * @return
	 */
	int xmGetServercodeConfigType();

	/**
	 * 获取CountryCode
	 *
	 * @return
	 */
	String xmGetUserLoginCountry();

	/**
	 * 重定位国家，此接口在API登录接口 xmAmazonLogin xmLogin 遇到：10:InvalidConfig
	 *
	 * @param
	 * @return
	 */
	boolean xmReLocateCountry(String countryCode, OnXmListener<String> listener);

	// ****************** 设备管理相关接口 ****************** //

	/**
	 * 获取设备列表
	 *
	 * @param listener 设备列表的结果
	 * @return
	 */
	boolean xmGetDeviceList(@NonNull OnXmListener<List<XmDevice>> listener);

	/**
	 * 从服务器更新设备列表
	 *
	 * @param listener 更新列表的结果
	 * @return false为无效更新，或传参错误，或登录的服务器错误
	 */
	boolean xmRefreshDeviceList(@NonNull OnXmListener<List<XmDevice>> listener);

	/**
	 * 异步删除设备
	 *
	 * @param deviceId 设备标识
	 * @param listener 删除的结果
	 * @return false:未成功进行网络交互（非管理员、无网络连接、该设备不存在）
	 */
	boolean xmDeleteDevice(int deviceId, String uuid, @NonNull OnXmSimpleListener listener);

	/**
	 * 获取账户的管理接口，可对本地用户的资产进行操作
	 *
	 * @return
	 */
	IXmAccountManager xmGetAccountManager();


	// ****************** 设备列表相关接口 ****************** //

	/**
	 * 通过设备id获取设备，内部单例接口
	 *
	 * @param uuid 设备id
	 * @return device
	 */
	XmDevice xmFindDevice(int uuid);

	/**
	 * 获取设备在线状态
	 *
	 * @param deviceId 设备id
	 * @param listener 在线状态的结果
	 * @return false:未连接摄像机
	 */
	boolean xmGetOnlineState(int deviceId, OnXmSimpleListener listener);


	/**
	 * 获取设备的版本信息
	 *
	 * @param deviceId 设备id
	 * @param listener 获取设备版本结果
	 * @return false:未连接摄像机
	 */
	boolean xmGetDeviceVersion(int deviceId, @NonNull OnXmListener<XmDeviceVersion> listener);

	/**
	 * 分享设备
	 *
	 * @param deviceId 设备id
	 * @param listener 分享的结果
	 * @return false:未连接摄像机
	 */
	boolean xmShareDevice(int deviceId, String account, String name, @NonNull OnXmListener<Integer> listener);

	/**
	 * 删除设备的分享
	 *
	 * @param deviceId 设备id
	 * @param listener 删除分享的结果
	 * @return false:未连接摄像机
	 */
	boolean xmDeleteShareDevice(int deviceId, int shareUserId, @NonNull OnXmSimpleListener listener);

	/**
	 * 获取已经拥有设备权限的设备用户
	 *
	 * @param deviceId 设备id
	 * @param listener 返回共享用户列表
	 * @return false:未连接摄像机
	 */
	boolean xmGetDeviceSharedUsers(int deviceId, @NonNull OnXmListener<List<XmSharedUserInfo>> listener);

	/**
	 * 凭借设备的id，检测是否是新流程的 分享机制的设备，此制定跟用户管理者一开始是否为了定的分享方案，可能存在中途方案的更改，但是
	 * 新分享方案的设备 不管后续的设备怎么变，都还是使用的新分享方案
	 *
	 * @param deviceId
	 * @return
	 */
	boolean xmCheckDevIsCommonServer(int deviceId);

	// ****************** 权限

	/**
	 * 检测用户功能权限
	 *
	 * @param deviceId 设备的id
	 * @return
	 */
	boolean xmCheckPermisson(XmPermissonAction action, int deviceId);

	/**
	 * 检测用户功能权限，不检测设备 的状态
	 *
	 * @param deviceId 设备的id
	 * @return
	 */
	boolean xmCheckFeature(XmFeatureAction action, int deviceId);


	/**
	 * 检测用户功能权限，不检测设备状态
	 *
	 * @return
	 */
	boolean xmCheckAccountPermisstion(XmPermissonAction action);

	/**
	 * 获取录像的列表，哪个通道使用本地录像，那通道传入对应的值
	 *
	 * @param listener
	 * @return
	 */
	boolean xmGetRemoteDeviceListFromNet(int channel, Time startDate, Time endDate, @NonNull OnXmListener<List<XmRemoteFile>> listener);

	/**
	 * 获取IXmRealplayCameraCtrl 接口
	 *
	 * @return
	 */
	IXmRealplayCameraCtrl xmGetRealplayController();

	/**
	 * 获取IXmPTZPlayCtrl 接口
	 *
	 * @return
	 */
	IXmPTZPlayCtrl xmGetPTZPlayController();

	/**
	 * 获取IXmPlaybackCameraCtrl 接口
	 *
	 * @return
	 */
	IXmPlaybackCameraCtrl xmGetPlaybackController();

	/**
	 * 获取IXmFilePlayCtrl 接口
	 *
	 * @return
	 */
	IXmFilePlayCtrl xmGetFilePlayController();

	/**
	 * 获取IXmBinderManager 接口
	 *
	 * @return
	 */
	IXmBinderManager xmGetBinderManager();

	/**
	 * 获取IXmTalkManager 接口
	 *
	 * @param deviceId 用户的设备值
	 * @return
	 */
	IXmTalkManager xmGetTalkManager(int deviceId);

	/**
	 * 获取 IXmInfoManager  接口
	 *
	 * @param deviceId 用户的设备值
	 * @return
	 */
	IXmInfoManager xmGetInfoManager(int deviceId);

    /**
     * 获取 IXmSysEventDistributor  接口
     * @return
     */
    IXmSysEventDistributor xmGetSysEventDistributor();

    /**
     * Separate from xmGetBinderManager, which returns the IXmBinderManager interface that
     * FrameStats implements.
     */
    IXmExtraBinderManager xmGetExtraBinderManager();
    
    /**
     * Takes no device id, unlike xmGetTalkManager and xmGetInfoManager above.
     */
    IXmLogConfig xmGetLoggerConfiger();

}
