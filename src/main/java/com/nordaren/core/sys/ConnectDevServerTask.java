/*
 * Switches the SDK to the manager server that serves a given device's server code. It resolves
 * that code to an IP and records the server code, IP, IP source and country code on the system.
 * Then it logs out any session, drops the manager connection and reconfigures the native core with
 * the new IP. The result goes to the listener, and the relocate semaphore is released before the
 * task ends, so a thread waiting on it can continue.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.util.Logger;

class ConnectDevServerTask implements Runnable {
    final XmSystem system;
    final XmDevice device;
    final OnXmSimpleListener listener;
    final String countryCode;

    ConnectDevServerTask(XmSystem system, XmDevice dev, OnXmSimpleListener listener, String s) {
        this.system = system;
        this.device = dev;
        this.listener = listener;
        this.countryCode = s;
    }

    public void run() {
        Logger.logThread("xmConnectToDevServer thread");
        String serverIp = this.system.serverHelper.getServerIp(this.device.getmServerCode());
        try {
            // A null IP means the device's server code could not be mapped. No system field is
            // changed, and the semaphore is still released so waiters are not left blocked.
            if (serverIp == null) {
                if (this.listener != null) {
                    this.listener.onErr(new XmErrInfo(100L, 30001L, "xmConnectToDevServer parse login ip err"));
                }
                Logger.logError("RelocateSem", "==xmConnectToDevServer3==");
                this.system.relocateSemaphore.release();
                return;
            }
            // The new values are stored before the disconnect and the native reconfigure. The
            // value 2 marks this path as the source of the manager IP; init stores 1 and
            // relocation stores 3.
            this.system.curServerCode = this.device.getmServerCode();
            this.system.mgrIpSource = 2;
            this.system.curMgrIp = serverIp;
            this.system.curCountryCode = this.countryCode;

            this.system.logger.log("@xmConnectToDevServer devName:{} devId:{} toservercode:{} curServerCode:{} tomgrip:{} mCountryCode:{]", new Object[]{this.device.getmName(), Integer.valueOf(this.device.getmCameraId()), this.device.getmServerCode(), this.system.curServerCode, serverIp, this.system.curCountryCode});

            // Logout happens only when a login exists. The manager connection is then dropped
            // before the native core is pointed at the new IP.
            if (this.system.loginInfo != null) {
                this.system.xmLogout();
            }

            this.system.xmMgrDisconnect();
            Logger.logError("Server", "--xmConnectToDevServer native_xmReConfigMgrIp---");
            boolean bres = this.system.nativeCore.native_xmReConfigMgrIp(serverIp);
            Logger.logError("Server", "--xmConnectToDevServer native_xmReConfigMgrIp after---" + bres);
            if (!bres) {
                this.listener.onErr(this.system.xmGetErrInfo());
            } else {
                this.listener.onSuc();
            }
            Logger.logError("RelocateSem", "==xmConnectToDevServer4==");
            this.system.relocateSemaphore.release();
        } catch (Exception e) {
            this.system.logger.log("@xmConnectToDevServer Exception " + e.toString());
            this.system.relocateSemaphore.release();
            this.listener.onErr(this.system.xmGetErrInfo());
        }
        this.system.connectTask = null;
    }
}
