package com.android.ibeierbuym.stub.camera;

import android.text.format.Time;

import com.android.ibeierbuym.stub.camera.CameraCloud.Cam;
import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmAlarm;
import com.nordaren.core.model.XmAlarmInfo;
import com.nordaren.core.model.XmAllConfigInfo;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmLedBright;
import com.nordaren.core.model.XmMotionParam;
import com.nordaren.core.model.XmRecordTime;
import com.nordaren.core.model.XmRemoteFile;
import com.nordaren.core.model.XmRenameDev;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.model.XmTFCard;
import com.nordaren.core.model.XmVolume;
import com.nordaren.core.model.XmWifi;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the camera-cloud stand-in: turns the cloud's camera state into the SDK's model objects, the way the
 * native library's JNI layer fills them (each call a fresh copy, so the SDK's caches never alias cloud state).
 */
final class SdkBeans {
    private SdkBeans() {
    }

    static long ip(String dotted) {
        long v = 0;
        for (String p : dotted.split("\\.")) v = (v << 8) | Integer.parseInt(p);
        return v;
    }

    static XmAccount account(CameraCloud.Account a, String asLoggedIn) {
        XmAccount x = new XmAccount();
        x.setmUsername(asLoggedIn);
        x.setmPsw(a.pwd);
        x.setmUserId(a.userId);
        x.setmMgrIp(ip(CloudConfigServer.host()));
        x.setLocal(false);
        x.setDemo(false);
        return x;
    }

    static XmDevice device(Cam c) {
        XmDevice d = new XmDevice();
        d.setmCameraId(c.id);
        d.setmName(c.name);
        d.setmUuid(c.uuid);
        d.setmDevPara(c.model);
        d.setmServerCode(CameraCloud.serverCode());
        d.setmOwnerType(0);
        d.setmOwnerName(c.account);
        d.setmMgrIp(ip(CloudConfigServer.host()));
        return d;
    }

    static List<XmDevice> devices(List<Cam> cams) {
        List<XmDevice> l = new ArrayList<>();
        for (Cam c : cams) l.add(device(c));
        return l;
    }

    static XmRenameDev renameDev(int id, String name) {
        XmRenameDev r = new XmRenameDev();
        r.setCameraId(id);
        r.setNewName(name);
        return r;
    }

    static XmSysDataDef.XmIPCStatus ipcStatus(String uuid, int status) {
        XmSysDataDef.XmIPCStatus s = new XmSysDataDef.XmIPCStatus();
        s.mac = uuid;
        s.status = status;
        return s;
    }

    /** The alarm a camera pushes for a motion at startMs; recordId = 1-based clip index on its TF card, 0 = none. */
    static XmAlarm alarm(Cam c, long startMs, int recordId, long userId) {
        XmAlarm a = new XmAlarm();
        a.setmCameraId(c.id);
        a.setmDeviceId(c.id);
        a.setmAlarmCode(1);
        a.setmAlarmMode(1);
        a.setmAlarmType(1);
        a.setmBeginTime((int) (startMs / 1000));
        a.setmEndTime((int) (startMs / 1000) + c.recordMin * 60);
        a.setmCcid(0);
        a.setmClientId((int) userId);
        a.setmRecordId(recordId);
        a.setmTfState(c.tfTotalMb > 0 ? 1 : 0);
        return a;
    }

    static XmWifi wifi(Cam c) {
        XmWifi w = new XmWifi();
        w.setWifiDb(-48);
        w.setLocalIp((int) ip("192.168.1." + (100 + c.id % 100)));
        w.setMac(c.uuid);
        w.setVersion(c.firmware);
        w.setCurrentssid(c.ssid);
        return w;
    }

    static List<XmTFCard> tfCards(Cam c) {
        List<XmTFCard> l = new ArrayList<>();
        if (c.tfTotalMb > 0) {
            XmTFCard t = new XmTFCard();
            t.setIndex(0);
            t.setTotalSize(c.tfTotalMb);
            t.setFreeSize(c.tfFreeMb);
            t.setState(1);
            l.add(t);
        }
        return l;
    }

    static XmAlarmInfo alarmInfo(Cam c) {
        return new XmAlarmInfo(c.alarm);
    }

    static XmMotionParam motion(Cam c) {
        if (c.motion != null) return ((XmMotionParam) c.motion).deepCopy();
        XmMotionParam m = new XmMotionParam();
        m.setDetectionSense(c.motionSense);
        m.setTriggerAlarm(1);
        m.setTriggerRecord(c.tfTotalMb > 0 ? 1 : 0);
        m.setDelay(c.recordMin * 60);
        m.setBeginTime(0);
        m.setEndTime(24 * 60);
        return m;
    }

    static XmLedBright bright(Cam c) {
        XmLedBright b = new XmLedBright();
        b.setMode(c.ledMode);
        b.setValue(c.brightness);
        b.setValues(new int[]{c.brightness});
        return b;
    }

    static XmRecordTime recordTime(Cam c) {
        XmRecordTime r = new XmRecordTime();
        r.setRecordTime(c.recordMin);
        return r;
    }

    static XmVolume volume(Cam c) {
        XmVolume v = new XmVolume();
        v.setOptions(0xFFFFFFFF);
        v.setValues(c.volumeSwitches);
        v.setTipvolume(c.tipVolume);
        v.setIntercomvolume(c.intercomVolume);
        v.setMicvolume(c.micVolume);
        v.setControl(0);
        return v;
    }

    static XmAllConfigInfo allConfig(Cam c) {
        XmAllConfigInfo a = new XmAllConfigInfo();
        a.setAlarmSwitch(alarmInfo(c));
        a.setTfCard(tfCards(c));
        a.setInstallState(c.installAngle);
        a.setMotionParam(motion(c));
        a.setWifi(wifi(c));
        a.setVersion(c.firmware);
        a.setVolume(volume(c));
        a.setLedMode(c.ledMode);
        a.setBrightness(c.brightness);
        a.setLanguageType(0);
        a.setZoneType(8);
        return a;
    }

    static Time time(long ms) {
        Time t = new Time();
        t.set(ms);
        return t;
    }

    static XmRemoteFile remoteFile(Cam c, long startMs) {
        XmRemoteFile f = new XmRemoteFile();
        f.fileName = CameraCloud.clipName(c, startMs);
        f.startTime = time(startMs);
        f.endTime = time(startMs + c.recordMin * 60_000L);
        f.fileSize = c.recordMin * 60 * 64 * 1024;
        return f;
    }
}
