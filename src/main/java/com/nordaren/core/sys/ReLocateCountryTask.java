/*
 * Moves the SDK to the server for a new country code on the task executor. It maps the country
 * code to a server code, and that code to a manager IP. Only when both are non-empty does it store
 * them on the system, drop the manager connection, log out any session and reconfigure the native
 * core with the new IP. The listener gets the new server code or an error, and the relocate
 * semaphore is released on each exit so a waiting caller can go on.
 */
package com.nordaren.core.sys;

import android.text.TextUtils;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.Logger;

class ReLocateCountryTask implements Runnable {
    final XmSystem system;
    final String countryCode;
    final OnXmListener listener;

    ReLocateCountryTask(XmSystem system, String countrycode, OnXmListener onXmListener) {
        this.system = system;
        this.countryCode = countrycode;
        this.listener = onXmListener;
    }

    public void run() {
        Logger.logThread("xmReLocateCountry thread");
        try {
            this.system.serverHelper.updateContext(this.system.appContext, this.countryCode);
            String serverCode = this.system.serverHelper.getServerCode();
            String serverIp = null;
            // An empty server code skips the IP lookup and leaves serverIp null, so the check
            // below fails.
            if (!TextUtils.isEmpty(serverCode)) {
                serverIp = this.system.serverHelper.getServerIp(serverCode);
            }
            // If either value is empty, the task stops before any system field is touched. The
            // error carries fixed codes, and the semaphore is still released.
            if (TextUtils.isEmpty(serverCode) || TextUtils.isEmpty(serverIp)) {
                if (this.listener != null) {
                    this.listener.onErr(new XmErrInfo(-100L, 30001L, "xmReLocateCountry parse login ip err"));
                }
                this.system.relocateSemaphore.release();
                this.system.logger.log("@xmReLocateCountry parse login ip err");
                return;
            }
            this.system.logger.log("@xmReLocateCountry,the parsed servercode is:{},contrycode is:{},mgrip is:{},first login servercode is:{}", serverCode, this.countryCode, serverIp, this.system.curServerCode);
            // The previous server code was logged just above, before it is overwritten here. The
            // value 3 records relocation as the source of the manager IP.
            this.system.curServerCode = serverCode;
            this.system.mgrIpSource = 3;
            this.system.curMgrIp = serverIp;
            this.system.curCountryCode = this.countryCode;
            Logger.logError("MgrDisconn", "===native_xmReConfigMgrIp------==");
            this.system.xmMgrDisconnect();
            this.system.logger.log("@xmReLocateCountry xmMgrDisconnect over");

            if (this.system.loginInfo != null) {
                this.system.xmLogout();
            }
            this.system.logger.log("@xmReLocateCountry xmLogout over");
            boolean bres = this.system.nativeCore.native_xmReConfigMgrIp(serverIp);
            this.system.logger.log("@xmReLocateCountry native_xmReConfigMgrIp over bres:{}", Boolean.valueOf(bres));
            if (!bres) {
                this.listener.onErr(this.system.xmGetErrInfo());
            } else {
                this.listener.onSuc(this.system.curServerCode);
            }
            this.system.relocateSemaphore.release();
            this.system.logger.log("@xmReLocateCountry over");
        } catch (Exception e) {
            this.system.logger.log("@xmReLocateCountry Exception " + e.toString());
            this.system.relocateSemaphore.release();
            this.listener.onErr(this.system.xmGetErrInfo());
        }
        this.system.relocateTask = null;
    }
}
