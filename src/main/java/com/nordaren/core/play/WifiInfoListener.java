/*
 * Receives Wi-Fi info and, when the firmware version check rejects its version, has the controller
 * apply default security through the given info manager; errors are ignored.
 */
package com.nordaren.core.play;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmWifi;
import com.nordaren.core.sysInterface.IXmInfoManager;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.util.FirmwareVersionChecker;

class WifiInfoListener implements OnXmListener {
    final XmRealplayController controller;
    final IXmInfoManager manager;

    WifiInfoListener(XmRealplayController controller, IXmInfoManager manager) {
        this.controller = controller;
        this.manager = manager;
    }

    @Override
    public void onSuc(Object object) {
        // A result that is not an XmWifi fails the cast with ClassCastException, and a null result
        // throws when handleWifi reads its version.
        handleWifi((XmWifi) object);
    }

    @Override
    public void onErr(XmErrInfo err) {

    }

    public void handleWifi(XmWifi wifi) {
        if (!FirmwareVersionChecker.isSupportedVersion(0, wifi.getVersion())) {
            this.controller.applyDefaultSecurity(this.manager);
        }
    }
}
