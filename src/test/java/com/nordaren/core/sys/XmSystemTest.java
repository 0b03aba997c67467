package com.nordaren.core.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.nordaren.core.exception.InInitTimeException;
import com.nordaren.core.exception.NotInitException;
import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmAlarmInfo;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmFeatureAction;
import com.nordaren.core.model.XmInstallState;
import com.nordaren.core.model.XmPermissonAction;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmMgrConnectStateChangeListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules XmSystem applies before any camera call: who may do what on which device, which device type supports
 * which feature, and the errors for calls made in the wrong state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmSystemTest {

    private final XmSystem sys = XmSystem.getInstance();
    private final List<String> calls = new ArrayList<>();

    @After
    public void logOut() {
        sys.loginAccount = null;
        sys.toDeviceList(new ArrayList<XmDevice>());
        sys.mgrConnectListeners.clear();
        sys.mgrConnected = false;
    }

    private static XmDevice device(int id, int ownerType, int devType, String devPara) {
        XmDevice d = new XmDevice();
        d.setmCameraId(id);
        d.setmOwnerType(ownerType);
        d.setmDevType(devType);
        d.setmDevPara(devPara);
        d.setmUuid("uuid" + id);
        return d;
    }

    private void login(boolean demo, XmDevice... devices) {
        XmAccount account = new XmAccount();
        account.setmUsername("shop");
        account.setDemo(demo);
        sys.loginAccount = account;
        sys.toDeviceList(new ArrayList<>(Arrays.asList(devices)));
    }

    @Test
    public void sharedDevicesLoseSettingsAndGuestSharesAlsoLoseTalk() {
        login(false, device(1, 0, 0, "C9"), device(2, 1, 0, "C9"), device(3, 2, 0, "C9"));
        assertTrue(sys.xmCheckPermisson(XmPermissonAction.Ctrl_Playback, 1));
        assertFalse(sys.xmCheckPermisson(XmPermissonAction.Ctrl_Playback, 2));
        assertTrue(sys.xmCheckPermisson(XmPermissonAction.Ctrl_Talk, 2));
        assertFalse(sys.xmCheckPermisson(XmPermissonAction.Ctrl_Talk, 3));
        assertTrue(sys.xmCheckAccountPermisstion(XmPermissonAction.Account_AddDev));
    }

    @Test
    public void demoAccountCannotAddDevicesAndNobodyLoggedInHasNoRights() {
        login(true, device(1, 0, 0, "C9"));
        assertFalse(sys.xmCheckAccountPermisstion(XmPermissonAction.Account_AddDev));
        assertFalse(sys.xmCheckPermisson(XmPermissonAction.Ctrl_Talk, 1));
        sys.loginAccount = null;
        assertFalse(sys.xmCheckAccountPermisstion(XmPermissonAction.Account_ModifyPsw));
    }

    @Test
    public void featuresFollowTheDeviceTypeAndParameterFlags() {
        login(false, device(1, 0, 0, "C9-rw"), device(2, 0, 3, "P1-w"), device(3, 0, -1, "X-r"));
        assertFalse(sys.xmCheckFeature(XmFeatureAction.Feature_PTZGuard, 1));
        assertTrue(sys.xmCheckFeature(XmFeatureAction.Feature_PIR, 1));
        assertFalse(sys.xmCheckFeature(XmFeatureAction.Feature_PIR, 2));
        assertTrue(sys.xmCheckFeature(XmFeatureAction.Feature_perspectGet, 2));
        assertFalse(sys.xmCheckFeature(XmFeatureAction.Feature_perspectLookup, 2));
        assertFalse(sys.xmCheckFeature(XmFeatureAction.Feature_realplay, 3));
        assertFalse(sys.xmCheckFeature(XmFeatureAction.Feature_realplay, 99));
    }

    @Test
    public void settingsRefusedByRulesFailWithTheirCodesBeforeTheCameraIsAsked() {
        login(false, device(2, 1, -1, "C9"), device(3, 2, 0, "C9"));
        final XmErrInfo[] err = new XmErrInfo[2];
        sys.xmGetInfoManager(2).xmSetAlarmSwitchState(new XmAlarmInfo(1), simple(e -> err[0] = e));
        sys.xmGetInfoManager(2).xmSetInstallState(simple(e -> err[1] = e), new XmInstallState(90));
        assertEquals(XmErrInfo.ERR_NO_PERMISSION_DENIED, err[0].errCode);
        assertEquals(XmErrInfo.ERR_NO_FEATURE_DENIED, err[1].errCode);
        assertFalse(sys.xmDeleteDevice(3, "uuid3", simple(e -> calls.add("delete " + e.errCode))));
        assertEquals(List.of("delete " + XmErrInfo.ERR_NO_PERMISSION_DENIED), calls);
    }

    @Test
    public void callsInTheWrongStateAreRefused() throws Exception {
        sys.isInit = false;
        try {
            sys.xmLogin("shop", "secret", this.<XmAccount>listener());
            fail("login before init");
        } catch (NotInitException | InInitTimeException expected) {
        }
        assertFalse(sys.xmRefreshDeviceList(this.<List<XmDevice>>listener()));
        assertFalse(sys.xmGetOnlineState(5, simple(e -> calls.add("online " + e.errCode))));
        assertEquals(List.of("list " + XmErrInfo.ERR_NO_HAVE_NOT_LOGIN, "online " + XmErrInfo.ERR_NO_NOTFOUND_DEV), calls);
        assertFalse(sys.xmLogout());
    }

    @Test
    public void finishedLoginDeliversTheAccountAndMarksTheCloudConnected() {
        XmAccount account = new XmAccount();
        account.setmUsername("shop");
        sys.loginAccount = account;
        List<Boolean> states = new ArrayList<>();
        OnXmMgrConnectStateChangeListener mgr = states::add;
        sys.registerOnMgrConnectChangeListener(mgr);
        sys.relocateSemaphore.acquireUninterruptibly();
        final XmAccount[] delivered = new XmAccount[1];

        new LoginDeviceListCallback(sys, new OnXmListener<XmAccount>() {
            @Override
            public void onSuc(XmAccount result) {
                delivered[0] = result;
            }

            @Override
            public void onErr(XmErrInfo info) {
                fail("login error " + info);
            }
        }, account).onSuc(new ArrayList<>(List.of(device(1, 0, 0, "C9"))));

        assertSame(account, delivered[0]);
        assertTrue(sys.isXmMgrConnected());
        assertEquals(List.of(true), states);
        assertEquals(1, sys.relocateSemaphore.availablePermits());
    }

    private <T> OnXmListener<T> listener() {
        return new OnXmListener<T>() {
            @Override
            public void onSuc(T result) {
                calls.add("list ok");
            }

            @Override
            public void onErr(XmErrInfo info) {
                calls.add("list " + info.errCode);
            }
        };
    }

    private interface ErrSink {
        void err(XmErrInfo info);
    }

    private static OnXmSimpleListener simple(final ErrSink sink) {
        return new OnXmSimpleListener() {
            @Override
            public void onSuc() {
                throw new AssertionError("unexpected success");
            }

            @Override
            public void onErr(XmErrInfo info) {
                sink.err(info);
            }
        };
    }
}
