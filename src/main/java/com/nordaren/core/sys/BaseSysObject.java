package com.nordaren.core.sys;

import com.nordaren.core.log.IXmLogger;
import com.nordaren.core.sysInterface.IXmSystem;

/**
 * SDK 内部对象的基类：持有系统单例、native 接口、日志以及（按设备的对象）摄像机 id。
 * 各子类沿用了不同的字段名，这里的别名指向同一对象。
 */
public class BaseSysObject {

    public IXmSystem system;
    public IXmSystem xmSystem;
    public IXmSystem sysManager;
    public IXmSystem DeviceManager;
    public IXmSystem errorSource;
    public IXmSystem xmApi;

    public XmSysApi nativeApi;
    public XmSysApi nativeCore;
    public XmSysApi xmNative;
    public XmSysApi nativeSystem;
    public XmSysApi errDataCache;

    public int handle;
    public int deviceHandle;
    public int cameraId;

    public IXmLogger logger;
    public IXmLogger XmLog;
    public IXmLogger PlayLog;

    public BaseSysObject() {
        XmSystem sys = XmSystem.getInstance();
        system = xmSystem = sysManager = DeviceManager = errorSource = xmApi = sys;
        XmSysApi api = XmSysApi.getInstance();
        nativeApi = nativeCore = xmNative = nativeSystem = errDataCache = api;
        logger = XmLog = PlayLog = sys.getLogger();
    }

    public BaseSysObject(int cameraId) {
        this();
        this.handle = this.deviceHandle = this.cameraId = cameraId;
    }
}
