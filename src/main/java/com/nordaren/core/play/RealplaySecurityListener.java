/*
 * Reacts to security notifications for the realplay controller. For types 1 and 2 it applies a
 * password built from account and device details, and for type 4 it clears the cached password.
 * Every event except type 1 is forwarded to the controller's external listener when one is set.
 */
package com.nordaren.core.play;

import android.text.TextUtils;

import com.nordaren.core.model.XmSecurityEvent;
import com.nordaren.core.sysInterface.OnSecurityListener;
import com.nordaren.core.util.DeviceNameUtils;

class RealplaySecurityListener implements OnSecurityListener {
    final XmRealplayController controller;

    RealplaySecurityListener(XmRealplayController controller) {
        this.controller = controller;
    }

    @Override
    public void onSecurityNotify(XmSecurityEvent event) {
        if (event.getmEventType() == 1) {
            String fullName = DeviceNameUtils.buildShortName(this.controller.system.xmGetCurAccount().getmUsername(), this.controller.system.xmFindDevice(this.controller.cameraId));
            this.controller.applyPassword(fullName, true);
            // handled here; the external listener is not notified for this event type
            return;
        }
        if (event.getmEventType() == 4) {
            // An empty string is stored for this camera rather than the entry being removed.
            PswCache.putPassword(this.controller.cameraId, "");
        } else if (event.getmEventType() == 2) {
            this.controller.logger.log("=onSecurityNotify==DefaultPswError==");
            // The owner account is used when it is non-empty; otherwise the logged-in user's name
            // is used, and the event's security version picks how the name is built.
            String sharePwdUserName = TextUtils.isEmpty(this.controller.ownerAccount) ? this.controller.system.xmGetCurAccount().getmUsername() : this.controller.ownerAccount;
            String pwdViaType = DeviceNameUtils.buildNameByMode(event.getmSecurityVersion(), sharePwdUserName, this.controller.system.xmFindDevice(this.controller.cameraId));
            this.controller.applyPassword(pwdViaType, true);
        }
        if (this.controller.securityListener != null) {
            this.controller.securityListener.onSecurityNotify(event);
        }
    }
}
