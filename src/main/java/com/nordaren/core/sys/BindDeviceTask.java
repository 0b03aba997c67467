/*
 * Runs one device bind off the caller's thread: a pre-check through DevTypeHelper, then the native
 * bind, then exactly one callback to the listener. The owning DeviceBindManager supplies the
 * native layer, the system state and the logger. When a run reaches its end, it clears the owner's
 * bindTask slot.
 */
package com.nordaren.core.sys;

import com.nordaren.core.config.SdkConfig;
import com.nordaren.core.httpServer.DevTypeHelper;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmDetailListener;
import com.nordaren.util.Logger;

class BindDeviceTask implements Runnable {

    final String uuid;
    final OnXmDetailListener listener;
    final String key;
    private final DeviceBindManager owner;

    BindDeviceTask(DeviceBindManager owner, String uuid, OnXmDetailListener listener, String key) {

        this.owner = owner;
        this.uuid = uuid;
        this.listener = listener;
        this.key = key;
    }

    @Override
    public void run() {

        Logger.logThread("xmBindDevice thread");
        Boolean res = null;
        com.nordaren.util.log.Logger.logError("BindFunc", "===step1===");
        res = DevTypeHelper.getInstance().checkBindWithJump(uuid, SdkConfig.sdkIdentifierString);
        com.nordaren.util.log.Logger.logError("BindFunc", "===step1.1=== " + res);
        // Only an explicit false from the check aborts, with error 500010. A null result (no
        // verdict) and true both go on to the native bind. This early return leaves owner.bindTask
        // set. queryDevice still treats a finished future as free.
        if (res != null && res == false) {
            listener.onErr(uuid, new XmErrInfo(147L, 500010L, "Binding check error!!!"));
            owner.logger.log("Binding check error!!! uuid:{} prefix:{}", uuid, SdkConfig.sdkIdentifierString);
            return;
        }
        com.nordaren.util.log.Logger.logError("BindFunc", "===step2===");
        XmDevice xmDevice = owner.xmNative.native_xmBindDevice(uuid, key);
        com.nordaren.util.log.Logger.logError("BindFunc", "===step3 === " + xmDevice);
        // A null device means the native bind failed. The error passed on is whatever xmSystem
        // holds as its last error info.
        if (xmDevice == null) {
            owner.logger.log("native_xmBindDevice err errcode:{}", owner.xmSystem.xmGetErrInfo().errCode);
            listener.onErr(uuid, owner.xmSystem.xmGetErrInfo());
        } else {
            // Fills in what the native result lacks: the device type, looked up from the device
            // parameters in DevTypeHelper's map, and the manager IP of the current account.
            xmDevice.setmDevType(DevTypeHelper.getDevType(DevTypeHelper.getInstance().getDevTypeMap(), xmDevice.getmDevPara()));//由设备参数得出设备类型
            xmDevice.setmMgrIp(owner.xmSystem.xmGetCurAccount().getmMgrIp());

            owner.logger.log("native_xmBindDevice suc mac:{}", xmDevice.getmUuid());
            listener.onSuc(xmDevice);
        }
        owner.bindTask = null;
    }
}
