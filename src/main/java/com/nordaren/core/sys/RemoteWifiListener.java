/*
 * Finishes GetRemoteFileListTask once its Wi-Fi request returns. Success and error run the same
 * steps: query the native core for the owner's device files between its start and end times, then
 * send the list to the owner's listener. If the native call returns null, the listener gets the
 * system's last error instead. The Wi-Fi result itself is not read.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmRemoteFile;
import com.nordaren.core.model.XmWifi;
import com.nordaren.core.sysInterface.OnXmListener;

import java.util.List;

class RemoteWifiListener implements OnXmListener<XmWifi> {
    final GetRemoteFileListTask owner;

    RemoteWifiListener(GetRemoteFileListTask task) {
        this.owner = task;
    }

   
    public void onSuc(XmWifi wifi) {
        handleWifi(wifi);
    }

   
    public void onErr(XmErrInfo errInfo) {
        List<XmRemoteFile> fileList = this.owner.system.nativeCore.native_xmGetRemoteFiles(this.owner.devId, this.owner.startTime, this.owner.endTime, false);
        // Without a listener, the native query still runs but its result is dropped.
        if (this.owner.listener == null) {
            return;
        }
        if (fileList == null) {
            this.owner.listener.onErr(this.owner.system.xmGetErrInfo());
        } else {
            this.owner.listener.onSuc(fileList);
        }
    }

    public void handleWifi(XmWifi wifi) {
        List<XmRemoteFile> fileList = this.owner.system.nativeCore.native_xmGetRemoteFiles(this.owner.devId, this.owner.startTime, this.owner.endTime, false);
        if (this.owner.listener == null) {
            return;
        }
        if (fileList == null) {
            this.owner.listener.onErr(this.owner.system.xmGetErrInfo());
        } else {
            this.owner.listener.onSuc(fileList);
        }
    }
}
