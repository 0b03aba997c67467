package com.nordaren.core.sys;

import android.content.Context;

import com.nordaren.core.event.XmSysEventDistributor;
import com.nordaren.core.httpServer.DevTypeHelper;
import com.nordaren.core.httpServer.INetConfigManager;
import com.nordaren.core.log.IXmLogger;
import com.nordaren.core.log.XmLogger;
import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sysInterface.IXmSysEventDistributor;
import com.nordaren.core.sysInterface.IXmSystem;
import com.nordaren.core.sysInterface.OnXmMgrConnectStateChangeListener;
import com.nordaren.time.task.TaskExecutor.TaskFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

/**
 * SDK 系统的状态：各任务读写的字段都在这里，接口实现见 {@link XmSystem}
 */
public abstract class XmSystemImpl implements IXmSystem {

    interface LoginCallback {
        void onLoginSucceed();
    }

    final XmLogger xmLogger = new XmLogger();
    IXmLogger logger = xmLogger;

    final XmSysApi nativeSdk = XmSysApi.getInstance();
    final XmSysApi nativeCore = nativeSdk;

    final INetConfigManager serverHelper = DevTypeHelper.getInstance();
    final INetConfigManager devTypeConfig = serverHelper;

    final IXmSysEventDistributor devListManager = new XmSysEventDistributor(logger);
    final DeviceWatcher deviceWatcher = new DeviceWatcher(this);
    LanSearchListener lanSearchListener;

    volatile XmAccount loginAccount;
    volatile XmSysDataDef.XmLoginInfo loginInfo;
    LoginCallback loginCallback;

    final Object deviceLock = new Object();
    volatile List<XmDevice> deviceList = new ArrayList<>();
    final List<XmDevice> lanDevices = new ArrayList<>();
    final Map<Integer, XmDevice> deviceMap = new ConcurrentHashMap<>();
    final Map<Integer, Boolean> deviceStateMap = new ConcurrentHashMap<>();

    volatile boolean mgrConnected = false;
    final List<OnXmMgrConnectStateChangeListener> mgrConnectListeners = new ArrayList<>();
    final Object mgrListenersLock = new Object();

    volatile boolean isInit = false;
    final Semaphore initSemaphore = new Semaphore(1);
    final Semaphore relocateSemaphore = new Semaphore(1);

    Context context;
    Context appContext;
    String countryCode;
    String serverCode;
    String curCountryCode;
    String curServerCode;
    String curMgrIp;
    int mgrIpSource;
    boolean countryCodeConfig = true;
    NetworkMonitor networkMonitor;

    volatile TaskFuture initTask, loginTask, demoLoginTask, getDeviceListTask, refreshDeviceListTask,
            deleteDeviceTask, deleteShareDeviceTask, shareDeviceTask, sharedUsersTask, deviceVersionTask,
            appVersionTask, remoteFileTask, connectTask, relocateTask, mgrSigninTask;

    /**
     * 播放开始前调用：丢弃已经结束的任务句柄，不释放任何仍在使用的资源
     */
    public void release() {
        if (initTask != null && initTask.isDone()) initTask = null;
        if (loginTask != null && loginTask.isDone()) loginTask = null;
        if (demoLoginTask != null && demoLoginTask.isDone()) demoLoginTask = null;
        if (getDeviceListTask != null && getDeviceListTask.isDone()) getDeviceListTask = null;
        if (refreshDeviceListTask != null && refreshDeviceListTask.isDone()) refreshDeviceListTask = null;
        if (remoteFileTask != null && remoteFileTask.isDone()) remoteFileTask = null;
    }

    /**
     * 修改与云端管理服务器的连接状态并通知监听者
     */
    void setMgrConnected(boolean connected) {
        mgrConnected = connected;
        List<OnXmMgrConnectStateChangeListener> listeners;
        synchronized (mgrListenersLock) {
            listeners = new ArrayList<>(mgrConnectListeners);
        }
        for (OnXmMgrConnectStateChangeListener l : listeners) {
            try {
                l.onChange(connected);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
