package com.nordaren.core.sys;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Time;

import com.nordaren.core.config.SdkConfig;
import com.nordaren.core.event.XmSysEvent;
import com.nordaren.core.exception.AnotherUserLoginedException;
import com.nordaren.core.exception.InInitTimeException;
import com.nordaren.core.exception.NotInitException;
import com.nordaren.core.feature.FeatureCheckDispatcher;
import com.nordaren.core.log.IXmLogConfig;
import com.nordaren.core.log.IXmLogger;
import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmAppVersion;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmDeviceVersion;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmFeatureAction;
import com.nordaren.core.model.XmMgrBaseConnect;
import com.nordaren.core.model.XmPanoEx;
import com.nordaren.core.model.XmPermissonAction;
import com.nordaren.core.model.XmRemoteFile;
import com.nordaren.core.model.XmSharedUserInfo;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.permission.DemoPermissionRule;
import com.nordaren.core.permission.OwnerPermissionRule;
import com.nordaren.core.permission.PermissionRequest;
import com.nordaren.core.permission.PermissionRule;
import com.nordaren.core.play.XmFilePlayController;
import com.nordaren.core.play.XmPTZPlayController;
import com.nordaren.core.play.XmPlaybackController;
import com.nordaren.core.play.XmRealplayController;
import com.nordaren.core.sysInterface.IXmAccountManager;
import com.nordaren.core.sysInterface.IXmBinderManager;
import com.nordaren.core.sysInterface.IXmExtraBinderManager;
import com.nordaren.core.sysInterface.IXmFilePlayCtrl;
import com.nordaren.core.sysInterface.IXmInfoManager;
import com.nordaren.core.sysInterface.IXmPTZPlayCtrl;
import com.nordaren.core.sysInterface.IXmPlaybackCameraCtrl;
import com.nordaren.core.sysInterface.IXmRealplayCameraCtrl;
import com.nordaren.core.sysInterface.IXmSysEventDistributor;
import com.nordaren.core.sysInterface.IXmTalkManager;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmMgrConnectStateChangeListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.core.util.StringHelper;
import com.nordaren.time.task.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 入口：唯一的系统对象，各接口交给对应的 Task / Manager 执行
 */
public class XmSystem extends XmSystemImpl {

    public static final String SDK_VERSION = "1.10.2";
    public static final int SDK_VERSION_CODE = 10;

    private static final class Holder {
        static final XmSystem INSTANCE = new XmSystem();
    }

    public static XmSystem getInstance() {
        return Holder.INSTANCE;
    }

    public static XmSystem getCore() {
        return getInstance();
    }

    public static XmSystem d() {
        return getInstance();
    }

    public static XmSystem getPlayCore() {
        return getInstance();
    }

    private final Map<Integer, CameraInfoCache> infoManagers = new HashMap<>();
    private final Map<Integer, TalkManager> talkManagers = new HashMap<>();
    private AccountManager accountManager;
    private LanSearchManager extraBinderManager;
    private XmRealplayController realplayController;
    private XmPlaybackController playbackController;
    private XmFilePlayController filePlayController;
    private XmPTZPlayController ptzPlayController;

    private XmSystem() {
        lanSearchListener = new LanSearchListener(this);
        loginCallback = new LoginCallback() {
            @Override
            public void onLoginSucceed() {
                // 登录即已连接上管理服务器
                setMgrConnected(true);
            }
        };
        devListManager.registerOnMgrDisconnectListener(new XmSysEvent.OnXmMgrDisconnectListener() {
            @Override
            public void onDisConnect() {
                xmMgrDisconnectOld();
            }
        });
    }

    public IXmLogger getLogger() {
        return logger;
    }

    public IXmLogger a() {
        return logger;
    }

    /**
     * 设置 native 的码流回调（实时、回放、图片的数据出口）
     */
    public void setStreamCallback(XmSysDataDef.XmPlayStreamCallback callback) {
        nativeSdk.native_xmSetStreamCb(callback);
    }

    // ****************** 系统 ****************** //

    @Override
    public String xmGetSDKVersion() {
        return SDK_VERSION;
    }

    @Override
    public int xmGetSDKVersionCode() {
        return SDK_VERSION_CODE;
    }

    @Override
    public boolean xmGetAppVersion(OnXmListener<XmAppVersion> listener) {
        if (isRunning(appVersionTask, listener, 0)) return false;
        appVersionTask = TaskExecutor.submit(new GetAppVersionTask(this, listener));
        return true;
    }

    @Override
    public XmErrInfo xmGetErrInfo() {
        XmErrInfo info = nativeSdk.native_getErrData();
        return info != null ? info : new XmErrInfo();
    }

    @Override
    public boolean isInited() {
        return isInit;
    }

    /**
     * appid 按国家码处理（应用传入 "CN"），由国家码解析服务器
     */
    @Override
    public boolean xmInit(Context context, String appid, OnXmSimpleListener listener) {
        return init(context, appid, null, true, listener);
    }

    @Override
    public boolean xmInitWithServerCodeAndCountryCode(Context mContext, String appid, String serverCode, OnXmSimpleListener listener) {
        return init(mContext, appid, serverCode, false, listener);
    }

    private boolean init(Context ctx, String country, String server, boolean isCountryCode, OnXmSimpleListener listener) {
        if (ctx == null || TextUtils.isEmpty(isCountryCode ? country : server)) {
            return false;
        }
        if (!initSemaphore.tryAcquire()) {
            if (listener != null) {
                listener.onErr(new XmErrInfo(XmErrInfo.ERR_ID_INIT, XmErrInfo.ERR_NO_TASK_ALREADY_RUNNING, XmErrInfo.ERR_DISCRIBE_ALREADY_RUNNING));
            }
            return false;
        }
        context = ctx;
        appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        SdkConfig.init(appContext);
        SdkConfig.loadIdentifier(appContext);
        countryCode = country;
        serverCode = server;
        countryCodeConfig = isCountryCode;
        serverHelper.setLogger(logger);
        nativeSdk.native_registeEventDistributor((com.nordaren.core.event.XmSysEventDistributor) devListManager);
        initTask = TaskExecutor.submit(new XmInitTask(this, appContext, country, server, isCountryCode, listener));
        return true;
    }

    /**
     * 初始化任务结束后调用
     */
    void afterInit() {
        TaskExecutor.setErrorListener(new LogBridge(this));
        devListManager.registerOnDevOnlineStateListener(deviceWatcher);
        if (isInit && networkMonitor != null) {
            networkMonitor.unregister();
            networkMonitor.register();
        }
    }

    @Override
    public boolean xmParseCountryCodeToServerCode(Context context, String ctyCode, @NonNull OnXmListener<String> listener) {
        if (context == null || TextUtils.isEmpty(ctyCode)) {
            return false;
        }
        TaskExecutor.submit(new ParseCountryCodeTask(this, context.getApplicationContext(), ctyCode, listener));
        return true;
    }

    // ****************** 登录 ****************** //

    private void checkLogin(String userName) throws AnotherUserLoginedException, InInitTimeException, NotInitException {
        if (!isInit) {
            if (initTask != null && !initTask.isDone()) {
                throw new InInitTimeException();
            }
            throw new NotInitException();
        }
        XmAccount cur = loginAccount;
        if (cur != null && (userName == null || cur.getmUsername() == null
                || !StringHelper.removePrefix(StringHelper.addPrefix(userName)).equals(cur.getmUsername()))) {
            throw new AnotherUserLoginedException();
        }
    }

    @Override
    public boolean xmAmazonLogin(String userName, String wbinder, String Country, int state, @NonNull OnXmListener<XmAccount> listener) throws AnotherUserLoginedException, InInitTimeException, NotInitException {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(wbinder)) {
            return false;
        }
        checkLogin(userName);
        if (isRunning(loginTask, listener, XmErrInfo.ERR_ID_LOGIN)) return false;
        loginTask = TaskExecutor.submit(new LoginTask(this, userName, wbinder, state, Country, listener));
        return true;
    }

    @Override
    public boolean xmLogin(String userName, String wbinder, @NonNull OnXmListener<XmAccount> listener) throws AnotherUserLoginedException, InInitTimeException, NotInitException {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(wbinder)) {
            return false;
        }
        checkLogin(userName);
        if (isRunning(loginTask, listener, XmErrInfo.ERR_ID_LOGIN)) return false;
        loginTask = TaskExecutor.submit(new LoginTask(this, userName, wbinder, 0, "", listener));
        return true;
    }

    /**
     * 登录成功后取设备列表，列表取到才算登录完成（LoginTask / DemoLoginTask 在任务线程调用）
     */
    void getDeviceAfterLoginSucceed(OnXmListener listener, XmAccount account) {
        XmSysDataDef.XmLoginInfo info = new XmSysDataDef.XmLoginInfo();
        info.username = StringHelper.addPrefix(account.getmUsername());
        info.psw = account.getmPsw();
        loginInfo = info;
        new GetDeviceListTask(this, new LoginDeviceListCallback(this, listener, account)).run();
    }

    /**
     * 保存设备列表（按 id 建索引），返回给调用方的列表
     */
    List<XmDevice> toDeviceList(List<XmDevice> devs) {
        synchronized (deviceLock) {
            deviceMap.clear();
            for (XmDevice dev : devs) {
                deviceMap.put(dev.getmCameraId(), dev);
            }
            deviceList = devs;
        }
        return new ArrayList<>(devs);
    }

    @Override
    @Deprecated
    public boolean xmMgrSignin(OnXmSimpleListener listener) {
        if (isRunning(mgrSigninTask, listener, XmErrInfo.ERR_ID_MGR_SIGNIN)) return false;
        mgrSigninTask = TaskExecutor.submit(new MgrSigninTask(this, listener));
        return true;
    }

    /**
     * 本地帐号：不连云端，设备来自局域网搜索
     */
    @Override
    public boolean xmLocalLogin(final OnXmListener<XmAccount> listener) throws AnotherUserLoginedException, InInitTimeException, NotInitException {
        if (!isInit) {
            if (initTask != null && !initTask.isDone()) throw new InInitTimeException();
            throw new NotInitException();
        }
        if (loginAccount != null && !loginAccount.isLocal()) {
            throw new AnotherUserLoginedException();
        }
        XmAccount account = new XmAccount();
        account.setmUsername("local");
        account.setLocal(true);
        loginAccount = account;
        xmGetExtraBinderManager().xmBeginSearchDevInLan(appContext, new EmptySimpleListener(this));
        listener.onSuc(account);
        return true;
    }

    @Override
    public boolean xmLogout() {
        XmAccount account = loginAccount;
        if (account == null) {
            return false;
        }
        boolean res = account.isLocal() || nativeSdk.native_xmLogout();
        if (account.isLocal()) {
            xmGetExtraBinderManager().xmEndSearchDev(new EmptySimpleListener(this));
        }
        logger.log("@xmLogout username:{} res:{}", account.getmUsername(), res);
        loginAccount = null;
        loginInfo = null;
        synchronized (deviceLock) {
            deviceList = new ArrayList<>();
            deviceMap.clear();
            deviceStateMap.clear();
        }
        synchronized (lanDevices) {
            lanDevices.clear();
        }
        synchronized (infoManagers) {
            infoManagers.clear();
            talkManagers.clear();
        }
        if (mgrConnected) {
            setMgrConnected(false);
        }
        return res;
    }

    @Override
    public boolean xmLoginDemo(@NonNull final OnXmListener<XmAccount> listener) throws InInitTimeException, NotInitException {
        if (!isInit) {
            if (initTask != null && !initTask.isDone()) throw new InInitTimeException();
            throw new NotInitException();
        }
        if (isRunning(demoLoginTask, listener, XmErrInfo.ERR_ID_LOGIN)) return false;
        final DemoLoginTask task = new DemoLoginTask(this, listener);
        demoLoginTask = TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // 与 LoginTask 相同，登录期间阻塞掉线重连
                relocateSemaphore.acquireUninterruptibly();
                task.run();
            }
        });
        return true;
    }

    @Override
    public XmAccount xmGetCurAccount() {
        return loginAccount;
    }

    // ****************** 管理服务器连接 ****************** //

    @Override
    @Deprecated
    public boolean xmMgrDisconnect() {
        boolean res = nativeSdk.native_xmDisconnectMgr();
        mgrConnected = false;
        logger.log("@xmMgrDisconnect res:{}", res);
        return res;
    }

    /**
     * 网络变化或服务器通知断线：置为断开并通知监听者（由监听者发起重连）
     */
    void xmMgrDisconnectOld() {
        logger.log("@xmMgrDisconnectOld connected:{}", mgrConnected);
        setMgrConnected(false);
    }

    void reconnectMgr(OnXmSimpleListener callback) {
        xmSetMgrConnect(new XmMgrBaseConnect(), callback);
    }

    @Override
    public boolean xmSetMgrConnect(XmMgrBaseConnect mgrBaseConnect, OnXmSimpleListener listener) {
        if (mgrBaseConnect == null || listener == null) {
            return false;
        }
        TaskExecutor.submit(new SetMgrConnectTask(this, mgrBaseConnect, listener));
        return true;
    }

    @Override
    public boolean isXmMgrConnected() {
        return mgrConnected;
    }

    @Override
    public void registerOnMgrConnectChangeListener(@NonNull OnXmMgrConnectStateChangeListener listener) {
        synchronized (mgrListenersLock) {
            if (!mgrConnectListeners.contains(listener)) {
                mgrConnectListeners.add(listener);
            }
        }
    }

    @Override
    public void unregisterOnMgrConnectChangeListener(@NonNull OnXmMgrConnectStateChangeListener listener) {
        synchronized (mgrListenersLock) {
            mgrConnectListeners.remove(listener);
        }
    }

    @Override
    public String xmGetMgrIp() {
        return curMgrIp;
    }

    /**
     * 连接到设备所在的服务器：ip 为设备的服务器码
     */
    @Override
    public boolean xmConnectToDevServer(String ip, int port, final OnXmSimpleListener listener) {
        if (TextUtils.isEmpty(ip) || listener == null) {
            return false;
        }
        if (isRunning(connectTask, listener, XmErrInfo.ERR_ID_Relocate)) return false;
        XmDevice target = null;
        for (XmDevice dev : deviceList) {
            if (ip.equalsIgnoreCase(dev.getmServerCode())) {
                target = dev;
                break;
            }
        }
        if (target == null) {
            target = new XmDevice();
            target.setmServerCode(ip);
            target.setmIpcTcpPort(port);
        }
        final ConnectDevServerTask task = new ConnectDevServerTask(this, target, listener, curCountryCode);
        connectTask = TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                relocateSemaphore.acquireUninterruptibly();
                task.run();
            }
        });
        return true;
    }

    @Override
    public String xmGetServerCode() {
        return curServerCode;
    }

    @Override
    public int xmGetServercodeConfigType() {
        return countryCodeConfig ? 1 : 0;
    }

    @Override
    public String xmGetUserLoginCountry() {
        return curCountryCode;
    }

    @Override
    public boolean xmReLocateCountry(String countryCode, final OnXmListener<String> listener) {
        if (TextUtils.isEmpty(countryCode) || listener == null) {
            return false;
        }
        if (isRunning(relocateTask, listener, XmErrInfo.ERR_ID_Relocate)) return false;
        final ReLocateCountryTask task = new ReLocateCountryTask(this, countryCode, listener);
        relocateTask = TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                relocateSemaphore.acquireUninterruptibly();
                task.run();
            }
        });
        return true;
    }

    // ****************** 设备 ****************** //

    @Override
    public boolean xmGetDeviceList(@NonNull OnXmListener<List<XmDevice>> listener) {
        if (!checkLogined(listener, XmErrInfo.ERR_ID_GET_DEVICES)) return false;
        if (isRunning(getDeviceListTask, listener, XmErrInfo.ERR_ID_GET_DEVICES)) return false;
        getDeviceListTask = TaskExecutor.submit(new GetDeviceListTask(this, listener));
        return true;
    }

    @Override
    public boolean xmRefreshDeviceList(@NonNull OnXmListener<List<XmDevice>> listener) {
        if (!checkLogined(listener, XmErrInfo.ERR_ID_GET_DEVICES)) return false;
        if (isRunning(refreshDeviceListTask, listener, XmErrInfo.ERR_ID_GET_DEVICES)) return false;
        refreshDeviceListTask = TaskExecutor.submit(new RefreshDeviceListTask(this, listener));
        return true;
    }

    @Override
    public boolean xmDeleteDevice(int deviceId, String uuid, @NonNull OnXmSimpleListener listener) {
        if (!xmCheckPermisson(XmPermissonAction.Ctrl_DeleteDevice, deviceId)) {
            listener.onErr(new XmErrInfo(XmErrInfo.ERR_ID_GET_DEVICES, XmErrInfo.ERR_NO_PERMISSION_DENIED, ""));
            return false;
        }
        if (isRunning(deleteDeviceTask, listener, XmErrInfo.ERR_ID_GET_DEVICES)) return false;
        deleteDeviceTask = TaskExecutor.submit(new DeleteDeviceTask(this, deviceId, uuid, listener));
        return true;
    }

    @Override
    public synchronized IXmAccountManager xmGetAccountManager() {
        if (accountManager == null) {
            accountManager = new AccountManager();
        }
        return accountManager;
    }

    @Override
    public XmDevice xmFindDevice(int uuid) {
        XmDevice dev = deviceMap.get(uuid);
        if (dev != null) {
            return dev;
        }
        synchronized (lanDevices) {
            for (XmDevice lanDev : lanDevices) {
                if (lanDev.getmCameraId() == uuid) {
                    return lanDev;
                }
            }
        }
        return null;
    }

    @Override
    public boolean xmGetOnlineState(final int deviceId, final OnXmSimpleListener listener) {
        if (xmFindDevice(deviceId) == null) {
            if (listener != null) {
                listener.onErr(new XmErrInfo(XmErrInfo.ERR_ID_ONLINE_QUERY, XmErrInfo.ERR_NO_NOTFOUND_DEV, "device not found"));
            }
            return false;
        }
        TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                boolean online = nativeSdk.native_xmGetOnlineState(deviceId);
                deviceStateMap.put(deviceId, online);
                logger.log("@xmGetOnlineState cameraid:{} online:{}", deviceId, online);
                if (listener == null) {
                    return;
                }
                if (online) {
                    listener.onSuc();
                } else {
                    listener.onErr(xmGetErrInfo());
                }
            }
        });
        return true;
    }

    @Override
    public boolean xmGetDeviceVersion(int deviceId, @NonNull OnXmListener<XmDeviceVersion> listener) {
        if (isRunning(deviceVersionTask, listener, XmErrInfo.ERR_ID_GET_DEVICES)) return false;
        deviceVersionTask = TaskExecutor.submit(new GetDeviceVersionTask(this, deviceId, listener));
        return true;
    }

    /**
     * 分享设备：account 为被分享的帐号，name 为附带的分享信息
     */
    @Override
    public boolean xmShareDevice(int deviceId, String account, String name, @NonNull OnXmListener<Integer> listener) {
        if (!xmCheckPermisson(XmPermissonAction.Ctrl_Share, deviceId)) {
            listener.onErr(new XmErrInfo(XmErrInfo.ERR_ID_GET_DEVICES, XmErrInfo.ERR_NO_PERMISSION_DENIED, ""));
            return false;
        }
        if (isRunning(shareDeviceTask, listener, XmErrInfo.ERR_ID_GET_DEVICES)) return false;
        shareDeviceTask = TaskExecutor.submit(new ShareDeviceTask(this, name, account, deviceId, listener));
        return true;
    }

    @Override
    public boolean xmDeleteShareDevice(int deviceId, int shareUserId, @NonNull OnXmSimpleListener listener) {
        if (!xmCheckPermisson(XmPermissonAction.Ctrl_Share, deviceId)) {
            listener.onErr(new XmErrInfo(XmErrInfo.ERR_ID_GET_DEVICES, XmErrInfo.ERR_NO_PERMISSION_DENIED, ""));
            return false;
        }
        if (isRunning(deleteShareDeviceTask, listener, XmErrInfo.ERR_ID_GET_DEVICES)) return false;
        deleteShareDeviceTask = TaskExecutor.submit(new DeleteShareDeviceTask(this, deviceId, shareUserId, listener));
        return true;
    }

    @Override
    public boolean xmGetDeviceSharedUsers(int deviceId, @NonNull OnXmListener<List<XmSharedUserInfo>> listener) {
        if (isRunning(sharedUsersTask, listener, XmErrInfo.ERR_ID_GET_DEVICES)) return false;
        sharedUsersTask = TaskExecutor.submit(new GetSharedUsersTask(this, listener, deviceId));
        return true;
    }

    /**
     * 设备与当前登录在同一服务器上（未标明服务器码的设备视为同一服务器）
     */
    @Override
    public boolean xmCheckDevIsCommonServer(int deviceId) {
        XmDevice dev = xmFindDevice(deviceId);
        if (dev == null) {
            return false;
        }
        return TextUtils.isEmpty(dev.getmServerCode()) || dev.getmServerCode().equalsIgnoreCase(curServerCode);
    }

    // ****************** 权限 ****************** //

    @Override
    public boolean xmCheckPermisson(XmPermissonAction action, int deviceId) {
        return checkPermission(action, xmFindDevice(deviceId));
    }

    @Override
    public boolean xmCheckFeature(XmFeatureAction action, int deviceId) {
        return new FeatureCheckDispatcher().isSupported(xmFindDevice(deviceId), action);
    }

    @Override
    public boolean xmCheckAccountPermisstion(XmPermissonAction action) {
        return checkPermission(action, null);
    }

    private boolean checkPermission(XmPermissonAction action, XmDevice device) {
        XmAccount account = loginAccount;
        if (account == null) {
            return false;
        }
        PermissionRule rule = new OwnerPermissionRule();
        rule.setNext(new DemoPermissionRule());
        return rule.check(new PermissionRequest(action, account, device));
    }

    @Override
    public boolean xmGetRemoteDeviceListFromNet(int channel, Time startDate, Time endDate, @NonNull OnXmListener<List<XmRemoteFile>> listener) {
        if (!xmCheckPermisson(XmPermissonAction.Ctrl_SearchRemoteFile, channel)) {
            listener.onErr(new XmErrInfo(XmErrInfo.ERR_ID_SEARCH_FILE, XmErrInfo.ERR_NO_PERMISSION_DENIED, ""));
            return false;
        }
        if (isRunning(remoteFileTask, listener, XmErrInfo.ERR_ID_SEARCH_FILE)) return false;
        remoteFileTask = TaskExecutor.submit(new GetRemoteFileListTask(this, channel, startDate, endDate, listener));
        return true;
    }

    // ****************** 控制器 / 管理器 ****************** //

    @Override
    public synchronized IXmRealplayCameraCtrl xmGetRealplayController() {
        if (realplayController == null) {
            realplayController = nativeSdk.native_xmGetRealplayController();
        }
        return realplayController;
    }

    @Override
    public synchronized IXmPTZPlayCtrl xmGetPTZPlayController() {
        if (ptzPlayController == null) {
            ptzPlayController = nativeSdk.native_xmGetPTZPlayController();
            if (ptzPlayController != null) {
                ptzPlayController.setPanoProvider(new PanoProvider() {
                    @Override
                    public XmPanoEx[] getPanos() {
                        XmPanoEx[] panos = serverHelper.getDevPanoEx();
                        return panos != null ? panos : new XmPanoEx[0];
                    }
                });
            }
        }
        return ptzPlayController;
    }

    @Override
    public synchronized IXmPlaybackCameraCtrl xmGetPlaybackController() {
        if (playbackController == null) {
            playbackController = nativeSdk.native_xmGetPlaybackController();
        }
        return playbackController;
    }

    @Override
    public synchronized IXmFilePlayCtrl xmGetFilePlayController() {
        if (filePlayController == null) {
            filePlayController = nativeSdk.native_xmGetFileplayController();
        }
        return filePlayController;
    }

    @Override
    public IXmBinderManager xmGetBinderManager() {
        return new DeviceBindWork(new DeviceBindManager(appContext));
    }

    @Override
    public IXmTalkManager xmGetTalkManager(int deviceId) {
        synchronized (infoManagers) {
            TalkManager manager = talkManagers.get(deviceId);
            if (manager == null) {
                manager = new TalkManager(deviceId);
                talkManagers.put(deviceId, manager);
            }
            return manager;
        }
    }

    @Override
    public IXmInfoManager xmGetInfoManager(int deviceId) {
        synchronized (infoManagers) {
            CameraInfoCache manager = infoManagers.get(deviceId);
            if (manager == null) {
                manager = new CameraInfoCache(deviceId);
                infoManagers.put(deviceId, manager);
            }
            return manager;
        }
    }

    @Override
    public IXmSysEventDistributor xmGetSysEventDistributor() {
        return devListManager;
    }

    @Override
    public synchronized IXmExtraBinderManager xmGetExtraBinderManager() {
        if (extraBinderManager == null) {
            extraBinderManager = new LanSearchManager();
        }
        return extraBinderManager;
    }

    @Override
    public IXmLogConfig xmGetLoggerConfiger() {
        return xmLogger;
    }

    // ****************** 内部 ****************** //

    private boolean checkLogined(OnXmListener<?> listener, int errId) {
        if (loginAccount == null) {
            listener.onErr(new XmErrInfo(errId, XmErrInfo.ERR_NO_HAVE_NOT_LOGIN, XmErrInfo.ERR_DISCRIBE_HAVE_NOT_LOGIN));
            return false;
        }
        return true;
    }

    /**
     * 同一任务未结束时不再提交，回调 "task already running"
     */
    private boolean isRunning(TaskExecutor.TaskFuture task, Object listener, int errId) {
        if (task == null || task.isDone()) {
            return false;
        }
        XmErrInfo err = new XmErrInfo(errId, XmErrInfo.ERR_NO_TASK_ALREADY_RUNNING, XmErrInfo.ERR_DISCRIBE_ALREADY_RUNNING);
        if (listener instanceof OnXmListener) {
            ((OnXmListener<?>) listener).onErr(err);
        } else if (listener instanceof OnXmSimpleListener) {
            ((OnXmSimpleListener) listener).onErr(err);
        }
        return true;
    }
}
