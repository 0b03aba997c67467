package com.nordaren.core.sys;

import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmDevice;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Puts the SDK singleton into the state a login and device-list fetch leave behind
 * (LoginTask / GetDeviceListTask), for tests of the screens' SDK calls that start there.
 */
public final class LoginState {

    private LoginState() {
    }

    public static void loggedIn(String username, XmDevice... devices) {
        XmSystem sys = XmSystem.getInstance();
        XmAccount account = new XmAccount();
        account.setmUsername(username);
        sys.loginAccount = account;
        sys.toDeviceList(new ArrayList<>(Arrays.asList(devices)));
    }

    public static void loggedOut() {
        XmSystem sys = XmSystem.getInstance();
        sys.loginAccount = null;
        sys.toDeviceList(new ArrayList<XmDevice>());
    }
}
