/*
 * Fetches the app's version record from the native SDK on a worker thread, using
 * SdkConfig.sdkIdentifierCode as the type id. It logs the result and passes the XmAppVersion, or
 * the system's error info, to the listener.
 */
package com.nordaren.core.sys;

import com.nordaren.core.config.SdkConfig;
import com.nordaren.core.model.XmAppType;
import com.nordaren.core.model.XmAppVersion;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.ThreadLogger;

class GetAppVersionTask implements Runnable {
    final XmSystem system;
    final OnXmListener listener;
    GetAppVersionTask(XmSystem system, OnXmListener listener) {
        this.system = system;
        this.listener = listener;
    }

    @Override
    public void run() {

        ThreadLogger.log("xmGetAppVersion thread");
        int typeid = SdkConfig.sdkIdentifierCode;
        if (SdkConfig.sdkIdentifierCode != XmAppType.SHOWMO.value) {
            if (SdkConfig.sdkIdentifierCode == XmAppType.IPC360.value) {
            }
        }
        XmAppVersion v = system.nativeSdk.native_xmGetAppVersion(typeid);
        // A null result means the native query failed, and the error details are read from
        // xmGetErrInfo.
        if (v == null) {
            system.logger.log("xmGetAppVersion typeid: " + typeid + " err ");
            listener.onErr(system.xmGetErrInfo());
        } else {
            system.logger.log("xmGetAppVersion typeid: " + typeid + " version " + v.getVersion());
            listener.onSuc(v);
        }
        system.appVersionTask = null;
    }
}
