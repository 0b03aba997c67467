/*
 * Handles playback security events before passing them on. Type 1 applies a default name built
 * from the security version, username and device, then returns without forwarding. Type 4 empties
 * the cached token for the camera. Type 2 with version 0 builds a name from ownerAccount, or from
 * the current username when ownerAccount is empty, and applies it. Type 4, every type 2 and all
 * other types reach securityListener when one is set.
 */
package com.nordaren.core.play;

import android.text.TextUtils;

import com.nordaren.core.model.XmSecurityEvent;
import com.nordaren.core.sysInterface.OnSecurityListener;
import com.nordaren.core.util.DeviceNameUtils;
import com.nordaren.util.log.Logger;

class PlaybackSecurityListener implements OnSecurityListener {
    final XmPlaybackController controller;

    PlaybackSecurityListener(XmPlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void onSecurityNotify(XmSecurityEvent event) {
        if (event.getmEventType() == 1) {
            String defaultSecurityPsw = DeviceNameUtils.buildNameByMode(event.getmSecurityVersion(), controller.system.xmGetCurAccount().getmUsername(), controller.system.xmFindDevice(controller.cameraId));
            controller.applyPassword(defaultSecurityPsw, true);
            return;
        } else if (event.getmEventType() == 4) {
            PswCache.putToken(controller.cameraId, "");
        } else if (event.getmEventType() == 2 && event.getmSecurityVersion() == 0) {
            String generatedSecurityPsw = TextUtils.isEmpty(controller.ownerAccount) ? controller.system.xmGetCurAccount().getmUsername() : controller.ownerAccount;
            generatedSecurityPsw = DeviceNameUtils.buildNameByMode(event.getmSecurityVersion(), generatedSecurityPsw, controller.system.xmFindDevice(controller.cameraId));

            Logger.logError("PBSecurity", "==genDefaultPsw== applied");
            controller.applyPassword(generatedSecurityPsw, true);
        }
        //forward
        if (controller.securityListener != null) {
            controller.securityListener.onSecurityNotify(event);
        }
    }
}
