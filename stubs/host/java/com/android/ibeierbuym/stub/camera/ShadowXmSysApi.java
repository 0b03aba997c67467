package com.android.ibeierbuym.stub.camera;

import android.text.format.Time;

import com.android.ibeierbuym.stub.camera.CameraCloud.Cam;
import com.nordaren.core.event.XmSysEventDistributor;
import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmAlarm;
import com.nordaren.core.model.XmAlarmInfo;
import com.nordaren.core.model.XmAllConfigInfo;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmLedBright;
import com.nordaren.core.model.XmMgrBaseConnect;
import com.nordaren.core.model.XmMotionParam;
import com.nordaren.core.model.XmRecordTime;
import com.nordaren.core.model.XmRemoteFile;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.model.XmTFCard;
import com.nordaren.core.model.XmVolume;
import com.nordaren.core.model.XmWifi;
import com.nordaren.core.play.XmFilePlayController;
import com.nordaren.core.play.XmPlaybackController;
import com.nordaren.core.play.XmRealplayController;
import com.nordaren.core.sys.XmSysApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the SDK's native library behind com.nordaren.core.sys.XmSysApi (libxmsdk: the JNI bridge to the
 * camera cloud and the cameras). A Robolectric shadow named in robolectric.properties: each native the app's camera
 * jobs reach works on {@link CameraCloud}; natives left out return null/false/0 (Robolectric's default for an
 * instrumented native), which the SDK treats as an error. Errors follow the library's convention: a failing call
 * returns null/false and leaves its XmErrInfo for native_getErrData.
 */
@Implements(value = XmSysApi.class, isInAndroidSdk = false)
public class ShadowXmSysApi {
    private static XmRealplayController realplay;
    private static XmPlaybackController playback;
    private static XmFilePlayController fileplay;

    /** Loading the library: the cloud (and its HTTP endpoint, the xm.cloud.* settings) is there from now on. */
    @Implementation
    protected void __constructor__() {
        CameraCloud.ensure();
    }

    @Resetter
    public static void reset() {
        CameraCloud.reset();
    }

    // ------------------------------------------------------------------ init, errors, events, session

    @Implementation
    protected boolean native_xmInit(XmSysDataDef.XmInitInfo info) {
        if (info == null || info.DevModels == null || info.DevModels.length == 0) {
            CameraCloud.err(100, 14000, "no device models");
            return false;
        }
        if (!CameraCloud.init(info.MgrIp)) return false;
        CameraCloud.fire(20016, null);
        return true;
    }

    /** The SDK registers at the start of every init, before it fetches the cloud config: the cloud is there. */
    @Implementation
    protected void native_registeEventDistributor(XmSysEventDistributor distributor) {
        CameraCloud.ensure();
        CameraCloud.setDistributor(distributor);
    }

    @Implementation
    protected void native_xmSetStreamCb(XmSysDataDef.XmPlayStreamCallback cb) {
        CameraCloud.setStreamCallback(cb);
    }

    @Implementation
    protected XmErrInfo native_getErrData() {
        return CameraCloud.lastErr();
    }

    @Implementation
    public void native_cacheErrData(int type, int flag, String msg) {
        CameraCloud.err(type, flag, msg);
    }

    @Implementation
    protected XmAccount native_xmLogin(XmSysDataDef.XmLoginInfo info) {
        CameraCloud.Account a = CameraCloud.login(info.username, info.psw);
        return a == null ? null : SdkBeans.account(a, info.username);
    }

    @Implementation
    protected boolean native_xmLogout() {
        return CameraCloud.logout();
    }

    @Implementation
    protected boolean native_SetMgrConnect(XmMgrBaseConnect connect) {
        if (!CameraCloud.inited() || !CameraCloud.mgrReachable()) {
            CameraCloud.err(105, 11501, "mgr server not connected");
            return false;
        }
        return true;
    }

    @Implementation
    protected List<XmDevice> native_xmGetDeviceListFromNet() {
        if (CameraCloud.session() == null) {
            CameraCloud.err(102, 5000010, "you must login first!!");
            return null;
        }
        return SdkBeans.devices(CameraCloud.myCameras());
    }

    @Implementation
    protected boolean native_xmGetOnlineState(int cameraId) {
        return CameraCloud.onlineState(cameraId);
    }

    @Implementation
    protected XmRealplayController native_xmGetRealplayController() {
        if (realplay == null) realplay = create(XmRealplayController.class);
        return realplay;
    }

    @Implementation
    protected XmPlaybackController native_xmGetPlaybackController() {
        if (playback == null) playback = create(XmPlaybackController.class);
        return playback;
    }

    @Implementation
    protected XmFilePlayController native_xmGetFileplayController() {
        if (fileplay == null) fileplay = create(XmFilePlayController.class);
        return fileplay;
    }

    /** The library builds its controllers through their private constructors. */
    private static <T> T create(Class<T> type) {
        try {
            Constructor<T> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ devices

    @Implementation
    protected boolean native_xmModifyDevName(int cameraId, String name) {
        return CameraCloud.rename(cameraId, name);
    }

    @Implementation
    protected boolean native_xmDeleteDevice(int cameraId, String check) {
        return CameraCloud.delete(cameraId, check);
    }

    // ------------------------------------------------------------------ settings (the camera answers only online)

    @Implementation
    protected XmAllConfigInfo native_xmGetAllConfigInfo(int cameraId) {
        Cam c = CameraCloud.reachable(cameraId, 126);
        return c == null ? null : SdkBeans.allConfig(c);
    }

    @Implementation
    protected List<XmTFCard> native_xmGetTFCardInfo(int cameraId) {
        Cam c = CameraCloud.reachable(cameraId, 136);
        return c == null ? null : SdkBeans.tfCards(c);
    }

    @Implementation
    protected XmAlarmInfo native_xmGetAlarmSwitch(int cameraId) {
        Cam c = CameraCloud.reachable(cameraId, 133);
        return c == null ? null : SdkBeans.alarmInfo(c);
    }

    @Implementation
    protected XmAlarmInfo native_xmGetSwitchAlarm(int cameraId) {
        return native_xmGetAlarmSwitch(cameraId);
    }

    @Implementation
    protected boolean native_xmSetAlarmSwitch(int cameraId, XmAlarmInfo info) {
        synchronized (CameraCloud.class) {
            Cam c = CameraCloud.reachable(cameraId, 134);
            if (c == null) return false;
            if (info.getState() != 0 && c.tfTotalMb == 0) {
                CameraCloud.err(134, 600013, "ipc have no tfcard");
                return false;
            }
            c.alarm = info.getState() == 0 ? 0 : 1;
            return true;
        }
    }

    @Implementation
    protected boolean native_xmSetSwitchAlarm(int cameraId, XmAlarmInfo info) {
        return native_xmSetAlarmSwitch(cameraId, info);
    }

    @Implementation
    protected boolean native_xmSetInstallState(int cameraId, int angle) {
        synchronized (CameraCloud.class) {
            Cam c = CameraCloud.reachable(cameraId, 130);
            if (c == null) return false;
            c.installAngle = angle;
            return true;
        }
    }

    @Implementation
    protected Integer native_xmGetInstallState(int cameraId) {
        Cam c = CameraCloud.reachable(cameraId, 130);
        return c == null ? null : c.installAngle;
    }

    @Implementation
    protected boolean native_xmSetMotionParam(int cameraId, XmMotionParam p) {
        synchronized (CameraCloud.class) {
            Cam c = CameraCloud.reachable(cameraId, 128);
            if (c == null) return false;
            if (p.getDetectionSense() < 0 || p.getDetectionSense() > 5) {
                CameraCloud.err(128, 14000, "sensitivity out of range");
                return false;
            }
            c.motion = p.deepCopy();
            c.motionSense = p.getDetectionSense();
            return true;
        }
    }

    @Implementation
    protected XmMotionParam native_xmGetMotionParam(int cameraId) {
        Cam c = CameraCloud.reachable(cameraId, 128);
        return c == null ? null : SdkBeans.motion(c);
    }

    @Implementation
    protected boolean native_xmCtrlBright(int cameraId, int brightness, int onOff) {
        synchronized (CameraCloud.class) {
            Cam c = CameraCloud.reachable(cameraId, 129);
            if (c == null) return false;
            c.brightness = Math.max(0, Math.min(100, brightness));
            c.ledMode = onOff;
            return true;
        }
    }

    @Implementation
    protected XmLedBright native_xmGetBrightness(int cameraId) {
        Cam c = CameraCloud.reachable(cameraId, 129);
        return c == null ? null : SdkBeans.bright(c);
    }

    @Implementation
    protected boolean native_xmSetLmParam(int cameraId, XmLedBright p) {
        return native_xmCtrlBright(cameraId, p.getValue(), p.getMode());
    }

    @Implementation
    protected XmLedBright native_xmGetLmParam(int cameraId) {
        return native_xmGetBrightness(cameraId);
    }

    @Implementation
    protected boolean native_xmSetRecrrdTime(int cameraId, XmRecordTime t) {
        synchronized (CameraCloud.class) {
            Cam c = CameraCloud.reachable(cameraId, 131);
            if (c == null) return false;
            if (t.getRecordTime() < 1 || t.getRecordTime() > 60) {
                CameraCloud.err(131, 14000, "record time out of range");
                return false;
            }
            c.recordMin = t.getRecordTime();
            return true;
        }
    }

    @Implementation
    protected XmRecordTime native_xmGetRecrrdTime(int cameraId) {
        Cam c = CameraCloud.reachable(cameraId, 131);
        return c == null ? null : SdkBeans.recordTime(c);
    }

    /** Applies the switches and volume values that the options mask names, as the camera does. */
    @Implementation
    protected boolean native_xmSetVolume(int cameraId, XmVolume v) {
        synchronized (CameraCloud.class) {
            Cam c = CameraCloud.reachable(cameraId, 127);
            if (c == null) return false;
            int opts = v.getOptions();
            int switchBits = opts & ~(XmVolume.VolumeValueType.TipVolume.mType | XmVolume.VolumeValueType.IntercomVolume.mType
                    | XmVolume.VolumeValueType.MicVolume.mType);
            c.volumeSwitches = (c.volumeSwitches & ~switchBits) | (v.getValues() & switchBits);
            if ((opts & XmVolume.VolumeValueType.TipVolume.mType) != 0) c.tipVolume = v.getTipvolume();
            if ((opts & XmVolume.VolumeValueType.IntercomVolume.mType) != 0) c.intercomVolume = v.getIntercomvolume();
            if ((opts & XmVolume.VolumeValueType.MicVolume.mType) != 0) c.micVolume = v.getMicvolume();
            return true;
        }
    }

    @Implementation
    protected XmVolume native_xmGetVolume(int cameraId) {
        Cam c = CameraCloud.reachable(cameraId, 127);
        return c == null ? null : SdkBeans.volume(c);
    }

    @Implementation
    protected XmVolume native_ipc_getVolumeWithExtra(int cameraId) {
        return native_xmGetVolume(cameraId);
    }

    @Implementation
    protected XmWifi native_xmGetWifi(int cameraId) {
        Cam c = CameraCloud.reachable(cameraId, 137);
        return c == null ? null : SdkBeans.wifi(c);
    }

    // ------------------------------------------------------------------ TF card: recordings, alarm pictures

    /** The camera's recorded clips that overlap [start, end]. */
    @Implementation
    protected List<XmRemoteFile> native_xmGetRemoteFiles(int cameraId, Time start, Time end, boolean merge) {
        synchronized (CameraCloud.class) {
            Cam c = CameraCloud.reachable(cameraId, 101);
            if (c == null) return null;
            if (c.tfTotalMb == 0) {
                CameraCloud.err(101, 600013, "ipc have no tfcard");
                return null;
            }
            long from = start.toMillis(false), to = end.toMillis(false);
            List<XmRemoteFile> l = new ArrayList<>();
            List<Long> clips = new ArrayList<>(c.clips);
            Collections.sort(clips);
            for (long t : clips) if (t < to && t + c.recordMin * 60_000L > from) l.add(SdkBeans.remoteFile(c, t));
            return l;
        }
    }

    /**
     * Starts fetching an alarm's picture from the camera's TF card into path: 1 = started (progress 1005, then 1006
     * done or 1007 failed are pushed), 0 = the camera has no picture for that alarm, 2 = no TF card, null = error.
     */
    @Implementation
    protected Integer native_xmDownloadAlarmPic(String path, XmAlarm alarm, int cameraId) {
        final Cam c;
        final long clip;
        synchronized (CameraCloud.class) {
            c = CameraCloud.reachable(cameraId, 121);
            if (c == null) return null;
            if (c.tfTotalMb == 0) return 2;
            clip = CameraCloud.clipOf(c, alarm);
            if (clip < 0) return 0;
        }
        Thread t = new Thread(() -> {
            for (int p = 25; p < 100; p += 25) {
                CameraCloud.fire(CameraCloud.EV_PIC_POS, Integer.valueOf(p));
                sleep(100);
            }
            boolean ok = CameraStream.writeJpeg(c, clip, new File(path));
            if (ok) CameraCloud.fire(CameraCloud.EV_PIC_POS, Integer.valueOf(100));
            CameraCloud.fire(ok ? CameraCloud.EV_PIC_DONE : CameraCloud.EV_PIC_FAIL, null);
        }, "camera-alarm-pic-" + cameraId);
        t.setDaemon(true);
        t.start();
        return 1;
    }

    // ------------------------------------------------------------------ talk

    @Implementation
    protected boolean native_xmCtrlTalk(int cameraId, boolean enable) {
        synchronized (CameraCloud.class) {
            Cam c = CameraCloud.reachable(cameraId, 124);
            if (c == null) return false;
            c.talking = enable;
            return true;
        }
    }

    @Implementation
    protected boolean native_xmSendTalkData(int cameraId, byte[] data, long timeStamp) {
        synchronized (CameraCloud.class) {
            Cam c = CameraCloud.mine(cameraId, 125);
            if (c == null) return false;
            if (!c.talking) {
                CameraCloud.err(125, 500000, "talk not open");
                return false;
            }
            return true;
        }
    }

    // ------------------------------------------------------------------ binding

    @Implementation
    protected boolean native_xmStartCycleBroadcast(XmSysDataDef.XmBroadcastInfo info) {
        return CameraCloud.startBroadcast(info);
    }

    @Implementation
    protected boolean native_xmStopCycleBroadcast() {
        return CameraCloud.stopBroadcast();
    }

    @Implementation
    protected boolean native_xmPauseCycleBroadcast(boolean pause) {
        return true;
    }

    @Implementation
    protected String native_xmGetUuidBySsid(byte[] key) {
        return CameraCloud.uuidBySsid(key);
    }

    @Implementation
    protected boolean native_xmRegisterIPCStatusCb(XmSysDataDef.XmIPCStatusCallback cb) {
        CameraCloud.setIpcStatusCallback(cb);
        return true;
    }

    @Implementation
    protected boolean native_xmUnregisterIPCStatusCb() {
        CameraCloud.setIpcStatusCallback(null);
        return true;
    }

    @Implementation
    protected Integer native_xmGetDevBindState(String uuid) {
        return CameraCloud.bindState(uuid);
    }

    @Implementation
    protected XmDevice native_xmBindDevice(String uuid, String key) {
        Cam c = CameraCloud.bind(uuid);
        return c == null ? null : SdkBeans.device(c);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
