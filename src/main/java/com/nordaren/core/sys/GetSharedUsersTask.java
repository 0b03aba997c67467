/*
 * Fetches the users a camera is shared with from the native SDK, strips the StringHelper prefix
 * from each username, and hands the list or the system's error info to the listener.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmSharedUserInfo;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.util.StringHelper;
import com.nordaren.util.ThreadLogger;

import java.util.List;

class GetSharedUsersTask implements Runnable {
    final XmSystem system;
    final OnXmListener listener;
    final int cameraId;
    GetSharedUsersTask(XmSystem system, OnXmListener listener, int cameraId) {
        this.system = system;
        this.listener = listener;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        ThreadLogger.log("xmGetDeviceSharedUsers thread");
        // With no listener, the task returns at once, skips the native call and leaves
        // system.sharedUsersTask set.
        if (listener == null) {
            return;
        }
        List<XmSharedUserInfo> list = system.nativeSdk.native_xmGetDeviceSharedInfo(cameraId);
        if (list == null) {
            listener.onErr(system.xmGetErrInfo());
        } else {
            for (XmSharedUserInfo suser : list) {
                // Names are rewritten in place on the returned objects, so the listener sees them
                // without the prefix.
                suser.setUsername(StringHelper.removePrefix(suser.getUsername()));
            }
            listener.onSuc(list);
        }
        system.sharedUsersTask = null;
    }
}
