/*
 * Performs SDK initialization on a worker thread. It points the server helper at the context and
 * country code, loads the device type map, and works out the server code, either from the country
 * code or from the code passed in. That code is then resolved to a manager IP. With both found, it
 * fills an init info, runs native init on a separate InitThread, waits for it and records the
 * outcome in isInit. It then makes sure a network monitor exists, releases the init semaphore,
 * calls afterInit and registers the system's device watcher and LAN search listener. Each failure
 * reports to the listener, and the semaphore is still released.
 */
package com.nordaren.core.sys;

import android.content.Context;
import android.text.TextUtils;

import com.report.event.EventChannel;
import com.report.event.EventData;
import com.report.event.EventReporter;
import com.nordaren.core.config.SdkConfig;
import com.nordaren.core.model.XmAppType;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.DeviceInfoHelper;
import com.nordaren.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

class XmInitTask implements Runnable {
    final XmSystem system;
    final Context context;
    final String countryCode;
    final String serverCode;
    final boolean isCountryCode;
    final OnXmSimpleListener listener;

    /**
     * isCountryCode chooses whether the server code is derived from countryCode or taken from the
     * serverCode argument.
     */
    XmInitTask(XmSystem system, Context appContext, String countryCode, String serverCode, boolean isCountryCode, OnXmSimpleListener onXmSimpleListener) {
        this.system = system;
        this.context = appContext;
        this.countryCode = countryCode;
        this.serverCode = serverCode;
        this.isCountryCode = isCountryCode;
        this.listener = onXmSimpleListener;
    }

    @Override
    public void run() {
        Logger.logThread("xmInit thread");
        try {
            this.system.logger.log("@xmInit,begin appversion:{} appname:{} pkgname:{} processname:{}　countrycode:{} servercode:{}", new Object[]{DeviceInfoHelper.getAppVersion(this.context), DeviceInfoHelper.getAppName(this.context), DeviceInfoHelper.getPackageName(this.context), DeviceInfoHelper.getProcessName(this.context), this.countryCode, this.serverCode});
            this.system.serverHelper.updateContext(this.context, this.countryCode);

            // 获取设备类型映射
            DevTypeInfo[] devTypeMap = null;
            // A failing or null map is only logged; initialization carries on.
            try {
                devTypeMap = this.system.serverHelper.getDevTypeMap();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (devTypeMap == null) {
                this.system.logger.log("@xmInit,get device type map error----");
            }

            String serverCode = null;
            String serverIp = null;

            // 处理国家代码或服务器代码
            this.system.logger.log("@xmInit,getDevTypeMap over bCountryCode:{}", Boolean.valueOf(this.isCountryCode));
            // With isCountryCode set, the helper's parsed server code is used, and the country
            // code is stored only if parsing gave a non-empty value. Otherwise the given server
            // code is taken as is and the country code is stored unconditionally.
            if (this.isCountryCode) {
                try {
                    serverCode = this.system.serverHelper.getServerCode();
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception becomes an empty string, so the emptiness checks below fail
                    // instead of throwing.
                    serverCode = "";
                }
                if (!TextUtils.isEmpty(serverCode)) {
                    this.system.curCountryCode = this.countryCode;
                }
                this.system.logger.log("@xmInit,the parsed servercode is:{},contrycode is:{}　", serverCode, this.countryCode);
            } else {
                serverCode = this.serverCode;
                this.system.curCountryCode = this.countryCode;
                this.system.logger.log("@xmInit,login with servercode:{}", this.countryCode);
            }

            if (!TextUtils.isEmpty(serverCode)) {
                try {
                    serverIp = this.system.serverHelper.getServerIp(serverCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    serverIp = "";
                }
                this.system.logger.log("@xmInit,parse server address:{} ", serverIp);
            }

            // 更新内部状态
            if (!TextUtils.isEmpty(serverIp)) {
                this.system.curServerCode = serverCode;
                this.system.mgrIpSource = 1;
                this.system.curMgrIp = serverIp;
            }

            // Here the listener gets an error with fixed codes, and the semaphore is released so a
            // waiting caller is not blocked.
            if (TextUtils.isEmpty(serverIp) || TextUtils.isEmpty(serverCode)) {
                if (this.listener != null) {
                    this.listener.onErr(new XmErrInfo(100L, 30001L, "parse login ip err"));
                }
                this.system.initSemaphore.release();
                return;
            }

            // 准备初始化信息
            XmSysDataDef.XmInitInfo xmInitInfo = new XmSysDataDef.XmInitInfo();
            xmInitInfo.DevModels = this.system.serverHelper.getDevModels();
            // Indexing the first model requires getDevModels to return a non-empty array.
            // Otherwise this line throws, and the outer catch reports the error.
            Logger.logError("INit", "----DevModels--- " + xmInitInfo.DevModels[0]);

            EventReporter.report(EventChannel.Init, new EventData[]{new EventData("servercode", this.system.curServerCode), new EventData("mgrip", serverIp)});
            xmInitInfo.MgrIp = serverIp;
            xmInitInfo.mAppContext = this.context;
            // Screen density comes from the system's own appContext, not from the context passed
            // to this task.
            xmInitInfo.ppi = this.system.appContext.getResources().getDisplayMetrics().densityDpi;
            // isPieces is true only when the SDK identifier code matches one of two app-type
            // values.
            xmInitInfo.isPieces = (SdkConfig.sdkIdentifierCode == XmAppType.SHOWMO.value ||
                                   SdkConfig.sdkIdentifierCode == XmAppType.SHOWMO_COMPAT.value);
            xmInitInfo.useIpv6 = false;

            // 初始化线程，等待其结束
            AtomicBoolean isInitSuc = new AtomicBoolean(false);
            // Native init runs on its own thread and is joined, so this task blocks until it ends.
            // The AtomicBoolean carries the result back across threads.
            Thread initThread = new InitThread(this, isInitSuc, xmInitInfo);
            initThread.start();

            try {
                initThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // On failure the listener gets the error right away. On success, onSuc is sent only
            // after the semaphore has been released.
            if (isInitSuc.get()) {
                this.system.logger.log("@xmInit,suc mgrip:{} sdkversion:{} sdkversioncode:{} apptypeid:{} appprefix:{}", new Object[]{xmInitInfo.MgrIp, "1.10.2", Integer.valueOf(10), Integer.valueOf(SdkConfig.sdkIdentifierCode), SdkConfig.sdkIdentifierString});
                this.system.isInit = true;
            } else {
                if (this.listener != null) {
                    this.listener.onErr(this.system.xmGetErrInfo());
                }
                this.system.isInit = false;
            }

            // A monitor is created only if none exists yet.
            if (this.system.networkMonitor == null) {
                this.system.networkMonitor = new NetworkMonitor(this.system.appContext);
            }

            // Releasing before notifying lets a thread blocked on initSemaphore go on before the
            // listener's onSuc runs.
            this.system.initSemaphore.release();
            this.system.initTask = null;
            if (this.system.isInit) {
                if (this.listener != null) {
                    this.listener.onSuc();
                }
            }
            this.system.logger.log("@xmInit,end");
            // afterInit and the listener registrations below run whether native init succeeded or
            // not.
            this.system.afterInit();
            // 设置LAN搜索回调
            this.system.devListManager.registerOnDevAddListener(this.system.deviceWatcher);
            this.system.devListManager.registerOnDevRenameListener(this.system.deviceWatcher);
            this.system.devListManager.registerOnDevDeleteListener(this.system.deviceWatcher);
            this.system.xmGetExtraBinderManager().xmAddLanSearchListener(this.system.lanSearchListener);
        } catch (Exception e) {
            // 先处理异常（如打印日志），再释放资源
            e.printStackTrace();
            // Any exception above ends up here, including one thrown by listener callbacks or
            // afterInit. The semaphore is released, the listener gets the system's last error and
            // initTask is cleared.
            this.system.initSemaphore.release();
            this.system.logger.log("@xmInit,Exception " + e.toString());
            if (this.listener != null) {
                this.listener.onErr(this.system.xmGetErrInfo());
            }
            this.system.initTask = null;  // 清理成员变量
        }

    }
}
