/*
 * Shares a device, identified by its uuid, with another user through the native SDK. The current
 * account's prefixed username and password are sent as the sharer, along with the prefixed target
 * username. The listener receives the returned id, or the system's error info when the call
 * returns null.
 */
package com.nordaren.core.sys;

import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.util.StringHelper;
import com.nordaren.util.ThreadLogger;

class ShareDeviceTask implements Runnable {
    final XmSystem system;
    final String uuid;
    final String toUser;
    final int shareType;
    final OnXmListener listener;
    ShareDeviceTask(XmSystem system, String uuid, String toUser,
                    int shareType, OnXmListener listener) {
        this.system = system;
        this.uuid = uuid;
        this.toUser = toUser;
        this.shareType = shareType;
        this.listener = listener;
    }

    @Override
    public void run() {
        ThreadLogger.log("xmShareDevice thread");
        // Precondition: xmGetCurAccount must be non-null here, because both this log line and the
        // native call use it.
        system.logger.log("@xmShareDevice uuid:" + uuid + " to:" + StringHelper.addPrefix(toUser) + " from: " + StringHelper.addPrefix(system.xmGetCurAccount().getmUsername()));
        Integer id = system.nativeSdk.native_xmShareDevice(shareType, uuid, StringHelper.addPrefix(system.xmGetCurAccount().getmUsername()), system.xmGetCurAccount().getmPsw(), StringHelper.addPrefix(toUser));
        if (id == null) {
            listener.onErr(system.xmGetErrInfo());
        } else {
            listener.onSuc(id);

        }
        system.shareDeviceTask = null;
    }
}
