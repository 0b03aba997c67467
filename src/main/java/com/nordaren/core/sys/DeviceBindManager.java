/*
 * Runs device-adding jobs on TaskExecutor threads: native bind and bind-state queries, LAN bind,
 * cycle broadcast, a loop that polls the native layer for a device uuid, and a loop that plays
 * network settings as sound. Most entry points first check the account's AddDev permission, then
 * refuse while the matching job is still running, tracked by a TaskFuture or a running flag. The
 * uuid search and sound broadcast each reuse one task instance: a start resets it, sets its inputs
 * and resubmits it. Pause and stop act on it only while it runs.
 */
package com.nordaren.core.sys;

import android.content.Context;
import android.text.TextUtils;

import com.nordaren.util.Logger;
import com.nordaren.util.WifiInfoReader;
import com.nordaren.time.task.TaskExecutor;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmLanBindInfo;
import com.nordaren.core.model.XmPermissonAction;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sysInterface.OnXmDetailListener;
import com.nordaren.core.sysInterface.OnXmListener;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Queue;

import voice.StringEncoder;
import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;
import voice.encoder.VoicePlayerListener;

/**
 * 设备绑定：绑定设备、查询绑定状态、搜索uuid、配网广播（循环广播与声波广播）
 */
public class DeviceBindManager extends BaseSysObject implements SystemApi {
    private Context context;
    private WifiInfoReader deviceInfo;
    boolean aborted = false;
    TaskExecutor.TaskFuture bindTask = null;//异步任务，绑定设备
    TaskExecutor.TaskFuture bindStateTask = null;//异步任务，查询设备绑定状态
    private TaskExecutor.TaskFuture pendingTask = null;
    private TaskExecutor.TaskFuture broadcastTask = null;
    TaskExecutor.TaskFuture cycleBroadcastTask = null;//异步任务，循环广播

    /**
     * Set true by isRunning and set false by startBroadcast before a new cycle task is submitted.
     */
    boolean cycleStopped = false;

    private UuidSearchTask uuidSearchTask = new UuidSearchTask();//uuid搜索任务
    private VoiceBroadcastTask voiceTask = new VoiceBroadcastTask();//声波广播任务
    private TaskExecutor.TaskFuture spareTask = null;
    private TaskExecutor.TaskFuture idleTask = null;

    /**
     * Polls the native uuid lookup with the current key about once a second until stopRequested is
     * set. Every attempt is reported: an empty result as an error, otherwise the uuid string. Its
     * monitor guards the flags and is the wait/notify point for stopSearch.
     */
    private class UuidSearchTask implements Runnable {
        private byte[] key;
        private OnXmListener<String> listener;
        private boolean paused = false;
        private boolean stopRequested = false;
        private boolean searching = false;
        public final Object lock = new Object();

        /**
         * Blocks the caller until run leaves its loop, clears searching and calls notifyAll. wait
         * releases this monitor, so run can enter its final synchronized block. If no unpaused
         * round has run yet, searching is false and this returns at once.
         */
        public synchronized void stopSearch() {
            stopRequested = true;
            if (searching) {
                try {
                    wait();//等待搜索线程退出
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public synchronized boolean isSearching() {
            return searching;
        }

        public synchronized void setPaused(boolean paused) {
            this.paused = paused;
        }

        public synchronized void setKeyAndListener(byte[] key, OnXmListener<String> listener) {
            this.key = key;
            this.listener = listener;
        }

        /**
         * Called before each resubmit so that a task which was stopped can loop again.
         */
        public synchronized void reset() {
            paused = false;
            stopRequested = false;
            searching = false;
        }

        @Override
        public void run() {
            Logger.logThread("XmSearchFromUuidRunnable thread");
            logger.log("@xmStartGetUuidBySsid run begin mKey:{}---", new String(key));
            while (!stopRequested) {
                if (!paused) {
                    // searching only becomes true on an unpaused round. A search started while
                    // paused therefore reports isSearching() as false.
                    searching = true;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Every round reports a result, so the listener gets one onErr per failed
                    // second. Finding a uuid does not end the loop.
                    String mac = xmNative.native_xmGetUuidBySsid(key);
                    if (TextUtils.isEmpty(mac)) {
                        listener.onErr(xmSystem.xmGetErrInfo());
                    } else {
                        listener.onSuc(mac);
                    }
                } else {
                    // While paused, the loop checks every 100 ms without calling the native layer.
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            logger.log("---{}---", "xmStartGetUuidBySsid run exit ");
            synchronized (this) {
                searching = false;
                notifyAll();
            }
        }
    }

    /**
     * Plays three encoded messages as tones and cycles through them until stopped. The player's
     * listener drives the queue. onPlayStart moves the message being played to the tail. onPlayEnd
     * either marks a replay for after a pause or, after a 2-second gap, sets collapseSleep so run
     * plays the new head.
     */
    class VoiceBroadcastTask implements Runnable {//声波广播配网信息
        private VoicePlayer player;
        private VoicePlayerListener2 lsn;
        private SystemApi.Callback callback;
        private XmSysDataDef.XmBroadcastInfo broadcastInfo;
        private Queue<String> msgs = new LinkedList<String>();

        private boolean paused = false;
        private boolean stop = false;
        private boolean replay = false;
        private boolean collapseSleep = false;
        private boolean running = false;
        /**
         * True between onPlayStart and onPlayEnd. run keeps looping after stop until this is
         * false.
         */
        private boolean playing = false;

        public void resetState() {
            paused = false;
            stop = false;
            replay = false;
            collapseSleep = false;
            running = false;
            playing = false;
        }

        /**
         * Clearing msgs makes run build fresh messages from this info. Each start also replaces
         * the player.
         */
        public void startBroadcast(XmSysDataDef.XmBroadcastInfo broadcastInfo) {
            this.broadcastInfo = broadcastInfo;
            msgs.clear();
            this.initPlayer();
        }

        /**
         * run leaves its loop once stop is set and playing is false, then calls this callback's
         * onDone.
         */
        public void stopBroadcast(SystemApi.Callback callback) {
            this.callback = callback;
            stop = true;
            player.stop();
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        private void initPlayer() {
            player = new VoicePlayer();
            lsn = new VoicePlayerListener2();
            player.setListener(lsn);
            // 19 tones spaced 150 Hz apart, from 4000 up to 4000 + 150 * 18 = 6700.
            int[] freqs = new int[19];
            for (int i = 0; i < freqs.length; i++) {
                freqs[i] = 4000 + 150 * i;
            }
            player.setFreqs(freqs);
        }


        @Override
        public void run() {
            Logger.logThread("XmVoicePlayRunnable thread");
            running = true;
            // The queue is empty only right after startBroadcast, so messages are built once per
            // broadcast. Later plays reuse the rotating queue.
            if (msgs.size() == 0) {
                buildMessages(broadcastInfo);
                com.nordaren.util.log.Logger.logError("StrConf","-------makeConfigStr----- "+broadcastInfo.ssid+" "+msgs.size());
            }
            player.play(msgs.peek());

            // The loop stops only when stop is set and no play is in progress, so a play running
            // at stop time finishes first. It checks every 200 ms.
            while (!stop || playing) {
                if (replay && !paused) {
                    replay = false;
                    player.play(msgs.peek());
                }
                // collapseSleep stays true until the next onPlayStart clears it. This plays the
                // queue head, which the last onPlayStart has already rotated to the next message.
                if (collapseSleep) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    player.play(msgs.peek());
                }
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            running = false;
            if (callback != null) {
                callback.onDone();
            }
        }

        private void buildMessages(XmSysDataDef.XmBroadcastInfo broadcastInfo) {
            // uid holds the phone's IP as text. It is turned into a long so its low 32 bits can be
            // hex-encoded.
            String uid = deviceInfo.getIpAddress();
            long _uid = deviceInfo.ipToLong(uid);
            // Each message begins with a two-digit hex tag. The SSID message gets 1a or 13
            // depending on lengthOffset, the info message gets 22 and the MAC message gets 33.
            String sSidMsg = broadcastInfo.lengthOffset > 0 ? Integer.toHexString(26) : Integer.toHexString(19);
            sSidMsg += broadcastInfo.ssid;

            // The IP, mgrIp and userid fields come out as 8 hex digits each (low 32 bits only).
            // serverAddr, language and psw are appended as given.
            String xmInfoMsg = Integer.toHexString(34)
                    + bytesToHex(longToBytes(_uid))
                    + bytesToHex(longToBytes(broadcastInfo.mgrIp))
                    + broadcastInfo.serverAddr
                    + broadcastInfo.language
                    + bytesToHex(longToBytes(broadcastInfo.userid))
                    + broadcastInfo.psw;
            // Colons are removed, so six two-digit groups become 12 hex digits.
            String macMsg = Integer.toHexString(51) + deviceInfo.getMacAddress().replace(":", "");

            // The UTF-8 encoder is set on DataEncoder before the three encodeString calls, so all
            // of them use it.
            DataEncoder.setStringEncoder( new Utf8StringEncoder());
            String encodeStrSsidMsg = DataEncoder.encodeString(sSidMsg);
            String encodeStrXmInfoMsg = DataEncoder.encodeString(xmInfoMsg);
            String encodeStrMacMsg = DataEncoder.encodeString(macMsg);

            // Queue order sets play order: SSID, then info, then MAC, then repeating.
            msgs.offer(encodeStrSsidMsg);
            msgs.offer(encodeStrXmInfoMsg);
            msgs.offer(encodeStrMacMsg);

        }

        /**
         * Each byte becomes two lowercase hex digits, zero-padded; for example, bytes {0x0a, 0xff}
         * give 0aff.
         */
        private String bytesToHex(byte[] bytes) {
            String strHex = "";
            for (int n = 0; n < bytes.length; n++) {
                String str = Integer.toHexString(bytes[n] & 0xFF);
                strHex += (str.length() == 1) ? ("0" + str) : str;

            }
            return strHex;
        }

        //取低32位，高字节在前
        private byte[] longToBytes(long longVal) {

            // For example, 0x112345678L keeps only 0x12345678, giving bytes 12 34 56 78.
            byte[] byts = new byte[4];
            byts[0] = (byte) ((longVal & 0xff000000L) >> 24 & 0xffL);
            byts[1] = (byte) ((longVal & 0xff0000L) >> 16 & 0xffL);
            byts[2] = (byte) ((longVal & 0xff00L) >> 8 & 0xffL);
            byts[3] = (byte) (longVal & 0xffL);
            return byts;
        }

        class VoicePlayerListener2 implements VoicePlayerListener {

            @Override
            public void onPlayStart(VoicePlayer player) {
                playing = true;
                collapseSleep = false;
                // run peeked this message just before play, so after the rotation the head is the
                // next message to send.
                String msg = msgs.poll();//取出当前消息
                msgs.offer(msg);//放回队尾，轮播
            }

            @Override
            public void onPlayEnd(VoicePlayer player) {
                playing = false;
                if (stop) {
                    return;
                }
                // While paused, no next play is scheduled. run replays the head once paused is
                // cleared.
                if (paused) {
                    replay = true;//暂停结束后重播
                    return;
                }
                // This sleep delays setting collapseSleep by 2 seconds, which is the gap before
                // run plays the next message.
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                collapseSleep = true;
            }

        }


        /**
         * Encodes with UTF-8. It falls back to the platform default charset only if UTF-8 is
         * reported unsupported.
         */
        private class Utf8StringEncoder implements StringEncoder {

            @Override
            public byte[] string2Bytes(String str) {

                byte[] bs = null;
                try {
                    bs = str.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                if (bs == null) {

                    bs = str.getBytes();
                }
                return bs;
            }

            @Override
            public String bytes2String(byte[] bs, int off, int len) {

                String str = null;
                try {
                    str = new String(bs, off, len, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                if (str == null) {
                    str = new String(bs, off, len);

                }
                return str;
            }
        }

    }

    DeviceBindManager(Context context) {
        this.context = context;
        deviceInfo = new WifiInfoReader(context);
    }

    @Override
    public boolean queryDevice(final String uuid, final String key, final OnXmDetailListener<XmDevice, String> callBack) {
        // Without the AddDev permission, the callback gets an error at once and no task starts.
        if (!xmSystem.xmCheckAccountPermisstion(XmPermissonAction.Account_AddDev)) {
            callBack.onErr(uuid, new XmErrInfo(147L, 40002L, ""));
            return false;
        }
        // While a bind is still running, this returns false without calling back. A null or done
        // future lets a new bind start.
        if (bindTask != null && !bindTask.isDone()) return false;
        bindTask = TaskExecutor.submit(new BindDeviceTask(this, uuid, callBack, key));
        return true;
    }

    @Override
    public boolean setTaskListener(final String uuid, final SystemApi.TaskListener listener) {

        if (!xmSystem.xmCheckAccountPermisstion(XmPermissonAction.Account_AddDev)) {
            listener.onError(new XmErrInfo(138L, 40002L, ""));
            return false;
        }
        // Unlike queryDevice, a busy slot is reported to the listener as error 500001, not only by
        // the false return.
        if (bindStateTask != null && !bindStateTask.isDone()) {
            listener.onError(new XmErrInfo(138L, 500001L, "task already running!!"));
            return false;
        }

        bindStateTask = TaskExecutor.submit(new BindStateTask(this, uuid, listener));
        return true;
    }

    @Override
    public boolean isActive() {
        // Returns the native result of stopping the LAN IPC bind.
        return xmNative.native_xmStopBindLanIpc();
    }

    @Override
    public boolean bindLanDevice(String devType, String ip, String mac, XmSysDataDef.XmBroadcastInfo broadcastInfo, OnXmListener<XmLanBindInfo> callback) {
        // There is no permission check here. Only one LAN bind broadcast task runs at a time.
        if (broadcastTask != null && !broadcastTask.isDone()) return false;
        broadcastTask = TaskExecutor.submit(new LanBindBroadcastTask(this, devType, ip, mac, broadcastInfo, callback));
        return true;
    }

    @Override
    public boolean startBroadcastWithListener(final XmSysDataDef.XmBroadcastInfo xmAPSSIDInfo, OnXmListener<String> listener) {
        if (!xmSystem.xmCheckAccountPermisstion(XmPermissonAction.Account_AddDev)) {
            listener.onErr(new XmErrInfo(140L, 40002L, ""));
            return false;
        }
        logger.log("@xmStartGetUuidBySsid mIsRunning:{}", uuidSearchTask.isSearching());
        // The three uuid searches share one task instance, so only one of them can be active.
        // reset clears the flags, and the key and listener are set before resubmitting.
        if (!uuidSearchTask.isSearching()) {
            uuidSearchTask.reset();
            uuidSearchTask.setKeyAndListener(buildSsidKey(xmAPSSIDInfo), listener);
            TaskExecutor.submit(uuidSearchTask);
            return true;
        }
        return false;

    }

    @Override
    public boolean queryDeviceInfo(String uuid, String prefix, OnXmListener<String> listener) {
        if (!xmSystem.xmCheckAccountPermisstion(XmPermissonAction.Account_AddDev)) {
            listener.onErr(new XmErrInfo(140L, 40002L, ""));
            return false;
        }
        logger.log("@xmStartGetUuidByKEY mIsRunning:{}", uuidSearchTask.isSearching());
        if (!uuidSearchTask.isSearching()) {
            uuidSearchTask.reset();
            uuidSearchTask.setKeyAndListener(buildSearchKey(uuid, prefix), listener);
            TaskExecutor.submit(uuidSearchTask);
            return true;
        }
        return false;

    }

    @Override
    public boolean startBroadcastToDevice(String ip, final XmSysDataDef.XmBroadcastInfo xmAPSSIDInfo, OnXmListener<String> listener) {
        if (!xmSystem.xmCheckAccountPermisstion(XmPermissonAction.Account_AddDev)) {
            listener.onErr(new XmErrInfo(140L, 40002L, ""));
            return false;
        }
        logger.log("@xmStartGetUuidByLanKey mIsRunning:{}", uuidSearchTask.isSearching());
        if (!uuidSearchTask.isSearching()) {
            uuidSearchTask.reset();
            uuidSearchTask.setKeyAndListener(buildLanSearchKey(ip, xmAPSSIDInfo), listener);
            TaskExecutor.submit(uuidSearchTask);
            return true;
        }
        return false;

    }

    @Override
    public synchronized boolean startBroadcast(final XmSysDataDef.XmBroadcastInfo broadcastInfo) {
        if (!xmSystem.xmCheckAccountPermisstion(XmPermissonAction.Account_AddDev)) {
            return false;
        }
        // The check and the submit happen under this object's monitor, so concurrent calls cannot
        // both submit a cycle task.
        if (cycleBroadcastTask != null && !cycleBroadcastTask.isDone()) return false;
        cycleStopped = false;
        cycleBroadcastTask = TaskExecutor.submit(new CycleBroadcastTask(this, broadcastInfo));
        return true;
    }

    @Override
    public boolean isRunning() {
        // Marks the cycle as stopped before asking the native layer to stop it, and returns the
        // native result.
        cycleStopped = true;
        return xmNative.native_xmStopCycleBroadcast();
    }

    @Override
    public boolean setEnabled(boolean on) {
        // Passes the flag straight to the native pause call.
        return xmNative.native_xmPauseCycleBroadcast(on);
    }

    @Override
    public synchronized boolean stopBroadcast(final XmSysDataDef.XmBroadcastInfo xmAPSSIDInfo) {

        if (!xmSystem.xmCheckAccountPermisstion(XmPermissonAction.Account_AddDev)) {
            return false;
        }
        // Starts the sound broadcast when none is running: state is reset, messages are rebuilt
        // from the given info, and the shared task is resubmitted. Returns false if a broadcast is
        // already running.
        if (!voiceTask.running) {
            voiceTask.resetState();
            voiceTask.startBroadcast(xmAPSSIDInfo);
            TaskExecutor.submit(voiceTask);
            return true;
        }

        return false;

    }

    @Override
    public void setPaused(boolean paused) {
        // Pause and stop requests are dropped when no sound broadcast is running.
        if (voiceTask.running) {
            voiceTask.setPaused(paused);
        }
    }

    @Override
    public void setCallback(SystemApi.Callback callBack) {
        if (voiceTask.running) {
            voiceTask.stopBroadcast(callBack);
        }
    }

    @Override
    public void setMuted(boolean isMuted) {
        // Pauses or resumes the uuid polling loop. The call is ignored if no search is active.
        if (uuidSearchTask.isSearching()) {
            uuidSearchTask.setPaused(isMuted);
        }
    }

    @Override
    public void release() {
        if (uuidSearchTask.isSearching()) {
            // Blocks until the search loop exits.
            uuidSearchTask.stopSearch();
        }
    }

    @Override
    public boolean registerIpcStatus(XmSysDataDef.XmIPCStatusCallback ipcStatuCallBack) {
        return xmNative.native_xmRegisterIPCStatusCb(ipcStatuCallBack);
    }

    @Override
    public void close() {
        xmNative.native_xmUnregisterIPCStatusCb();
    }

    /////////////////////////////////////////////---------------tool---------------/////////////////////////////
    private byte[] buildSearchKey(String uuid, String prefix) {
        // The key is the literal boyun followed by uuid and prefix, as platform-default bytes.
        String key = "boyun" + uuid + prefix;
        logger.log("@buildSearchKeyByKeys :" + key);
        return key.getBytes();
    }

    private byte[] buildLanSearchKey(String ip, XmSysDataDef.XmBroadcastInfo xmAPSSIDInfo) {
        // The key is the IP text followed by userid in decimal.
        String key = ip + xmAPSSIDInfo.userid;
        logger.log("@buildSearchKeyByLanKey :" + key);
        return key.getBytes();
    }

    //ssid字节 + 本机地址 + userid，末尾补0
    private byte[] buildSsidKey(XmSysDataDef.XmBroadcastInfo broadcastInfo) {

        // The layout is SSID bytes, the phone's IP as text, userid in decimal text, then one 0
        // byte. For example, a 4-byte SSID, an 11-byte IP string and userid 42 (2 bytes) give 18
        // bytes with b[17] = 0.
        byte[] ssidb = broadcastInfo.ssidBytes;

        byte[] macb = deviceInfo.getIpAddress().getBytes();

        byte[] pwdb = (broadcastInfo.userid + "").getBytes();

        byte[] b = new byte[ssidb.length + macb.length + pwdb.length + 1];
        b[ssidb.length + macb.length + pwdb.length] = (byte) 0;

        System.arraycopy(ssidb, 0, b, 0, ssidb.length);
        System.arraycopy(macb, 0, b, ssidb.length, macb.length);
        System.arraycopy(pwdb, 0, b, ssidb.length + macb.length, pwdb.length);
        return b;
    }
}
