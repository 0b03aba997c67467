/*
 * Sits between the native file reader and the app's fileReadListener. Event type 5 is handled here
 * by applying a name built from the current account's username, and it is not forwarded. Type 8
 * clears customPsw and is then forwarded, and any other type is passed on unchanged when a
 * listener is set.
 */
package com.nordaren.core.play;

import com.nordaren.core.model.XmFileReadEvent;
import com.nordaren.core.sysInterface.OnXmFileReadListener;
import com.nordaren.core.util.DeviceNameUtils;

class FileReadEventForwarder implements OnXmFileReadListener {
    final XmFilePlayController controller;

    FileReadEventForwarder(XmFilePlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onFileReadEvent(XmFileReadEvent event) {
        if (event.getmEventType() == 5) {
            controller.applyPassword(DeviceNameUtils.buildNameByMode(0, controller.system.xmGetCurAccount().getmUsername(), null), true);
            return;
        }
        if (event.getmEventType() == 8) {
            controller.customPsw = "";
        }
        if (controller.fileReadListener != null) {
            controller.fileReadListener.onFileReadEvent(event);
        }
    }
}
