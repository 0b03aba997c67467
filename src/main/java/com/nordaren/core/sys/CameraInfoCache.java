/*
 * Keeps a per-camera cache of device settings (tip and extra sound switches, volume levels, LED
 * brightness and an aggregate XmAllConfigInfo) and turns each IXmInfoManager request into a task
 * submitted to TaskExecutor. Most xmGet calls first go through xmGetAllConfigInfo, which succeeds
 * at once when the config is marked loaded and otherwise parks the listener until a single fetch
 * task runs; the wrapping listener then takes over. Each operation kind owns a TaskFuture field,
 * and a new request is refused with error 500001 while that future is not done. Single
 * volume-level sets are the exception: they chain instead. MemSnapshot lets callers save, restore
 * and drop a copy of the cached state.
 */
package com.nordaren.core.sys;

import android.support.annotation.NonNull;

import com.nordaren.util.StorageUtils;
import com.nordaren.util.ThreadUtils;
import com.nordaren.time.task.TaskExecutor;
import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmAlarm;
import com.nordaren.core.model.XmAlarmInfo;
import com.nordaren.core.model.XmAllConfigInfo;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmEncryption;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmFeatureAction;
import com.nordaren.core.model.XmInfoCacheState;
import com.nordaren.core.model.XmInstallState;
import com.nordaren.core.model.XmIpcGuardInfo;
import com.nordaren.core.model.XmLanguage;
import com.nordaren.core.model.XmLedBright;
import com.nordaren.core.model.XmMotionParam;
import com.nordaren.core.model.XmPermissonAction;
import com.nordaren.core.model.XmRecordTime;
import com.nordaren.core.model.XmSetIpcGurad;
import com.nordaren.core.model.XmTFCard;
import com.nordaren.core.model.XmTimezone;
import com.nordaren.core.model.XmVolume;
import com.nordaren.core.model.XmWifi;
import com.nordaren.core.sysInterface.IXmInfoManager;
import com.nordaren.core.sysInterface.OnCacheStateChangedListener;
import com.nordaren.core.sysInterface.OnXmAlarmDownloadListener;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.core.sysInterface.OnXmVolumeSwitchListener;
import com.nordaren.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CameraInfoCache extends CodedSysObject implements IXmInfoManager {

    /**
     * Tip switch flags decoded from the XmVolume bit field by formatVolumesToMap. Null means
     * nothing is cached, which getVolumeSwitches and getBreathLightState treat as a miss.
     */
    HashMap<XmVolume.TipVolumeType, Boolean> tipSwitches = null;
    /**
     * Holds the FollowAlarm flag read by getPTZTrackSwitchState. A null map, or a map without that
     * key, counts as a miss there.
     */
    HashMap<XmVolume.ExtraType, Boolean> extraSwitches = null;
    /**
     * Volume level per type. SetVolumeValueTask writes into it only when it is already non-null,
     * so a set never creates this map.
     */
    HashMap<XmVolume.VolumeValueType, Integer> volumeValues = null;
    /**
     * Cached brightness. getBrightness accepts any non-null value, but getLmParam also needs
     * getValues() to be non-null before it treats the value as a hit.
     */
    XmLedBright ledBright = null;
    /**
     * Same id that is passed to the super constructor, kept here so getCameraId can return it.
     */
    private int cameraId;

    @Override
    public int getCameraId() {
        return cameraId;
    }

    /**
     * Aggregate config. A null field inside it means that item is not cached, and
     * xmResetCacheState clears items one field at a time.
     */
    XmAllConfigInfo allConfig = new XmAllConfigInfo();
    /**
     * When true, xmGetAllConfigInfo calls onSuc immediately without touching the fetch
     * bookkeeping.
     */
    boolean configLoaded = false;
    /**
     * While the config is not loaded and this counter is 3 or more, xmGetAllConfigInfo fails at
     * once with 11509. xmResetCacheStates puts it back to 0, which allows new fetch attempts.
     */
    int configFetchAttempts = 0;
    TaskExecutor.TaskFuture configTask = null;
    /**
     * Listeners waiting for the running config fetch. They are added only while listenerLock is
     * held.
     */
    List<OnXmSimpleListener> pendingConfigListeners = new ArrayList<>();
    /**
     * Set under listenerLock by the caller that submits the fetch. While it is true, later callers
     * only join pendingConfigListeners and do not submit a second task.
     */
    boolean configFetching = false;
    /**
     * Both locks are static, so they are shared by every CameraInfoCache instance, and config
     * requests for different cameras contend on the same monitors.
     */
    final static Object configLock = new Object();
    final static Object listenerLock = new Object();
    /**
     * Listeners keyed by cache state. Registering appends without a duplicate check, so a listener
     * registered twice is called twice per notification.
     */
    private HashMap<XmInfoCacheState, ArrayList<OnCacheStateChangedListener>> cacheStateListeners;
    /**
     * One future per operation kind. A non-null future that is not done marks that kind as busy,
     * and the matching xm method then reports 500001 instead of submitting.
     */
    TaskExecutor.TaskFuture volumeSwitchTask = null;
    TaskExecutor.TaskFuture volumeSetTask = null;
    TaskExecutor.TaskFuture syncTimeTask = null;
    TaskExecutor.TaskFuture rebootTask = null;
    TaskExecutor.TaskFuture calibrateTask = null;
    /**
     * Unlike the other futures, a busy one here does not reject the request: xmSetVolumeValue
     * appends the new task to it.
     */
    private TaskExecutor.TaskFuture volumeValueTask = null;
    TaskExecutor.TaskFuture wifiTask = null;
    TaskExecutor.TaskFuture formatTfCardTask = null;
    TaskExecutor.TaskFuture tfCardTask = null;
    TaskExecutor.TaskFuture timezoneGetTask = null;
    TaskExecutor.TaskFuture timezoneSetTask = null;
    TaskExecutor.TaskFuture languageGetTask = null;
    TaskExecutor.TaskFuture languageSetTask = null;
    TaskExecutor.TaskFuture installStateGetTask = null;
    TaskExecutor.TaskFuture installStateSetTask = null;
    TaskExecutor.TaskFuture motionGetTask = null;
    TaskExecutor.TaskFuture motionSetTask = null;
    TaskExecutor.TaskFuture modifyNameTask = null;
    TaskExecutor.TaskFuture brightnessGetTask = null;
    TaskExecutor.TaskFuture brightnessSetTask = null;
    TaskExecutor.TaskFuture brightnessModeTask = null;
    TaskExecutor.TaskFuture lmGetTask = null;
    TaskExecutor.TaskFuture lmSetTask = null;
    TaskExecutor.TaskFuture recordTimeGetTask = null;
    TaskExecutor.TaskFuture recordTimeSetTask = null;
    TaskExecutor.TaskFuture upgradeStartTask = null;
    TaskExecutor.TaskFuture upgradeStopTask = null;
    TaskExecutor.TaskFuture alarmPicDownloadTask = null;
    TaskExecutor.TaskFuture alarmSwitchGetTask = null;
    TaskExecutor.TaskFuture alarmSwitchSetTask = null;
    TaskExecutor.TaskFuture switchAlarmGetTask = null;
    TaskExecutor.TaskFuture switchAlarmSetTask = null;
    TaskExecutor.TaskFuture ptzTrackGetTask = null;
    TaskExecutor.TaskFuture encryptionGetTask = null;
    TaskExecutor.TaskFuture encryptionSetTask = null;
    TaskExecutor.TaskFuture apPswTask = null;
    TaskExecutor.TaskFuture ptzGuardGetTask = null;
    TaskExecutor.TaskFuture ptzGuardSetTask = null;
    TaskExecutor.TaskFuture cameraVersionTask = null;

    /**
     * Null until the first xmMemSates call. After xmClearMem it is null again, and both recovery
     * methods then return false.
     */
    private MemSnapshot memSnapshot;

    /**
     * Only cacheStateListeners is created here. The volume maps and ledBright stay null until
     * something fills them, so the first reads always miss.
     */
    public CameraInfoCache(int cameraId) {
        super(cameraId);
        this.cameraId = cameraId;
        cacheStateListeners = new HashMap<>();
    }

    /**
     * The snapshot object is reused across calls. allConfig is stored through copy(), but the
     * three maps and ledBright are stored by reference, so later in-place puts into those maps,
     * such as SetVolumeValueTask updating volumeValues, also appear in the snapshot.
     */
    @Override
    public void xmMemSates() {
        if (memSnapshot == null) {
            memSnapshot = new MemSnapshot();
        }
        memSnapshot.configInfo = allConfig.copy();
        memSnapshot.configLoaded = configLoaded;
        memSnapshot.fetchAttempts = configFetchAttempts;
        memSnapshot.tipSwitches = tipSwitches;
        memSnapshot.extraSwitches = extraSwitches;
        memSnapshot.volumeValues = volumeValues;
        memSnapshot.ledBright = ledBright;
    }

    @Override
    public boolean xmRecoverMemState(XmInfoCacheState xmInfoCacheState) {
        if (memSnapshot != null) {
            switch (xmInfoCacheState) {
                case VolumSwitchs: {
                    tipSwitches = memSnapshot.tipSwitches;
                    break;
                }
                case VolumValues: {
                    volumeValues = memSnapshot.volumeValues;
                    break;
                }
                case ExtraSwitchs:{
                    extraSwitches = memSnapshot.extraSwitches;
                    break;
                }
                case LedBright: {
                    ledBright = memSnapshot.ledBright;
                    break;
                }
                case InstallState:
                case WifiInfo:
                case Language:
                case Timezone:
                case TfCardInfo:
                case AlarmSwitch:
                case MotionParam:
                case Encryption:
                    // All config-backed states replace the whole allConfig. For example,
                    // recovering Language also reverts Timezone, TfCardInfo and every other config
                    // field to the snapshot. configLoaded is left as it is.
                    allConfig = memSnapshot.configInfo.copy();
                    break;
                case ALL:
                    // The full recovery also restores configLoaded, which the single-state cases
                    // above never touch.
                    xmRecoverMemStates();
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean xmRecoverMemStates() {
        if (memSnapshot != null) {
            allConfig = memSnapshot.configInfo.copy();
            configLoaded = memSnapshot.configLoaded;
            tipSwitches = memSnapshot.tipSwitches;
            extraSwitches = memSnapshot.extraSwitches;
            volumeValues = memSnapshot.volumeValues;
            ledBright = memSnapshot.ledBright;
            return true;
        }
        return false;
    }

    @Override
    public void xmClearMem() {
        // After this call, recovery returns false until xmMemSates runs again.
        memSnapshot = null;
    }

    @Override
    public void xmResetCacheStates() {
        allConfig = new XmAllConfigInfo();
        configLoaded = false;
        configFetchAttempts = 0;
        tipSwitches = null;
        extraSwitches = null;
        volumeValues = null;
        ledBright = null;
    }

    @Override
    public void xmResetCacheState(XmInfoCacheState xmInfoCacheState) {
        switch (xmInfoCacheState) {
            case VolumSwitchs: {
                tipSwitches = null;
                break;
            }
            case VolumValues: {
                volumeValues = null;
                break;
            }
            case ExtraSwitchs: {
                extraSwitches = null;
                break;
            }
            case LedBright:{
                ledBright = null;
                break;
            }
            case InstallState: {
                allConfig.setInstallState(null);
                break;
            }
            case WifiInfo: {
                allConfig.setWifi(null);
                break;
            }
            case Language: {
                allConfig.setLanguageType(null);
                break;
            }
            case Timezone: {
                allConfig.setZoneType(null);
                break;
            }
            case TfCardInfo: {
                allConfig.setTfCard(null);
                break;
            }
            case AlarmSwitch: {
                allConfig.setAlarmSwitch(null);
                break;
            }
            case MotionParam: {
                allConfig.setMotionParam(null);
                break;
            }
            case Encryption: {
                allConfig.setEncryption(null);
                break;
            }
            case ALL: {
                xmResetCacheStates();
                break;
            }
        }
    }

    @Override
    public boolean xmGetAllConfigInfo(@NonNull OnXmSimpleListener listener) {
        synchronized (configLock) {
            if (configLoaded) {
                listener.onSuc();
                return true;
            } else if (configFetchAttempts >= 3) {
                listener.onErr(new XmErrInfo(0L, 11509L, "not support xmGetAllConfigInfo!"));
                return true;
            }
        }
        // only one fetch runs at a time; later callers wait in the pending list
        synchronized (listenerLock) {
            if (configFetching) {
                pendingConfigListeners.add(listener);
                return true;
            }
            // Checked again because a fetch may have completed between the first configLock block
            // and taking listenerLock. Without this check, a caller could queue behind a fetch
            // that has already finished.
            synchronized (configLock) {
                if (configLoaded) {
                    listener.onSuc();
                    return true;
                } else {
                    pendingConfigListeners.add(listener);
                }
            }
            // Set before listenerLock is released, so the next caller that takes the lock joins
            // the pending list instead of submitting a duplicate fetch.
            configFetching = true;
        }

        // Submitted outside both locks, so the task can take them itself without waiting on this
        // caller.
        configTask = TaskExecutor.submit(new ConfigFetchTask(this));
        return true;
    }

    /**
     * Calls every listener registered for the state with the device code, not with the state. It
     * does nothing when no listener is registered for that state.
     */
    void notifyCacheStateChanged(XmInfoCacheState xmInfoCacheState) {
        ArrayList<OnCacheStateChangedListener> lis = cacheStateListeners.get(xmInfoCacheState);
        if (lis != null) {
            for (OnCacheStateChangedListener li : lis) {
                li.onCacheStateChanged(code);
            }
        }
    }

    @Override
    public void xmRegisterCacheStateChangeListener(XmInfoCacheState xmInfoCacheState, OnCacheStateChangedListener onCacheStateChangedListener) {
        ArrayList<OnCacheStateChangedListener> lis = cacheStateListeners.get(xmInfoCacheState);
        if (lis == null) {
            ArrayList<OnCacheStateChangedListener> lis2 = new ArrayList<>();
            lis2.add(onCacheStateChangedListener);
            cacheStateListeners.put(xmInfoCacheState, lis2);
        } else
            lis.add(onCacheStateChangedListener);
    }


    @Override
    public void xmUnregisterCacheStateChangeListener(XmInfoCacheState xmInfoCacheState, OnCacheStateChangedListener onCacheStateChangedListener) {
        ArrayList<OnCacheStateChangedListener> lis = cacheStateListeners.get(xmInfoCacheState);
        if (lis != null) {
            lis.remove(onCacheStateChangedListener);
        }
    }


    /**
     * Each TipVolumeType and ExtraType mType acts as a mask over vs.getValues(), and a flag is
     * true when the masked result is greater than 0. For example, values holding only the Welcome
     * mask bit give Welcome true and every other flag false. Entries are written into the caller's
     * maps without clearing them first.
     */
    void formatVolumesToMap(HashMap<XmVolume.TipVolumeType, Boolean> ret, HashMap<XmVolume.VolumeValueType, Integer> vret,HashMap<XmVolume.ExtraType, Boolean> eret, XmVolume vs) {
        Logger.logError("VolumCache", "===formatVolumesToMap===");
        ret.put(XmVolume.TipVolumeType.StreamType, (XmVolume.TipVolumeType.StreamType.mType & vs.getValues()) > 0);
        ret.put(XmVolume.TipVolumeType.Welcome, (XmVolume.TipVolumeType.Welcome.mType & vs.getValues()) > 0);
        ret.put(XmVolume.TipVolumeType.NetConnect, (XmVolume.TipVolumeType.NetConnect.mType & vs.getValues()) > 0);
        ret.put(XmVolume.TipVolumeType.DingDong, (XmVolume.TipVolumeType.DingDong.mType & vs.getValues()) > 0);
        ret.put(XmVolume.TipVolumeType.SsidInput, (XmVolume.TipVolumeType.SsidInput.mType & vs.getValues()) > 0);
        ret.put(XmVolume.TipVolumeType.PswErr, (XmVolume.TipVolumeType.PswErr.mType & vs.getValues()) > 0);
        ret.put(XmVolume.TipVolumeType.UpgradeStart, (XmVolume.TipVolumeType.UpgradeStart.mType & vs.getValues()) > 0);
        ret.put(XmVolume.TipVolumeType.NetConnectErr, (XmVolume.TipVolumeType.NetConnectErr.mType & vs.getValues()) > 0);
        ret.put(XmVolume.TipVolumeType.UpgradeSuc, (XmVolume.TipVolumeType.UpgradeSuc.mType & vs.getValues()) > 0);
        ret.put(XmVolume.TipVolumeType.DhcpErr, (XmVolume.TipVolumeType.DhcpErr.mType & vs.getValues()) > 0);
        ret.put(XmVolume.TipVolumeType.BreathLightState, (XmVolume.TipVolumeType.BreathLightState.mType & vs.getValues()) > 0);
        // FollowAlarm is decoded from the same bit field but goes into the extra map, which is
        // where getPTZTrackSwitchState reads it.
        eret.put(XmVolume.ExtraType.FollowAlarm, (XmVolume.ExtraType.FollowAlarm.mType & vs.getValues()) > 0);

        // The levels are copied as they are. Only the switches come from bits.
        vret.put(XmVolume.VolumeValueType.TipVolume, vs.getTipvolume());
        vret.put(XmVolume.VolumeValueType.IntercomVolume, vs.getIntercomvolume());
        vret.put(XmVolume.VolumeValueType.MicVolume, vs.getMicvolume());
    }

    @Override
    public boolean xmGetVolumeState(@NonNull OnXmVolumeSwitchListener listener) {
        return xmGetAllConfigInfo(new VolumeStateListener(this, listener));
    }

    public boolean getVolumeSwitches(@NonNull OnXmVolumeSwitchListener onXmVolumeSwitchListener) {
        // The busy check comes before the cache check, so even a cached answer is refused while a
        // switch fetch is running.
        if (volumeSwitchTask != null && !volumeSwitchTask.isDone()) {
            onXmVolumeSwitchListener.onErr(new XmErrInfo(127L, 500001L, "task already running"));
            return false;
        }

        ArrayList<Integer> values = new ArrayList<>();
        if (tipSwitches != null) {
            // volumeValues is passed as it is and can be null while tipSwitches is set, for
            // example after xmResetCacheState(VolumValues) cleared only that map.
            onXmVolumeSwitchListener.onSuc(tipSwitches, volumeValues);
            return true;
        }

        volumeSwitchTask = TaskExecutor.submit(new GetVolumeStateTask(this, onXmVolumeSwitchListener));

        return true;
    }

    @Override
    public boolean xmGetBreathLightState(OnXmListener<Boolean> onXmListener) {
        return xmGetAllConfigInfo(new BreathLightListener(this, onXmListener));
    }

    public boolean getBreathLightState(OnXmListener<Boolean> onXmListener) {
        // On a hit, the value comes from the map's get, so it is null when BreathLightState was
        // never stored. On a miss, it goes through getVolumeSwitches with an adapter listener, so
        // that method's busy rule applies.
        if (tipSwitches != null) {
            onXmListener.onSuc(tipSwitches.get(XmVolume.TipVolumeType.BreathLightState));
            return true;
        }
        return getVolumeSwitches(new VolumeSwitchListener(this, onXmListener));
    }

    @Override
    public boolean xmSetBreathLightState(OnXmSimpleListener onXmSimpleListener, boolean state) {
        HashMap<XmVolume.TipVolumeType, Boolean> volustate = new HashMap<>();
        volustate.put(XmVolume.TipVolumeType.BreathLightState, state);
        return xmSetVolumeSwitch(onXmSimpleListener, volustate);
    }

    @Override
    public boolean xmSetVolumeSwitch(OnXmSimpleListener onXmSimpleListener, XmVolume.TipVolumeType xmnewvolume, boolean swt) {
        HashMap<XmVolume.TipVolumeType, Boolean> switches = new HashMap<>();
        switches.put(xmnewvolume, swt);
        return xmSetVolumeSwitch(onXmSimpleListener, switches);
    }

    /**
     * Shared by switch, value and PTZ-track sets. The order is permission check, busy check on
     * volumeSetTask, the empty-input shortcuts, then submit. All failures use 128 as the first
     * error field.
     */
    private boolean applyVolumeSettings(
            @NonNull OnXmSimpleListener onXmSimpleListener,
            HashMap<XmVolume.VolumeValueType, Integer> volvalues,
            HashMap<XmVolume.TipVolumeType, Boolean> switches,
            HashMap<XmVolume.ExtraType, Boolean> extra) {
        if (!system.xmCheckPermisson(XmPermissonAction.Set_VolumeSwitch, code)) {
            onXmSimpleListener.onErr(new XmErrInfo(128L, 40002L, ""));
            return false;
        }
        if (volumeSetTask != null && !volumeSetTask.isDone()) {
            onXmSimpleListener.onErr(new XmErrInfo(128L, 500001L, "task already running"));
            return false;
        }
        // Only two shapes skip the device: all three arguments null, or all three non-null and
        // empty. Mixed input still submits a task. For example, xmSetVolumeSwitch with an empty
        // map passes null values, an empty switch map and null extra, which matches neither
        // branch.
        if (volvalues == null && switches == null && extra == null) {
            onXmSimpleListener.onSuc();
            return true;
        } else if (volvalues != null && volvalues.size() == 0 && switches != null && switches.size() == 0 && extra != null && extra.size() == 0) {
            onXmSimpleListener.onSuc();
            return true;
        }
        volumeSetTask = TaskExecutor.submit(new SetVolumeSwitchTask(this, switches, extra, volvalues, onXmSimpleListener));
        return true;
    }

    /**
     * Sets one volume level on the device. On success it updates the cached map if that map
     * exists, notifies VolumValues listeners and then calls onSuc. On failure it reports
     * system.xmGetErrInfo().
     */
    private class SetVolumeValueTask implements Runnable{
        OnXmSimpleListener listener;
        XmVolume.VolumeValueType volumeType;
        int volumeValue;

        SetVolumeValueTask(OnXmSimpleListener listener,XmVolume.VolumeValueType volumeType, int volumeValue){
            this.listener = listener;
            this.volumeType = volumeType;
            this.volumeValue = volumeValue;
        }
        @Override
        public void run() {
            ThreadUtils.setThreadName("MySetVolumeValueTask thread");
            // Every field is zeroed first, and options carries only the chosen type's mType. Only
            // the level field that matches volumeType is then filled in.
            XmVolume vs = new XmVolume();
            vs.setOptions(volumeType.mType);
            vs.setControl(0);
            vs.setTipvolume(0);
            vs.setMicvolume(0);
            vs.setIntercomvolume(0);
            vs.setValues(0);
            if (volumeType == XmVolume.VolumeValueType.IntercomVolume) {
                vs.setIntercomvolume(volumeValue);
            } else if (volumeType == XmVolume.VolumeValueType.TipVolume) {
                vs.setTipvolume(volumeValue);
            } else if (volumeType == XmVolume.VolumeValueType.MicVolume) {
                vs.setMicvolume(volumeValue);
            }
            if (!nativeCore.native_xmSetVolume(code, vs)) {
                listener.onErr(system.xmGetErrInfo());
            } else {
                // When nothing is cached yet, the new value is not recorded, and the next read
                // still fetches from the device.
                if (volumeValues != null) {
                    volumeValues.put(volumeType, volumeValue);
                }
                // Listeners are notified on the executor thread before the caller's onSuc.
                notifyCacheStateChanged(XmInfoCacheState.VolumValues);
                listener.onSuc();
            }
            // Drops the reference to the caller's listener once the result has been delivered.
            listener = null;
        }
    }


    @Override
    public boolean xmSetVolumeSwitchAndValues(@NonNull OnXmSimpleListener onXmSimpleListener, HashMap<XmVolume.VolumeValueType, Integer> volvalues, HashMap<XmVolume.TipVolumeType, Boolean> swts) {
        // Extra switches are passed as null, so the FollowAlarm flag is never touched by this
        // path.
        return applyVolumeSettings(onXmSimpleListener, volvalues, swts, null);
    }

    @Override
    public boolean xmSetVolumeSwitch(@NonNull OnXmSimpleListener onXmSimpleListener, @NonNull HashMap<XmVolume.TipVolumeType, Boolean> swts) {
        return xmSetVolumeSwitchAndValues(onXmSimpleListener, null, swts);
    }

    @Override
    public boolean xmSyncLanIPCTime(String ip, OnXmSimpleListener onXmSimpleListener) {
        // There is no permission check here, only the busy check. The error's first field is 0.
        if (syncTimeTask != null && !syncTimeTask.isDone()) {
            onXmSimpleListener.onErr(new XmErrInfo(0L, 500001L, "task already running"));
            return false;
        }
        syncTimeTask = TaskExecutor.submit(new SyncLanTimeTask(this, ip, onXmSimpleListener));
        return true;
    }

    @Override
    public boolean xmIpcReboot(@NonNull OnXmSimpleListener onXmSimpleListener) {
        // The permission is checked before the busy state, so a caller without Ctrl_Reboot gets
        // 40002 even while a reboot task is running.
        if (!system.xmCheckPermisson(XmPermissonAction.Ctrl_Reboot, code)) {
            onXmSimpleListener.onErr(
                    new XmErrInfo(164L
                            , 40002L
                            , ""));
            return false;
        }
        if (rebootTask != null && !rebootTask.isDone()) {
            onXmSimpleListener.onErr(new XmErrInfo(164L, 500001L, "task already running"));
            return false;
        }
        rebootTask = TaskExecutor.submit(new RebootIpcTask(this, onXmSimpleListener));
        return true;
    }

    @Override
    public boolean xmIpcCalibrate(@NonNull OnXmSimpleListener onXmSimpleListener) {
        // Same permission-then-busy order as reboot, with 163 as the first error field.
        if (!system.xmCheckPermisson(XmPermissonAction.Ctrl_calibrate, code)) {
            onXmSimpleListener.onErr(
                    new XmErrInfo(163L,
                            40002L,
                            ""));
            return false;
        }
        if (calibrateTask != null && !calibrateTask.isDone()) {
            onXmSimpleListener.onErr(new XmErrInfo(163L, 500001L, "task already running"));
            return false;
        }
        calibrateTask = TaskExecutor.submit(new CalibrateIpcTask(this, onXmSimpleListener));
        return true;
    }

    @Override
    public boolean xmSetVolumeValues(@NonNull OnXmSimpleListener onXmSimpleListener, HashMap<XmVolume.VolumeValueType, Integer> volvalues) {
        return xmSetVolumeSwitchAndValues(onXmSimpleListener, volvalues, null);
    }

    @Override
    public boolean xmSetVolumeValue(@NonNull OnXmSimpleListener onXmSimpleListener, @NonNull XmVolume.VolumeValueType volumeType, int volumeValue) {
        if (!system.xmCheckPermisson(XmPermissonAction.Set_VolumeValue, code)) {
            onXmSimpleListener.onErr(new XmErrInfo(128L, 40002L, ""));
            return false;
        }

        SetVolumeValueTask task = new SetVolumeValueTask(onXmSimpleListener, volumeType, volumeValue);

        // queue behind a running task; start a new one if it cannot be chained
        if (volumeValueTask != null && !volumeValueTask.isDone()) {
            // The returned future replaces the field, so the field always tracks the newest link.
            // When appendNext returns null, the code falls through and submits the task directly.
            volumeValueTask = volumeValueTask.appendNext(task);
            if(volumeValueTask != null)return true;
        }
        volumeValueTask = TaskExecutor.submit(task);

        return true;
    }

    @Override
    public boolean xmGetWifi(@NonNull OnXmListener<XmWifi> onXmWifiListener) {
        return getWifi(onXmWifiListener);
    }

    public boolean getWifi(@NonNull OnXmListener<XmWifi> onXmWifiListener) {
        if (wifiTask == null || wifiTask.isDone()) {
            wifiTask = TaskExecutor.submit(new GetWifiInfoTask(this, onXmWifiListener));
            return true;
        } else {
            onXmWifiListener.onErr(new XmErrInfo(129L, 500001L, "task already running"));
            return false;
        }
    }

    @Override
    public boolean xmFormatTfCard(@NonNull OnXmSimpleListener onXmSimpleListener) {
        if (formatTfCardTask == null || formatTfCardTask.isDone()) {
            formatTfCardTask = TaskExecutor.submit(new FormatTfCardTask(this, onXmSimpleListener));
        } else {
            onXmSimpleListener.onErr(new XmErrInfo(171L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmGetTFCard(@NonNull OnXmListener<List<XmTFCard>> onXmListener) {
        return xmGetAllConfigInfo(new TfCardListener(this, onXmListener));
    }

    /**
     * The cache is checked before the busy state, so a cached list is returned even while a TF
     * card task runs. This is the reverse of the order in getVolumeSwitches.
     */
    public boolean getTFCard(@NonNull OnXmListener<List<XmTFCard>> onXmListener) {
        if (allConfig.getTfCard() != null) {
            onXmListener.onSuc(allConfig.getTfCard());
            return true;
        }
        if (tfCardTask == null || tfCardTask.isDone()) {
            tfCardTask = TaskExecutor.submit(new GetTfCardTask(this, onXmListener));
        } else {
            onXmListener.onErr(new XmErrInfo(130L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmGetTimezoneType(@NonNull OnXmListener<XmTimezone> onXmTimezoneListener) {
        return xmGetAllConfigInfo(new TimezoneListener(this, onXmTimezoneListener));
    }

    /**
     * A cached zone type is wrapped in a new XmTimezone on every hit, so callers do not share the
     * cached value object.
     */
    public boolean getTimezoneType(@NonNull OnXmListener<XmTimezone> onXmTimezoneListener) {
        if (allConfig.getZoneType() != null) {
            onXmTimezoneListener.onSuc(new XmTimezone(allConfig.getZoneType()));
            return true;
        }
        if (timezoneGetTask == null || timezoneGetTask.isDone()) {
            timezoneGetTask = TaskExecutor.submit(new GetTimezoneTask(this, onXmTimezoneListener));
        } else {
            onXmTimezoneListener.onErr(new XmErrInfo(131L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmSetTimezoneType(@NonNull OnXmSimpleListener onXmSimpleListener, @NonNull XmTimezone xmTimezone) {
        if (!system.xmCheckPermisson(XmPermissonAction.Set_TimezoneType, code)) {
            onXmSimpleListener.onErr(new XmErrInfo(132L, 40002L, ""));
            return false;
        }
        if (timezoneSetTask == null || timezoneSetTask.isDone()) {
            timezoneSetTask = TaskExecutor.submit(new SetTimezoneTask(this, xmTimezone, onXmSimpleListener));
        } else {
            onXmSimpleListener.onErr(new XmErrInfo(132L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmGetLanguage(@NonNull OnXmListener<XmLanguage> onXmLanguageListener) {
        return xmGetAllConfigInfo(new LanguageListener(this, onXmLanguageListener));
    }

    /**
     * Same cache-then-busy order as the timezone getter, with a new XmLanguage built from the
     * cached value on each hit.
     */
    public boolean getLanguageType(@NonNull OnXmListener<XmLanguage> onXmLanguageListener) {
        if (allConfig.getLanguageType() != null) {
            onXmLanguageListener.onSuc(new XmLanguage(allConfig.getLanguageType()));
            return true;
        }
        if (languageGetTask == null || languageGetTask.isDone()) {
            languageGetTask = TaskExecutor.submit(new GetLanguageTask(this, onXmLanguageListener));
        } else {
            onXmLanguageListener.onErr(new XmErrInfo(133L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmSetLanguageType(@NonNull OnXmSimpleListener onXmSimpleListener, @NonNull XmLanguage xmLanguage) {
        if (!system.xmCheckPermisson(XmPermissonAction.Set_LanguageType, code)) {
            onXmSimpleListener.onErr(new XmErrInfo(134L, 40002L, ""));
            return false;
        }
        if (languageSetTask == null || languageSetTask.isDone()) {
            languageSetTask = TaskExecutor.submit(new SetLanguageTask(this, xmLanguage, onXmSimpleListener));
        } else {
            onXmSimpleListener.onErr(new XmErrInfo(134L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmGetInstallState(@NonNull OnXmListener<XmInstallState> onXmInstallStateListener) {
        return xmGetAllConfigInfo(new InstallStateListener(this, onXmInstallStateListener));
    }

    public boolean getInstallState(@NonNull OnXmListener<XmInstallState> onXmInstallStateListener) {
        // The feature check comes before everything else, so a camera without Feature_perspectGet
        // gets 40003 even when the value is cached.
        if (!system.xmCheckFeature(XmFeatureAction.Feature_perspectGet, code)) {
            onXmInstallStateListener.onErr(new XmErrInfo(151L, 40003L, "have no this feature!"));
            return false;
        }
        if (allConfig.getInstallState() != null) {
            onXmInstallStateListener.onSuc(new XmInstallState(allConfig.getInstallState()));
            return true;
        }
        if (installStateGetTask == null || installStateGetTask.isDone()) {
            installStateGetTask = TaskExecutor.submit(new GetInstallStateTask(this, onXmInstallStateListener));
        } else {
            onXmInstallStateListener.onErr(new XmErrInfo(151L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmSetInstallState(@NonNull OnXmSimpleListener onXmSimpleListener, @NonNull XmInstallState state) {
        if (!system.xmCheckFeature(XmFeatureAction.Feature_perspectGet, code)) {
            onXmSimpleListener.onErr(new XmErrInfo(151L, 40003L, "have no this feature!"));
            return false;
        }
        if (!system.xmCheckPermisson(XmPermissonAction.Set_LanguageType, code)) {
            onXmSimpleListener.onErr(new XmErrInfo(150L, 40002L, ""));
            return false;
        }
        if (installStateSetTask == null || installStateSetTask.isDone()) {
            installStateSetTask = TaskExecutor.submit(new SetInstallStateTask(this, state, onXmSimpleListener));
        } else {
            onXmSimpleListener.onErr(new XmErrInfo(150L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmGetMotionParams(@NonNull OnXmListener<XmMotionParam> onXmMotionParamOnXmListener) {
        return xmGetAllConfigInfo(new MotionParamsListener(this, onXmMotionParamOnXmListener));
    }

    public boolean getMotionParams(@NonNull OnXmListener<XmMotionParam> onXmMotionParamOnXmListener) {
        // Here the busy check wraps the cache check, so a cached value is refused while a motion
        // fetch runs.
        if (motionGetTask == null || motionGetTask.isDone()) {
            if (allConfig.getMotionParam() != null) {
                onXmMotionParamOnXmListener.onSuc(allConfig.getMotionParam());
                return true;
            }
            motionGetTask = TaskExecutor.submit(new GetMotionParamsTask(this, onXmMotionParamOnXmListener));
        } else {
            onXmMotionParamOnXmListener.onErr(new XmErrInfo(155L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmSetMotionParams(@NonNull OnXmSimpleListener onXmSimpleListener, @NonNull XmMotionParam xmMotionParam) {
        if (!system.xmCheckPermisson(XmPermissonAction.Set_AlarmConfig, code)) {
            onXmSimpleListener.onErr(new XmErrInfo(155L, 40002L, ""));
            return false;
        }
        if (motionSetTask == null || motionSetTask.isDone()) {
            Logger.logError("TestXmMotionParam","--xmSetMotionParams begin ");
            motionSetTask = TaskExecutor.submit(new SetMotionParamsTask(this, xmMotionParam, onXmSimpleListener));
        } else {
            onXmSimpleListener.onErr(new XmErrInfo(155L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmModifyDeviceName(@NonNull String s, @NonNull OnXmSimpleListener onXmSimpleListener) {
        if (!system.xmCheckPermisson(XmPermissonAction.Set_ModifyDeviceName, code)) {
            onXmSimpleListener.onErr(new XmErrInfo(137L, 40002L, ""));
            return false;
        }
        if (modifyNameTask == null || modifyNameTask.isDone()) {
            modifyNameTask = TaskExecutor.submit(new ModifyDeviceNameTask(this, s, onXmSimpleListener));
        } else {
            onXmSimpleListener.onErr(new XmErrInfo(137L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmGetBrightness(@NonNull OnXmListener<XmLedBright> onXmListener) {
        return xmGetAllConfigInfo(new BrightnessListener(this, onXmListener));
    }

    final boolean getBrightness(@NonNull OnXmListener<XmLedBright> onXmAlarmInfoOnXmListener) {
        // Busy first, then the cache. A non-null ledBright is returned without checking
        // getValues(), unlike getLmParam.
        if (brightnessGetTask == null || brightnessGetTask.isDone()) {
            if (ledBright != null) {
                onXmAlarmInfoOnXmListener.onSuc(ledBright);
                return true;
            } else {
                brightnessGetTask = TaskExecutor.submit(new GetBrightnessTask(this, onXmAlarmInfoOnXmListener));
            }
        } else {
            onXmAlarmInfoOnXmListener.onErr(new XmErrInfo(126L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmSetBrightness(int brightness, @NonNull OnXmSimpleListener onXmSimpleListener) {
        if (!system.xmCheckPermisson(XmPermissonAction.Set_Brightness, code)) {
            onXmSimpleListener.onErr(new XmErrInfo(126L, 40002L, ""));
            return false;
        }
        if (brightnessSetTask == null || brightnessSetTask.isDone()) {
            brightnessSetTask = TaskExecutor.submit(new SetBrightnessTask(this, brightness, onXmSimpleListener));
        } else {
            onXmSimpleListener.onErr(new XmErrInfo(126L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmSetBrightnessMode(int mode, @NonNull OnXmSimpleListener onXmSimpleListener) {
        if (!system.xmCheckPermisson(XmPermissonAction.Set_Brightness, code)) {
            onXmSimpleListener.onErr(new XmErrInfo(126L, 40002L, ""));
            return false;
        }

        if (brightnessModeTask == null || brightnessModeTask.isDone()) {
            brightnessModeTask = TaskExecutor.submit(new SetBrightnessModeTask(this, mode, onXmSimpleListener));
        } else {
            onXmSimpleListener.onErr(new XmErrInfo(126L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmGetLmParam(@NonNull OnXmListener<XmLedBright> onXmListener) {
        return xmGetAllConfigInfo(new RefreshLmParamListener(this, onXmListener));
    }

    final boolean getLmParam(OnXmListener<XmLedBright> onXmListener) {
        // ledBright is read once into a local, so the null checks and the returned object refer to
        // the same instance even if the field is replaced meanwhile. A cached object whose
        // getValues() is null still counts as a miss.
        if (lmGetTask == null || lmGetTask.isDone()) {
            XmLedBright xmLedBright = ledBright;
            if (xmLedBright != null && xmLedBright.getValues() != null) {
                onXmListener.onSuc(xmLedBright);
                return true;
            } else {
                lmGetTask = TaskExecutor.submit(new GetLmParamTask(this, onXmListener));
            }
        } else {
            onXmListener.onErr(new XmErrInfo(179L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmSetLmParam(XmLedBright param, @NonNull OnXmSimpleListener onXmSimpleListener) {
        if (!system.xmCheckPermisson(XmPermissonAction.Set_Brightness, code)) {
            onXmSimpleListener.onErr(new XmErrInfo(178L, 40002L, ""));
            return false;
        }

        if (lmSetTask == null || lmSetTask.isDone()) {
            lmSetTask = TaskExecutor.submit(new SetLmParamTask(this, param, onXmSimpleListener));
        } else {
            onXmSimpleListener.onErr(new XmErrInfo(178L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmGetRecordTime(@NonNull OnXmListener<XmRecordTime> onXmListener) {
        return xmGetAllConfigInfo(new RefreshRecordTimeListener(this, onXmListener));
    }

    final boolean getRecordTime(OnXmListener<XmRecordTime> onXmListener) {
        // No cache is consulted, so every call that is not refused as busy queries the device.
        if (recordTimeGetTask == null || recordTimeGetTask.isDone()) {
            recordTimeGetTask = TaskExecutor.submit(new GetRecordTimeTask(this, onXmListener));
        } else {
            onXmListener.onErr(new XmErrInfo(181L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmSetRecordTime(XmRecordTime param, @NonNull OnXmSimpleListener onXmSimpleListener) {
        if (recordTimeSetTask == null || recordTimeSetTask.isDone()) {
            recordTimeSetTask = TaskExecutor.submit(new SetRecordTimeTask(this, param, onXmSimpleListener));
        } else {
            onXmSimpleListener.onErr(new XmErrInfo(180L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmStartUpgrade(String path, @NonNull OnXmSimpleListener onXmSimpleListener) {
        if (!system.xmCheckPermisson(XmPermissonAction.Ctrl_Upgrade, code)) {
            onXmSimpleListener.onErr(new XmErrInfo(148L, 40002L, ""));
            return false;
        }
        if (upgradeStartTask == null || upgradeStartTask.isDone()) {
            upgradeStartTask = TaskExecutor.submit(new StartUpgradeTask(this, path, onXmSimpleListener));
        } else {
            onXmSimpleListener.onErr(new XmErrInfo(148L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmStopUpgrade(@NonNull OnXmSimpleListener onXmSimpleListener) {
        if (!system.xmCheckPermisson(XmPermissonAction.Ctrl_Upgrade, code)) {
            onXmSimpleListener.onErr(new XmErrInfo(149L, 40002L, ""));
            return false;
        }
        if (upgradeStopTask == null || upgradeStopTask.isDone()) {
            upgradeStopTask = TaskExecutor.submit(new StopUpgradeTask(this, onXmSimpleListener));
        } else {
            onXmSimpleListener.onErr(new XmErrInfo(149L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmDownloadAlarmPic(@NonNull String tmpDir, @NonNull String saveFileName, @NonNull XmAlarm alarm, @NonNull OnXmAlarmDownloadListener onXmAlarmDownloadListener) {
        if (alarmPicDownloadTask == null || alarmPicDownloadTask.isDone()) {
            if (StorageUtils.hasEnoughSpace(tmpDir, 1) && StorageUtils.isPathValid(tmpDir, false)) {
                alarmPicDownloadTask = TaskExecutor.submit(new DownloadAlarmPicTask(this, tmpDir, saveFileName, alarm, onXmAlarmDownloadListener));
            } else {
                nativeCore.native_cacheErrData(0, 600010, "have no enough memory in your phone or error path!!");
                onXmAlarmDownloadListener.onErr(system.xmGetErrInfo());
                return false;
            }
        } else {
            onXmAlarmDownloadListener.onErr(new XmErrInfo(121L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmGetAlarmSwitchState(@NonNull OnXmListener<XmAlarmInfo> listener) {
        return xmGetAllConfigInfo(new RefreshAlarmSwitchListener(this, listener));
    }

    /**
     * Cache-then-busy order. The cached value is the same allConfig alarm switch that
     * getSwitchAlarmStateCached reads.
     */
    public boolean getAlarmSwitchState(@NonNull OnXmListener<XmAlarmInfo> onXmAlarmInfoOnXmListener) {
        if (allConfig.getAlarmSwitch() != null) {
            onXmAlarmInfoOnXmListener.onSuc(allConfig.getAlarmSwitch());
            return true;
        }
        if (alarmSwitchGetTask == null || alarmSwitchGetTask.isDone()) {
            alarmSwitchGetTask = TaskExecutor.submit(new GetAlarmSwitchStateTask(this, onXmAlarmInfoOnXmListener));
        } else {
            onXmAlarmInfoOnXmListener.onErr(new XmErrInfo(135L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmSetAlarmSwitchState(XmAlarmInfo xmAlarmInfo, @NonNull OnXmSimpleListener xmSimpleListener) {
        if (!system.xmCheckPermisson(XmPermissonAction.Set_AlarmConfig, code)) {
            xmSimpleListener.onErr(new XmErrInfo(136L, 40002L, ""));
            return false;
        }
        if (alarmSwitchSetTask == null || alarmSwitchSetTask.isDone()) {
            alarmSwitchSetTask = TaskExecutor.submit(new SetAlarmSwitchStateTask(this, xmSimpleListener, xmAlarmInfo));
        } else {
            xmSimpleListener.onErr(new XmErrInfo(136L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmGetSwitchAlarmState(@NonNull OnXmListener<XmAlarmInfo> listener) {
        return xmGetAllConfigInfo(new RefreshSwitchAlarmListener(this, listener));
    }

    /**
     * Shares the cached alarm switch value and the 135 error code with getAlarmSwitchState, but
     * has its own future and task class, so both getters can fetch at the same time.
     */
    final boolean getSwitchAlarmStateCached(OnXmListener<XmAlarmInfo> onXmAlarmInfoOnXmListener) {
        if (allConfig.getAlarmSwitch() != null) {
            onXmAlarmInfoOnXmListener.onSuc(allConfig.getAlarmSwitch());
            return true;
        }
        if (switchAlarmGetTask == null || switchAlarmGetTask.isDone()) {
            switchAlarmGetTask = TaskExecutor.submit(new GetSwitchAlarmStateTask(this, onXmAlarmInfoOnXmListener));
        } else {
            onXmAlarmInfoOnXmListener.onErr(new XmErrInfo(135L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmSetSwitchAlarmState(XmAlarmInfo xmAlarmInfo, @NonNull OnXmSimpleListener xmSimpleListener) {
        if (!system.xmCheckPermisson(XmPermissonAction.Set_AlarmConfig, code)) {
            xmSimpleListener.onErr(new XmErrInfo(136L, 40002L, ""));
            return false;
        }
        if (switchAlarmSetTask == null || switchAlarmSetTask.isDone()) {
            switchAlarmSetTask = TaskExecutor.submit(new SetAlarmSwitchTask(this, xmSimpleListener, xmAlarmInfo));
        } else {
            xmSimpleListener.onErr(new XmErrInfo(136L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmGetPTZTrackSwitchState(@NonNull OnXmListener<Boolean> listener) {
        return xmGetAllConfigInfo(new ListenerBridge(this, listener));
    }

    /**
     * A hit needs both a non-null map and a stored FollowAlarm key. A map without that key falls
     * through to the task.
     */
    public boolean getPTZTrackSwitchState(@NonNull OnXmListener<Boolean> onXmBooleanListener) {
        if (extraSwitches != null) {
            Boolean re = extraSwitches.get(XmVolume.ExtraType.FollowAlarm);
            if(re != null){
                onXmBooleanListener.onSuc(re);
                return true;
            }
        }
        if (ptzTrackGetTask == null || ptzTrackGetTask.isDone()) {
            ptzTrackGetTask = TaskExecutor.submit(new GetVolumeTask(this, onXmBooleanListener));
        } else {
            onXmBooleanListener.onErr(new XmErrInfo(174L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmSetPTZTrackSSwitchState(boolean param, @NonNull OnXmSimpleListener listener) {
        HashMap<XmVolume.ExtraType, Boolean> swts = new HashMap<>();
        swts.put(XmVolume.ExtraType.FollowAlarm, param);
        return applyVolumeSettings(listener, null, null, swts);
    }

    @Override
    public boolean xmGetEncryptionInfo(@NonNull OnXmListener<XmEncryption> onXmPasswordOnXmListener) {
        return xmGetAllConfigInfo(new AllConfigListener(this, onXmPasswordOnXmListener));
    }

    /**
     * The cached encryption object is written to the log on each hit before being returned.
     */
    public boolean getEncryption(@NonNull OnXmListener<XmEncryption> onXmPasswordOnXmListener) {
        if (allConfig.getEncryption() != null) {
            logger.log("@native_ipc_getEncryption 1 XmEncryption:{}", allConfig.getEncryption());

            onXmPasswordOnXmListener.onSuc(allConfig.getEncryption());
            return true;
        }
        if (encryptionGetTask == null || encryptionGetTask.isDone()) {
            encryptionGetTask = TaskExecutor.submit(new GetEncryptionTask(this, onXmPasswordOnXmListener));
        } else {
            onXmPasswordOnXmListener.onErr(new XmErrInfo(172L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmSetEncryptionInfo(XmEncryption encryption, String oldPassword, String newPassword, @NonNull OnXmSimpleListener xmSimpleListener) {
        if (!system.xmCheckPermisson(XmPermissonAction.Set_Encryption, code)) {
            xmSimpleListener.onErr(new XmErrInfo(168L, 40002L, ""));
            return false;
        }
        if (encryptionSetTask == null || encryptionSetTask.isDone()) {
            final XmAccount mAccount = system.xmGetCurAccount();
            final XmDevice device = system.xmFindDevice(code);
            if (mAccount == null || device == null) {
                xmSimpleListener.onErr(new XmErrInfo(168L, 14000L, "illegal param"));
                return false;
            }

            encryptionSetTask = TaskExecutor.submit(
                    new SetEncryptionTask(this
                            , newPassword, encryption, mAccount, device, oldPassword, xmSimpleListener));
        } else {
            xmSimpleListener.onErr(new XmErrInfo(168L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmSetApPsw(String password, @NonNull OnXmSimpleListener listener) {
        if (apPswTask == null || apPswTask.isDone()) {
            apPswTask = TaskExecutor.submit(new SetApPasswordTask(this, password, listener));
        } else {
            listener.onErr(new XmErrInfo(177L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmGetPtzGuard(@NonNull OnXmListener<XmIpcGuardInfo> listener) {
        if (ptzGuardGetTask == null || ptzGuardGetTask.isDone()) {
            if (!system.xmCheckPermisson(XmPermissonAction.Ctrl_ptzguard, code)) {
                Logger.logDebug("AAAAA","!mSys.xmCheckPermisson(XmPermissonAction.Ctrl_ptzguard,mCameraId)1");
                listener.onErr(new XmErrInfo(168L, 40002L, ""));
                return false;
            }
            if (!system.xmCheckFeature(XmFeatureAction.Feature_PTZGuard, code)) {
                Logger.logDebug("AAAAA","!mSys.xmCheckFeature(XmFeatureAction.Feature_PTZGuard,mCameraId)2");
                listener.onErr(new XmErrInfo(175L, 40003L, ""));
                return false;
            }

            ptzGuardGetTask = TaskExecutor.submit(new GetPtzGuardTask(this, listener));
        } else {
            listener.onErr(new XmErrInfo(168L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmSetPtzGuard(XmSetIpcGurad param, @NonNull OnXmSimpleListener onXmSimpleListener) {
        if (ptzGuardSetTask == null || ptzGuardSetTask.isDone()) {
            if (!system.xmCheckPermisson(XmPermissonAction.Ctrl_ptzguard, code)) {
                onXmSimpleListener.onErr(new XmErrInfo(168L, 40002L, ""));
                return false;
            }
            if (!system.xmCheckFeature(XmFeatureAction.Feature_PTZGuard, code)) {
                onXmSimpleListener.onErr(new XmErrInfo(176L, 40003L, ""));
                return false;
            }

            ptzGuardSetTask = TaskExecutor.submit(new SetPtzGuardTask(this, param, onXmSimpleListener));
        } else {
            onXmSimpleListener.onErr(new XmErrInfo(168L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    @Override
    public boolean xmGetCameraVersion(@NonNull OnXmListener<String> listener) {
        if (allConfig.getVersion() != null && !allConfig.getVersion().equals("")) {
            Logger.logDebug("AAAAA", "===xmGetCameraVersion=== cache !");
            listener.onSuc(allConfig.getVersion());
            return true;
        }
        if (cameraVersionTask == null || cameraVersionTask.isDone()) {
            cameraVersionTask = TaskExecutor.submit(new GetWifiTask(this, listener));
        } else {
            listener.onErr(new XmErrInfo(182L, 500001L, "task already running"));
            return false;
        }
        return true;
    }

    /**
     * Holds what xmMemSates saved. The outer class reads its private fields directly, and
     * xmMemSates overwrites configInfo as soon as the snapshot is created, so its initial value is
     * never recovered.
     */
    private class MemSnapshot {
        private HashMap<XmVolume.TipVolumeType, Boolean> tipSwitches = null;
        private HashMap<XmVolume.ExtraType, Boolean> extraSwitches = null;
        private HashMap<XmVolume.VolumeValueType, Integer> volumeValues = null;
        private XmLedBright ledBright = null;
        private XmAllConfigInfo configInfo = new XmAllConfigInfo();
        private boolean configLoaded = false;
        private int fetchAttempts = 0;
    }
}
