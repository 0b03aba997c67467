package com.android.ibeierbuym.stub.camera;

import com.android.ibeierbuym.stub.backend.BackendServer;
import com.nordaren.core.event.XmSysEventDistributor;
import com.nordaren.core.model.XmAlarm;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmSysDataDef;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the camera cloud behind the SDK's native library (the Nordaren/Xm manager server and the cameras
 * registered on it), which can't be had here. In-memory state loaded from /backend-seed.json: the master accounts
 * the merchant backend hands out (each shop's camera_account / camera_pwd) and, from its "camera_cloud" section,
 * each account's cameras (uuid, name, model, firmware, online flag, alarm switch, TF card, motion sensitivity,
 * brightness, volume, record time, recorded alarm clips) plus cameras fresh from the factory that wait to be bound.
 * The native shadows (ShadowXmSysApi, ShadowXm*Controller) work on this state; its pushes reach the SDK through the
 * registered XmSysEventDistributor.dispatchEvent, in order, on the cloud's own thread. The test-side hooks
 * ({@link #motion}, {@link #setOnline}, {@link #setReachable}) are what a person in front of a camera, a pulled plug or
 * a lost network would do.
 */
public final class CameraCloud {
    // event ids of XmSysEventDistributor
    static final int EV_MGR_DISCONNECT = 1001, EV_ONLINE = 1002, EV_OFFLINE = 1003, EV_ALARM = 1004, EV_PIC_POS = 1005,
            EV_PIC_DONE = 1006, EV_PIC_FAIL = 1007, EV_PLAYBACK_OVER = 1011, EV_RENAME = 20013, EV_DELETE = 20014,
            EV_ADD = 20015, EV_LOGIN = 20017, EV_LOGOUT = 20018;

    /** A camera as the cloud knows it. Settings are the camera's own; the SDK reads and writes them. */
    static final class Cam {
        int id;
        String uuid, name, model, firmware, account, ssid = "";
        boolean online, talking;
        int alarm, brightness, ledMode = 1, recordMin, installAngle = 90, motionSense, tipVolume, intercomVolume, micVolume;
        int volumeSwitches = 0xFFFF;
        long tfTotalMb, tfFreeMb; // tfTotalMb 0 = no TF card
        final List<Long> clips = new ArrayList<>(); // start times (ms) of recorded alarm clips
        Object motion; // the XmMotionParam last set, or null = defaults from motionSense
    }

    static final class Account {
        String name, pwd;
        long userId;
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, Cam> cams = new LinkedHashMap<>(); // by upper-case uuid
    private static JSONObject seed;
    private static String serverCode = "CN01";
    private static JSONArray models = new JSONArray();
    private static ExecutorService events;
    private static XmSysEventDistributor distributor;
    private static XmSysDataDef.XmPlayStreamCallback streamCallback;
    private static volatile XmErrInfo lastErr = new XmErrInfo(0, 0, "");
    private static Account session;
    private static boolean inited, mgrReachable = true;
    private static final List<CameraStream> streams = new ArrayList<>();
    // binding: the broadcast the phone sends, the factory camera that picked it up, and how often it was polled since
    private static XmSysDataDef.XmBroadcastInfo broadcast;
    private static Cam joining;
    private static int joinPolls;
    private static XmSysDataDef.XmIPCStatusCallback ipcStatus;

    private CameraCloud() {
    }

    // ------------------------------------------------------------------ lifecycle

    /** Loads the seed on first use and makes sure the cloud's HTTP endpoint runs (the xm.cloud.* settings point at it). */
    static synchronized void ensure() {
        CloudConfigServer.start();
        if (seed == null) load();
    }

    /**
     * Drops every change to the cloud (accounts, cameras, the session, open streams, queued pushes) and reloads the
     * seed. Called after each test. What the library registered in this process (event distributor, stream
     * callback, init) stays, as the SDK's Java singletons that registered it stay too.
     */
    public static void reset() {
        for (CameraStream s : takeStreams(0)) s.stop();
        synchronized (CameraCloud.class) {
            if (events != null) events.shutdownNow();
            events = null;
            session = null;
            broadcast = null;
            joining = null;
            ipcStatus = null;
            lastErr = new XmErrInfo(0, 0, "");
            mgrReachable = true;
            seed = null;
            load();
        }
    }

    /** The open streams (of one camera, or all for 0); stopped by the caller outside the cloud's lock. */
    private static synchronized List<CameraStream> takeStreams(int cameraId) {
        List<CameraStream> l = new ArrayList<>();
        for (CameraStream s : streams) if (cameraId == 0 || s.cameraId() == cameraId) l.add(s);
        return l;
    }

    private static void load() {
        try (InputStream in = CameraCloud.class.getResourceAsStream("/backend-seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("camera cloud: /backend-seed.json not on the classpath", e);
        }
        accounts.clear();
        cams.clear();
        JSONArray shops = seed.optJSONArray("shops");
        for (int i = 0; shops != null && i < shops.length(); i++) {
            JSONObject s = shops.optJSONObject(i);
            if (!s.optString("camera_account").isEmpty()) open(s);
        }
        JSONObject cloud = seed.optJSONObject("camera_cloud");
        if (cloud == null) return;
        serverCode = cloud.optString("server_code", serverCode);
        models = cloud.optJSONArray("models") == null ? new JSONArray() : cloud.optJSONArray("models");
        JSONObject byAccount = cloud.optJSONObject("accounts");
        JSONArray names = byAccount == null ? null : byAccount.names();
        for (int n = 0; names != null && n < names.length(); n++) {
            String acc = names.optString(n);
            JSONArray list = byAccount.optJSONArray(acc);
            for (int i = 0; i < list.length(); i++) add(list.optJSONObject(i), acc.toLowerCase(Locale.ROOT));
        }
        JSONArray unbound = cloud.optJSONArray("unbound");
        for (int i = 0; unbound != null && i < unbound.length(); i++) add(unbound.optJSONObject(i), null);
    }

    /** Opens the camera account that the merchant backend keeps for a shop. */
    private static Account open(JSONObject shop) {
        Account a = new Account();
        a.name = shop.optString("camera_account").toLowerCase(Locale.ROOT);
        a.pwd = shop.optString("camera_pwd");
        a.userId = 100000 + shop.optLong("id");
        accounts.put(a.name, a);
        return a;
    }

    /** An account the merchant backend handed out after the seed (getMcNordaRenByMc for a shop that had none). */
    private static Account fromBackend(String name) {
        synchronized (BackendServer.class) {
            for (JSONObject shop : BackendServer.table("shops")) {
                if (shop.optString("camera_account").equalsIgnoreCase(name)) return open(shop);
            }
        }
        return null;
    }

    private static void add(JSONObject o, String account) {
        Cam c = new Cam();
        c.id = o.optInt("id");
        c.uuid = o.optString("uuid").toUpperCase(Locale.ROOT);
        c.name = o.optString("name", "Camera");
        c.model = o.optString("model");
        c.firmware = o.optString("firmware");
        c.account = account;
        c.online = o.optBoolean("online", true);
        c.alarm = o.optInt("alarm");
        JSONArray tf = o.optJSONArray("tf_mb");
        if (tf != null) {
            c.tfTotalMb = tf.optLong(0);
            c.tfFreeMb = tf.optLong(1);
        }
        c.motionSense = o.optInt("motion", 2);
        c.brightness = o.optInt("brightness", 50);
        c.tipVolume = o.optInt("volume", 50);
        c.intercomVolume = c.tipVolume;
        c.micVolume = c.tipVolume;
        c.recordMin = o.optInt("record_min", 5);
        c.ssid = o.optString("ssid");
        JSONArray clips = o.optJSONArray("clips");
        for (int i = 0; clips != null && i < clips.length(); i++) c.clips.add(seedTime(clips.optString(i)));
        cams.put(c.uuid, c);
    }

    /** "@N HH:mm:ss" = N days before today at that time (a day earlier while that time is still to come). */
    private static long seedTime(String s) {
        String[] p = s.substring(1).split(" ");
        String[] t = p[1].split(":");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(p[0]));
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(t[1]));
        c.set(Calendar.SECOND, Integer.parseInt(t[2]));
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() > System.currentTimeMillis()) c.add(Calendar.DAY_OF_MONTH, -1);
        return c.getTimeInMillis();
    }

    // ------------------------------------------------------------------ what the HTTP endpoint serves

    static synchronized String serverCode() {
        ensureSeed();
        return serverCode;
    }

    static synchronized JSONArray models() {
        ensureSeed();
        return models;
    }

    /** Whether the uuid is a camera made for this cloud (bound or not): CheckAppAuth's answer. */
    static synchronized boolean isOurCamera(String uuid) {
        ensureSeed();
        return uuid != null && cams.containsKey(uuid.toUpperCase(Locale.ROOT));
    }

    private static void ensureSeed() {
        if (seed == null) load();
    }

    // ------------------------------------------------------------------ errors, events, stream sink

    static void err(long id, long code, String msg) {
        lastErr = new XmErrInfo(id, code, msg);
    }

    static XmErrInfo lastErr() {
        XmErrInfo e = lastErr;
        return new XmErrInfo(e.errId, e.errCode, e.discribe);
    }

    static synchronized void setDistributor(XmSysEventDistributor d) {
        distributor = d;
    }

    /** Pushes an event to the SDK, after what is already queued, on the cloud's event thread. */
    static synchronized void fire(int id, Object data) {
        final XmSysEventDistributor d = distributor;
        if (d == null || !mgrReachable) return; // a phone that lost its way to the cloud gets no push
        if (events == null) events = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "camera-cloud-events");
            t.setDaemon(true);
            return t;
        });
        final XmSysEventDistributor.EventInfo info = new XmSysEventDistributor.EventInfo();
        info.eventId = id;
        info.eventData = data;
        events.execute(() -> d.dispatchEvent(info));
    }

    static synchronized void setStreamCallback(XmSysDataDef.XmPlayStreamCallback cb) {
        streamCallback = cb;
    }

    static synchronized XmSysDataDef.XmPlayStreamCallback streamCallback() {
        return streamCallback;
    }

    static synchronized void track(CameraStream s, boolean on) {
        if (on) streams.add(s);
        else streams.remove(s);
    }

    // ------------------------------------------------------------------ init and session

    static synchronized boolean init(String mgrIp) {
        ensure();
        if (!CloudConfigServer.host().equals(mgrIp)) {
            err(100, 11501, "mgr server " + mgrIp + " not reachable");
            return false;
        }
        inited = true;
        return true;
    }

    static synchronized boolean inited() {
        return inited;
    }

    /** Whether the phone reaches the manager server now (set with {@link #setReachable}). */
    static synchronized boolean mgrReachable() {
        return mgrReachable;
    }

    /**
     * The phone loses or gets back its way to the manager server (network, server down). On the loss the SDK gets the
     * manager-disconnect push; until it is back every manager connect fails and the app's own retries reconnect, and
     * the cloud's pushes (online state, alarms) don't reach the phone, though the cloud's own state still changes.
     */
    public static void setReachable(boolean reachable) {
        synchronized (CameraCloud.class) {
            if (mgrReachable && !reachable) fire(EV_MGR_DISCONNECT, null);
            mgrReachable = reachable;
        }
    }

    /** Logs in: the account (name may carry the SDK's "#prefix#") must exist and the password match. */
    static synchronized Account login(String user, String psw) {
        if (!inited) {
            err(103, 500002, "not inited");
            return null;
        }
        String name = user == null ? "" : user.replaceFirst("^#[^#]*#", "").trim().toLowerCase(Locale.ROOT);
        Account a = accounts.containsKey(name) ? accounts.get(name) : fromBackend(name);
        if (a == null) {
            err(103, 102, "user not exist");
            return null;
        }
        if (!a.pwd.equals(psw)) {
            err(103, 104, "password error");
            return null;
        }
        session = a;
        fire(EV_LOGIN, user);
        return a;
    }

    static boolean logout() {
        for (CameraStream s : takeStreams(0)) s.stop();
        synchronized (CameraCloud.class) {
            if (session == null) {
                err(104, 5000010, "you must login first!!");
                return false;
            }
            String name = session.name;
            session = null;
            broadcast = null;
            joining = null;
            fire(EV_LOGOUT, name);
            return true;
        }
    }

    static synchronized Account session() {
        return session;
    }

    /** The logged-in account's cameras, in seed/bind order. */
    static synchronized List<Cam> myCameras() {
        List<Cam> l = new ArrayList<>();
        if (session == null) return l;
        for (Cam c : cams.values()) if (session.name.equals(c.account)) l.add(c);
        return l;
    }

    /** The logged-in account's camera with that id, or null with the SDK's "no such device" error. */
    static synchronized Cam mine(int id, long errId) {
        if (session == null) {
            err(errId, 5000010, "you must login first!!");
            return null;
        }
        for (Cam c : myCameras()) if (c.id == id) return c;
        err(errId, 500004, "device not found in this account");
        return null;
    }

    /** As {@link #mine}, and the camera must be online to answer. */
    static synchronized Cam reachable(int id, long errId) {
        Cam c = mine(id, errId);
        if (c != null && !c.online) {
            err(errId, 12005, "device offline");
            return null;
        }
        return c;
    }

    static synchronized Cam byUuid(String uuid) {
        return uuid == null ? null : cams.get(uuid.toUpperCase(Locale.ROOT));
    }

    // ------------------------------------------------------------------ devices

    static synchronized boolean rename(int id, String name) {
        Cam c = mine(id, 122);
        if (c == null) return false;
        if (name == null || name.trim().isEmpty()) {
            err(122, 14000, "empty name");
            return false;
        }
        c.name = name.trim();
        fire(EV_RENAME, SdkBeans.renameDev(id, c.name));
        return true;
    }

    /** Unbinds the camera from the account; the check string must be the camera's uuid or the account password. */
    static synchronized boolean delete(int id, String check) {
        Cam c = mine(id, 123);
        if (c == null) return false;
        if (check == null || !(check.equalsIgnoreCase(c.uuid) || check.equals(session.pwd))) {
            err(123, 13000, "check data not match");
            return false;
        }
        c.account = null;
        c.clips.clear();
        fire(EV_DELETE, Integer.valueOf(id));
        return true;
    }

    /** Whether the camera answers now; tells the SDK through the online/offline push as well. */
    static synchronized boolean onlineState(int id) {
        Cam c = mine(id, 106);
        if (c == null) return false;
        fire(c.online ? EV_ONLINE : EV_OFFLINE, Integer.valueOf(id));
        if (!c.online) err(106, 12005, "device offline");
        return c.online;
    }

    /** A camera gets or loses its connection to the cloud (power, network); its owner is told if logged in. */
    public static void setOnline(int id, boolean online) {
        synchronized (CameraCloud.class) {
            ensureSeed();
            for (Cam c : cams.values()) {
                if (c.id != id || c.online == online) continue;
                c.online = online;
                if (!online) c.talking = false;
                if (session != null && session.name.equals(c.account)) fire(online ? EV_ONLINE : EV_OFFLINE, Integer.valueOf(id));
            }
        }
        if (!online) for (CameraStream s : takeStreams(id)) s.drop();
    }

    /**
     * Something moves in front of the camera: if it is online with its alarm switch on, it records a clip (when it
     * has a TF card, one picture + recordMin minutes of video) and pushes the alarm to its logged-in owner.
     * Returns the alarm, or null when the camera stays quiet.
     */
    public static synchronized XmAlarm motion(int id) {
        ensureSeed();
        for (Cam c : cams.values()) {
            if (c.id != id || !c.online || c.alarm == 0 || c.account == null) continue;
            long now = System.currentTimeMillis() / 1000 * 1000;
            if (c.tfTotalMb > 0) c.clips.add(now);
            Account owner = accounts.get(c.account);
            XmAlarm a = SdkBeans.alarm(c, now, c.tfTotalMb > 0 ? c.clips.size() : 0, owner == null ? 0 : owner.userId);
            if (session != null && session.name.equals(c.account)) fire(EV_ALARM, a);
            return a;
        }
        return null;
    }

    /** The clip an alarm refers to (by record id, else by its begin time), or -1. */
    static synchronized long clipOf(Cam c, XmAlarm a) {
        int rec = a.getmRecordId();
        if (rec > 0 && rec <= c.clips.size()) return c.clips.get(rec - 1);
        for (long t : c.clips) if (t / 1000 == a.getmBeginTime()) return t;
        return -1;
    }

    static String clipName(Cam c, long start) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(start) + "_" + c.uuid + ".mp4";
    }

    // ------------------------------------------------------------------ binding

    /** The phone starts broadcasting the Wi-Fi it wants the camera on; a factory camera in pairing mode hears it. */
    static synchronized boolean startBroadcast(XmSysDataDef.XmBroadcastInfo info) {
        if (session == null) {
            err(140, 5000010, "you must login first!!");
            return false;
        }
        broadcast = info;
        joinPolls = 0;
        joining = null;
        for (Cam c : cams.values()) {
            if (c.account == null) {
                joining = c;
                break;
            }
        }
        return true;
    }

    static synchronized boolean stopBroadcast() {
        broadcast = null;
        return true;
    }

    static synchronized void setIpcStatusCallback(XmSysDataDef.XmIPCStatusCallback cb) {
        ipcStatus = cb;
    }

    /**
     * The SDK polls (once a second) for the camera that joined the Wi-Fi named in the search key. The camera needs a
     * few seconds after it heard the broadcast: it connects to the Wi-Fi (IPC status 0), then registers at the cloud
     * (status 1, its mac = uuid) and is found from then on.
     */
    static String uuidBySsid(byte[] key) {
        XmSysDataDef.XmIPCStatusCallback cb;
        int polls;
        Cam c;
        synchronized (CameraCloud.class) {
            c = joining;
            if (c == null || broadcast == null || broadcast.ssidBytes == null || key == null || !startsWith(key, broadcast.ssidBytes)) {
                err(140, 12003, "no device found");
                return null;
            }
            polls = ++joinPolls;
            cb = ipcStatus;
            if (polls == 2) {
                c.ssid = broadcast.ssid;
                c.online = true;
            }
            if (polls < 3) err(140, 12003, "no device found");
        }
        if (cb != null && (polls == 2 || polls == 3)) cb.onGetIPCStatus(SdkBeans.ipcStatus(c.uuid, polls == 3 ? 1 : 0));
        return polls < 3 ? null : c.uuid;
    }

    private static boolean startsWith(byte[] key, byte[] prefix) {
        if (key.length < prefix.length) return false;
        for (int i = 0; i < prefix.length; i++) if (key[i] != prefix[i]) return false;
        return true;
    }

    /** 0 = nobody's camera, 1 = already this account's, 2 = another account's; null = unknown uuid. */
    static synchronized Integer bindState(String uuid) {
        Cam c = byUuid(uuid);
        if (c == null || session == null) {
            err(138, session == null ? 5000010 : 500004, "device not found");
            return null;
        }
        return c.account == null ? 0 : c.account.equals(session.name) ? 1 : 2;
    }

    /** Binds a free camera to the logged-in account under a new camera id and pushes the add. */
    static synchronized Cam bind(String uuid) {
        Cam c = byUuid(uuid);
        if (session == null || c == null) {
            err(147, session == null ? 5000010 : 500004, "device not found");
            return null;
        }
        if (c.account != null) {
            err(147, 13000, "device already bound");
            return null;
        }
        int max = 10000;
        for (Cam o : cams.values()) max = Math.max(max, o.id);
        c.id = max + 1;
        c.account = session.name;
        c.online = true;
        if (c == joining) {
            joining = null;
            broadcast = null;
        }
        fire(EV_ADD, SdkBeans.device(c));
        return c;
    }
}
