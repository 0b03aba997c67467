package com.nordaren.core.sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.camera.util.HttpUtil;
import com.android.ibeierbuym.stub.backend.BackendServer;
import com.android.ibeierbuym.stub.camera.CameraCloud;
import com.nordaren.core.audio.AudioRecorder;
import com.nordaren.core.event.XmSysEvent;
import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmAlarm;
import com.nordaren.core.model.XmAlarmInfo;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmInfoCacheState;
import com.nordaren.core.model.XmLedBright;
import com.nordaren.core.model.XmRenameDev;
import com.nordaren.core.model.XmWifi;
import com.nordaren.core.sysInterface.IXmBinderManager;
import com.nordaren.core.sysInterface.IXmRealplayCameraCtrl;
import com.nordaren.core.sysInterface.IXmSystem;
import com.nordaren.core.sysInterface.IXmTalkManager;
import com.nordaren.core.sysInterface.OnCacheStateChangedListener;
import com.nordaren.core.sysInterface.OnGetDetailStreamListener;
import com.nordaren.core.sysInterface.OnXmAlarmDownloadListener;
import com.nordaren.core.sysInterface.OnXmBeginTalkListener;
import com.nordaren.core.sysInterface.OnXmBindListener;
import com.nordaren.core.sysInterface.OnXmEndTalkListener;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.core.sysInterface.OnXmStartResultListener;
import com.nordaren.core.sysInterface.OnXmTalkVolumListener;
import com.nordaren.core.view.decoderView.XmGlView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The camera jobs of the app through the SDK's own XmSystem API, as the app's screens call it, with the camera
 * accounts the merchant backend stand-in hands out, against the camera cloud stand-in (native shadows +
 * /backend-seed.json: shop 101's account has cameras 10001, online with a TF card, and 10002, offline; shop 201's
 * has none; two factory cameras wait to be bound).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmSystemCameraTest {
    private final IXmSystem sys = XmSystem.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();

    /** What SpaceApplication does at start: init the SDK for China. */
    @Before
    public void init() throws Exception {
        Got<Boolean> inited = new Got<>();
        assertTrue(sys.xmInit(app, "CN", new OnXmSimpleListener() {
            @Override
            public void onSuc() {
                inited.set(true);
            }

            @Override
            public void onErr(XmErrInfo err) {
                inited.fail(err);
            }
        }));
        assertEquals(Boolean.TRUE, inited.await());
        assertTrue(sys.isInited());
    }

    @After
    public void logout() {
        sys.xmLogout();
    }

    /** The shop's camera master account as MyShopActivity gets it from the merchant backend: {account, password}. */
    private static String[] masterAccount(String mcUserId, String mcId) throws Exception {
        BackendServer.start();
        Map<String, String> params = new HashMap<>();
        params.put("mc_user_id", mcUserId);
        params.put("mc_id", mcId);
        JSONObject res = HttpUtil.post("hmgf/gfappback/getMcNordaRenByMc.do", params).getJSONObject("resData");
        return new String[]{res.getString("mc_master_account"), res.getString("pwd")};
    }

    /** Logs the shop's account in, then lists its cameras as CamerListActivity does. */
    private List<XmDevice> login(String mcUserId, String mcId) throws Exception {
        String[] acc = masterAccount(mcUserId, mcId);
        Got<XmAccount> account = new Got<>();
        sys.xmLogin(acc[0], acc[1], listener(account));
        assertEquals(acc[0], account.await().getmUsername());
        Got<List<XmDevice>> devices = new Got<>();
        sys.xmRefreshDeviceList(listener(devices));
        return devices.await();
    }

    @Test
    public void backendAccountLogsInAndListsItsCameras() throws Exception {
        List<XmDevice> devices = login("1", "101");
        assertEquals(2, devices.size());
        assertEquals("收银台", devices.get(0).getmName());
        assertEquals(10002, devices.get(1).getmCameraId());
        // device types come from the camera models of the cloud's Initconfig
        assertEquals(1, devices.get(0).getmDevType());
        assertEquals(2, devices.get(1).getmDevType());
        assertEquals("CN01", sys.xmGetServerCode());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Got<XmAccount> account = new Got<>();
        sys.xmLogin(masterAccount("1", "101")[0], "Cam201pw", listener(account));
        account.await();
        assertEquals(104, account.err.errCode);
        assertNull(sys.xmGetCurAccount());
    }

    @Test
    public void bindBySsidAddsTheCameraToTheAccount() throws Exception {
        assertTrue(login("3", "201").isEmpty());
        Got<XmDevice> added = new Got<>();
        XmSysEvent.OnXmDevAddListener pushed = added::set;
        sys.xmGetSysEventDistributor().registerOnDevAddListener(pushed);
        Got<XmDevice> bound = new Got<>();
        IXmBinderManager binder = sys.xmGetBinderManager();
        binder.setOnBindListener(new OnXmBindListener() {
            @Override
            public void addedByOther(String uuid, String user) {
                bound.fail(new XmErrInfo(0, 2, uuid));
            }

            @Override
            public void addedBySelf(String uuid, String user) {
                bound.fail(new XmErrInfo(0, 1, uuid));
            }

            @Override
            public void addedSuccess(XmDevice device) {
                bound.set(device);
            }

            @Override
            public void onDevConnectMgrErr(String uuid) {
                bound.fail(new XmErrInfo(0, 3, uuid));
            }

            @Override
            public void addErr(String uuid, XmErrInfo err) {
                bound.fail(err);
            }
        });
        try {
            binder.beginWork(app, "HX-Shop201", "wifi-pass-201");
            XmDevice device = bound.await();
            assertEquals("7C2A31F0B201", device.getmUuid());
            assertEquals(device.getmCameraId(), added.await().getmCameraId());
            Got<List<XmDevice>> devices = new Got<>();
            sys.xmRefreshDeviceList(listener(devices));
            assertEquals(device.getmCameraId(), devices.await().get(0).getmCameraId());
        } finally {
            binder.exitAllWork();
            binder.setOnBindListener(null);
            sys.xmGetSysEventDistributor().unregisterOnDevAddListener(pushed);
        }
    }

    @Test
    public void liveViewStartsCapturesAndStops() throws Exception {
        login("1", "101");
        IXmRealplayCameraCtrl ctrl = sys.xmGetRealplayController();
        Got<Integer> firstFrame = new Got<>();
        ctrl.setOnGetDetailStreamListener(new OnGetDetailStreamListener() {
            @Override
            public void onGetStream() {
            }

            @Override
            public void onGetDetailStream(int index, int total) {
                firstFrame.set(index);
            }
        });
        Got<Integer> playId = new Got<>();
        assertTrue(ctrl.xmStart(new XmGlView(app, null), 10001, new OnXmStartResultListener() {
            @Override
            public void onStartSuc(boolean lan, int cameraId, int id) {
                playId.set(id);
            }

            @Override
            public void onStartErr(XmErrInfo err) {
                playId.fail(err);
            }
        }));
        int id = playId.await();
        try {
            assertTrue(ctrl.isPlaying());
            assertEquals(0, (int) firstFrame.await());
            Got<String> shot = new Got<>();
            File dir = new File(app.getFilesDir(), "shots");
            ctrl.xmCapture(dir.getPath(), "p1.jpg", listener(shot));
            byte[] jpg = Files.readAllBytes(new File(shot.await()).toPath());
            assertTrue(jpg.length >= 2048);
            assertEquals((byte) 0xFF, jpg[0]);
            assertEquals((byte) 0xD8, jpg[1]);
        } finally {
            ctrl.setOnGetDetailStreamListener(null);
            assertTrue(ctrl.xmStop(id));
        }
        assertFalse(ctrl.isPlaying());
    }

    @Test
    public void holdingTalkSendsTheMicrophoneAsALawAndReportsItsVolume() throws Exception {
        login("1", "101");
        IXmTalkManager talk = sys.xmGetTalkManager(10001);
        Got<Integer> volume = new Got<>();
        assertTrue(talk.xmBeginTalk(new OnXmBeginTalkListener() {
            @Override
            public void onSuc() {
            }

            @Override
            public void onIPCIsTalking() {
            }

            @Override
            public void onAlreadyTalking() {
            }

            @Override
            public void onNoRecordPermission() {
                volume.fail(null);
            }

            @Override
            public void onOpenTalkErr(XmErrInfo err) {
                volume.fail(err);
            }
        }, new OnXmTalkVolumListener() {
            @Override
            public void onVolumeChange(int v) {
                volume.set(v);
            }
        }));
        assertNotNull("no audio chunk reached the camera", volume.await());
        Got<Boolean> ended = new Got<>();
        talk.xmEndTalk(new OnXmEndTalkListener() {
            @Override
            public void onSuc() {
                ended.set(true);
            }

            @Override
            public void onCloseTalkErr(XmErrInfo err) {
                ended.fail(err);
            }

            @Override
            public void onTalkClosing() {
            }

            @Override
            public void onAlreadyClosed() {
            }
        });
        assertEquals(Boolean.TRUE, ended.await());

        // silence, the loudest and the most negative 16-bit sample in G.711 A-law
        byte[] eightBit = new byte[3];
        AudioRecorder.convertToEightBit(new byte[]{0, 0, -1, 0x7F, 0, -128}, eightBit);
        assertArrayEquals(new byte[]{(byte) 0xD5, (byte) 0xAA, 0x2A}, eightBit);
    }

    @Test
    public void theCacheHoldsANewBrightnessModeBeforeItsObserversRunAndASavedStateOutlivesAReset() throws Exception {
        login("1", "101");
        CameraInfoCache info = (CameraInfoCache) sys.xmGetInfoManager(10001);
        Got<XmLedBright> bright = new Got<>();
        info.xmGetBrightness(listener(bright));
        int newMode = 1 - bright.await().getMode();
        Got<Integer> seen = new Got<>();
        info.xmRegisterCacheStateChangeListener(XmInfoCacheState.LedBright, new OnCacheStateChangedListener() {
            @Override
            public void onCacheStateChanged(int state) {
                seen.set(info.ledBright.getMode());
            }
        });
        info.xmSetBrightnessMode(newMode, simple(new Got<Boolean>()));
        assertEquals(newMode, (int) seen.await());

        Got<XmWifi> wifi = new Got<>();
        info.xmGetWifi(listener(wifi));
        XmWifi cached = wifi.await();
        info.xmMemSates();
        info.xmResetCacheState(XmInfoCacheState.WifiInfo);
        assertNull(info.allConfig.getWifi());
        assertTrue(info.xmRecoverMemState(XmInfoCacheState.WifiInfo));
        assertSame(cached, info.allConfig.getWifi());
    }

    @Test
    public void offlineCameraDoesNotStart() throws Exception {
        login("1", "101");
        Got<Integer> playId = new Got<>();
        sys.xmGetRealplayController().xmStart(new XmGlView(app, null), 10002, new OnXmStartResultListener() {
            @Override
            public void onStartSuc(boolean lan, int cameraId, int id) {
                playId.set(id);
            }

            @Override
            public void onStartErr(XmErrInfo err) {
                playId.fail(err);
            }
        });
        playId.await();
        assertEquals(12005, playId.err.errCode);
    }

    @Test
    public void alarmSwitchAndRenameReachTheCamera() throws Exception {
        login("1", "101");
        List<XmAlarm> alarms = new ArrayList<>();
        XmSysEvent.OnXmDevAlarmListener onAlarm = alarms::add;
        Got<XmRenameDev> renamed = new Got<>();
        XmSysEvent.OnXmDevRenameListener onRename = renamed::set;
        sys.xmGetSysEventDistributor().registerOnAlarmListener(onAlarm);
        sys.xmGetSysEventDistributor().registerOnDevRenameListener(onRename);
        try {
            Got<Boolean> off = new Got<>();
            sys.xmGetInfoManager(10001).xmSetAlarmSwitchState(new XmAlarmInfo(0), simple(off));
            off.await();
            assertNull(off.err);
            assertNull(CameraCloud.motion(10001)); // switched off: the camera stays quiet
            Got<XmAlarmInfo> state = new Got<>();
            sys.xmGetInfoManager(10001).xmGetAlarmSwitchState(listener(state));
            assertEquals(0, state.await().getState());

            Got<Boolean> done = new Got<>();
            sys.xmGetInfoManager(10001).xmModifyDeviceName("前台", simple(done));
            done.await();
            assertEquals("前台", renamed.await().getNewName());
            Got<List<XmDevice>> devices = new Got<>();
            sys.xmRefreshDeviceList(listener(devices));
            assertEquals("前台", devices.await().get(0).getmName());
            assertTrue(alarms.isEmpty());
        } finally {
            sys.xmGetSysEventDistributor().unregisterOnAlarmListener(onAlarm);
            sys.xmGetSysEventDistributor().unregisterOnDevRenameListener(onRename);
        }
    }

    @Test
    public void alarmPictureDownloadsAndShows() throws Exception {
        login("1", "101");
        Got<XmAlarm> pushed = new Got<>();
        XmSysEvent.OnXmDevAlarmListener onAlarm = pushed::set;
        Got<Boolean> downloaded = new Got<>();
        List<Integer> progress = new ArrayList<>();
        XmSysEvent.OnXmAlarmDownAckListener onDown = new XmSysEvent.OnXmAlarmDownAckListener() {
            @Override
            public void onPos(int pos) {
                progress.add(pos);
            }

            @Override
            public void onSuc() {
                downloaded.set(true);
            }

            @Override
            public void onFai() {
                downloaded.set(false);
            }
        };
        sys.xmGetSysEventDistributor().registerOnAlarmListener(onAlarm);
        sys.xmGetSysEventDistributor().registerOnAlarmDownListener(onDown);
        try {
            CameraCloud.motion(10001);
            XmAlarm alarm = pushed.await();
            assertEquals(10001, alarm.getmCameraId());
            Got<Boolean> started = new Got<>();
            File dir = new File(app.getCacheDir(), "alarm");
            sys.xmGetInfoManager(10001).xmDownloadAlarmPic(dir.getPath(), "a1", alarm, new OnXmAlarmDownloadListener() {
                @Override
                public void onSuccess() {
                    started.set(true);
                }

                @Override
                public void onErr(XmErrInfo err) {
                    started.fail(err);
                }

                @Override
                public void onPicNotExist() {
                    started.set(false);
                }

                @Override
                public void onTfCardNotExist() {
                    started.set(false);
                }
            });
            assertEquals(Boolean.TRUE, started.await());
            assertEquals(Boolean.TRUE, downloaded.await());
            assertEquals(100, (int) progress.get(progress.size() - 1));
            String path = new File(dir, "a1.jpg").getPath();
            assertTrue(sys.xmGetFilePlayController().checkAlarmJpg(10001, path).isCheckRet());
        } finally {
            sys.xmGetSysEventDistributor().unregisterOnAlarmListener(onAlarm);
            sys.xmGetSysEventDistributor().unregisterOnAlarmDownListener(onDown);
        }
    }

    // ------------------------------------------------------------------ helpers

    /** One result delivered on an SDK thread. */
    private static final class Got<T> {
        private final CountDownLatch latch = new CountDownLatch(1);
        volatile T value;
        volatile XmErrInfo err;

        void set(T v) {
            if (latch.getCount() > 0) value = v;
            latch.countDown();
        }

        void fail(XmErrInfo e) {
            if (latch.getCount() > 0) err = e;
            latch.countDown();
        }

        T await() throws InterruptedException {
            assertTrue("no answer from the SDK", latch.await(20, TimeUnit.SECONDS));
            return value;
        }
    }

    private static <T> OnXmListener<T> listener(Got<T> got) {
        return new OnXmListener<T>() {
            @Override
            public void onSuc(T value) {
                got.set(value);
            }

            @Override
            public void onErr(XmErrInfo err) {
                got.fail(err);
            }
        };
    }

    private static OnXmSimpleListener simple(Got<Boolean> got) {
        return new OnXmSimpleListener() {
            @Override
            public void onSuc() {
                got.set(true);
            }

            @Override
            public void onErr(XmErrInfo err) {
                got.fail(err);
            }
        };
    }
}
