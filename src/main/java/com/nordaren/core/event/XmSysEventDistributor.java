/*
 * Routes system events, identified by integer ids, to listener objects registered under each id.
 * The typed register and unregister pairs store listeners in one identity-compared list per event
 * id. dispatchEvent or postDebugMessage then picks, by id, a ReceiverCallback that casts each
 * receiver and calls its method, and notifyReceivers runs that callback over every listener of the
 * id. Registration and dispatch synchronise on the instance. Invite events are also cached per
 * device and replayed to each newly registered invite listener until a logout clears the cache.
 */
package com.nordaren.core.event;

import android.util.SparseArray;

import com.nordaren.core.log.IXmLogger;
import com.nordaren.core.model.XmInvite;
import com.nordaren.core.model.XmInviteUpgradeAck;
import com.nordaren.core.sysInterface.IXmSysEventDistributor;
import com.nordaren.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class XmSysEventDistributor implements IXmSysEventDistributor {

    /**
     * Static, so the logger passed to the most recent constructor is the one both static log
     * methods use, for every instance.
     */
    private static IXmLogger mLogger;

    /**
     * These are the values matched against EventInfo.eventId, and an id outside this set is
     * ignored. The three alarm-download ids 1005 to 1007 all notify the list stored under 1005.
     * Online and offline keep separate lists.
     */
    public static final int ID_DebugEvent = 1000;
    private static final int ID_MgrDisconnectEvent = 1001;
    private static final int ID_CameraOnlineEvent = 1002;
    private static final int ID_CameraOfflineEvent = 1003;
    private static final int ID_CameraAlarmEvent = 1004;
    private static final int ID_CameraAlarmDownPosEvent = 1005;
    private static final int ID_CameraAlarmDownSucEvent = 1006;
    private static final int ID_CameraAlarmDownFaiEvent = 1007;
    private static final int ID_CameraInviteEvent = 1008;
    private static final int ID_CameraInviteingAckEvent = 1009;
    private static final int ID_VedioRealPlayDisconnectEvent = 1010;
    private static final int ID_VedioPlaybackCompleteEvent = 1011;
    private static final int ID_VedioRealLanSwitchEvent = 1012;
    private static final int ID_PTZUnionNoNextPoint = 1013;
    private static final int ID_PTZUnionPicInputOver = 1014;
    private static final int ID_PTZUnionFinished = 1015;
    private static final int ID_CameraAddEvent = 20015;
    private static final int ID_CameraRenameEvent = 20013;
    private static final int ID_CameraDeleteEvent = 20014;
    private static final int ID_InitedEvent = 20016;
    public static final int ID_LoginEvent = 20017;
    public static final int ID_LogoutEvent = 20018;
    private static final int ID_ModifyedPsWEvent = 20019;
    private static final int ID_AccountRegisteredEvent = 20020;
    public static final int ID_NativeCrashEvent = 999;

    /**
     * onEventRecieve matches this id through the literal 1016 rather than through the constant.
     */
    private static final int ID_FFmpegBufferOverflow = 1016;

    /**
     * The type of eventData depends on eventId, and the dispatchers cast it accordingly. For
     * example, login, logout, password-modified and account-registered expect a String, online and
     * delete expect an Integer, add expects an XmDevice, and the invite ack expects an
     * XmInviteUpgradeAck.
     */
    public static class EventInfo {
        public int eventId;
        public Object eventData;
    }

    /**
     * Keyed by device id. SparseArray.append replaces an existing entry with the same key, so a
     * second invite from device 7 overwrites the first, and only the latest invite per device is
     * replayed.
     */
    private SparseArray<XmInvite> mCacheInviteArr = new SparseArray<>();// 缓存收到的邀请，注册邀请监听时补发

    /**
     * Event id to listener list. Every read and write happens inside synchronized (this); entries
     * are matched by reference, not equals.
     */
    private SparseArray<List<Object>> mStrongRecievers = new SparseArray<>();

    /**
     * Wraps msg and debugId in a debug payload and dispatches it at once on the caller's thread.
     */
    public void postDebugMessage(String msg, int debugId) {
        EventInfo eventInfo = new EventInfo();
        eventInfo.eventId = ID_DebugEvent;
        XmSysEvent.XmSysDebugEventInfo xmSysDebugEventInfo = new XmSysEvent.XmSysDebugEventInfo();
        xmSysDebugEventInfo.debugId = debugId;
        xmSysDebugEventInfo.msg = msg;
        eventInfo.eventData = xmSysDebugEventInfo;
        onEventRecieve(eventInfo);
    }

    /**
     * Dispatch is synchronous: every receiver has been called before this returns.
     */
    public void dispatchEvent(EventInfo eventInfo) {
        onEventRecieve(eventInfo);
    }

    /**
     * A chain of id checks in which an unmatched id does nothing. Each branch builds a fresh
     * dispatcher that holds this EventInfo, so the payload is shared by all receivers of the
     * event.
     */
    private void onEventRecieve(final EventInfo eventInfo) {

        if (eventInfo.eventId == ID_DebugEvent) {
            notifyReceivers(ID_DebugEvent, XmSysEvent.OnXmDebugListener.class, new DebugEventDispatcher(this, eventInfo));
        } else if (eventInfo.eventId == ID_MgrDisconnectEvent) {
            notifyReceivers(ID_MgrDisconnectEvent, XmSysEvent.OnXmMgrDisconnectListener.class, new MgrDisconnectDispatcher(this));
        } else if (eventInfo.eventId == ID_CameraOnlineEvent) {
            notifyReceivers(ID_CameraOnlineEvent, XmSysEvent.OnXmDevOnlineStateChangeListener.class, new DevOnlineDispatcher(this, eventInfo));
        } else if (eventInfo.eventId == ID_CameraOfflineEvent) {
            // Offline uses the same listener type as online but its own list.
            // registerOnDevOnlineStateListener adds a listener to both lists, so it hears both
            // events.
            notifyReceivers(ID_CameraOfflineEvent, XmSysEvent.OnXmDevOnlineStateChangeListener.class, new OnlineStateNotifier(this, eventInfo));
        } else if (eventInfo.eventId == ID_CameraAlarmEvent) {
            notifyReceivers(ID_CameraAlarmEvent, XmSysEvent.OnXmDevAlarmListener.class, new AlarmNotifier(this, eventInfo));
        } else if (eventInfo.eventId == ID_CameraAlarmDownPosEvent) {
            notifyReceivers(ID_CameraAlarmDownPosEvent, XmSysEvent.OnXmAlarmDownAckListener.class, new PosAckNotifier(this, eventInfo));
        } else if (eventInfo.eventId == ID_CameraAlarmDownSucEvent) {
            // Success and failure acks go to the list under ID_CameraAlarmDownPosEvent, the only
            // id registerOnAlarmDownListener writes to. One alarm-down listener therefore receives
            // position, success and failure.
            notifyReceivers(ID_CameraAlarmDownPosEvent, XmSysEvent.OnXmAlarmDownAckListener.class, new AckSuccessNotifier(this));
        } else if (eventInfo.eventId == ID_CameraAlarmDownFaiEvent) {
            notifyReceivers(ID_CameraAlarmDownPosEvent, XmSysEvent.OnXmAlarmDownAckListener.class, new AckFailureNotifier(this));
        } else if (eventInfo.eventId == ID_CameraInviteEvent) {

            // The invite is cached before receivers are notified. A listener that registers later
            // still receives it through registerOnInviteListener.
            XmInvite xmInvite = (XmInvite) eventInfo.eventData;
            Logger.logError("EventDistri", "---info.eventId == ID_CameraInviteEvent-- " + xmInvite.getmDeviceId() + " version:" + xmInvite.getmSoftwareVersion());
            mCacheInviteArr.append(xmInvite.getmDeviceId(), xmInvite);
            notifyReceivers(ID_CameraInviteEvent, XmSysEvent.OnXmInviteListener.class, new InviteNotifier(this, eventInfo));
        } else if (eventInfo.eventId == ID_CameraInviteingAckEvent) {
            XmInviteUpgradeAck xmInviteUpgradeAck = (XmInviteUpgradeAck) eventInfo.eventData;
            notifyReceivers(ID_CameraInviteingAckEvent, XmSysEvent.OnXmInviteUpAckListener.class, new InviteUpAckDispatcher(this, eventInfo));
        } else if (eventInfo.eventId == ID_VedioRealPlayDisconnectEvent) {
            notifyReceivers(ID_VedioRealPlayDisconnectEvent, XmSysEvent.OnXmPlayDisconnectListener.class, new PlayDisconnectDispatcher(this));
        } else if (eventInfo.eventId == ID_VedioPlaybackCompleteEvent) {
            notifyReceivers(ID_VedioPlaybackCompleteEvent, XmSysEvent.OnXmPlaybackComplete.class, new PlaybackCompleteDispatcher(this, eventInfo));
        } else if (eventInfo.eventId == ID_VedioRealLanSwitchEvent) {
            notifyReceivers(ID_VedioRealLanSwitchEvent, XmSysEvent.OnXmRealplayWanToLan.class, new RealplayWanToLanDispatcher(this));
        } else if (eventInfo.eventId == ID_CameraAddEvent) {
            notifyReceivers(ID_CameraAddEvent, XmSysEvent.OnXmDevAddListener.class, new DevAddDispatcher(this, eventInfo));
        } else if (eventInfo.eventId == ID_CameraRenameEvent) {
            notifyReceivers(ID_CameraRenameEvent, XmSysEvent.OnXmDevRenameListener.class, new DevRenameDispatcher(this, eventInfo));
        } else if (eventInfo.eventId == ID_CameraDeleteEvent) {
            notifyReceivers(ID_CameraDeleteEvent, XmSysEvent.OnXmDevDeleteListener.class, new DevDeleteDispatcher(this, eventInfo));
        } else if (eventInfo.eventId == ID_InitedEvent) {
            notifyReceivers(ID_InitedEvent, XmSysEvent.OnXmInitListener.class, new InitedDispatcher(this));
        } else if (eventInfo.eventId == ID_LoginEvent) {
            notifyReceivers(ID_LoginEvent, XmSysEvent.OnXmLoginListener.class, new LoginDispatcher(this, eventInfo));
        } else if (eventInfo.eventId == ID_LogoutEvent) {
            // The cache is cleared before logout listeners run, so invites received before the
            // logout are never replayed to listeners registered afterwards.
            mCacheInviteArr.clear();
            notifyReceivers(ID_LogoutEvent, XmSysEvent.OnXmLogoutListener.class, new LogoutDispatcher(this, eventInfo));
        } else if (eventInfo.eventId == ID_ModifyedPsWEvent) {
            notifyReceivers(ID_ModifyedPsWEvent, XmSysEvent.OnXmPswModifyedListener.class, new PswModifiedDispatcher(this, eventInfo));
        } else if (eventInfo.eventId == ID_AccountRegisteredEvent) {
            notifyReceivers(ID_AccountRegisteredEvent, XmSysEvent.OnXmAccountRegisteredListener.class, new AccountRegisteredDispatcher(this, eventInfo));
        } else if (eventInfo.eventId == ID_NativeCrashEvent) {
            notifyReceivers(ID_NativeCrashEvent, XmSysEvent.onXmNativeCrashCallback.class, new NativeCrashDispatcher(this));
        } else if (eventInfo.eventId == 1016) {
            notifyReceivers(ID_FFmpegBufferOverflow, XmSysEvent.OnXmFFmpegDecodeErrListener.class, new FFmpegErrDispatcher(this, eventInfo));
        }
    }

    /**
     * Sets the shared static logger; constructing another instance replaces it for this one as
     * well.
     */
    public XmSysEventDistributor(IXmLogger mLogger) {
        XmSysEventDistributor.mLogger = mLogger;
    }

    /**
     * Only writes a marker line, and only when a logger has been set; it does not dispatch
     * ID_NativeCrashEvent.
     */
    private static void onNativeCrash() {
        if (mLogger != null) {
            mLogger.log("------onNativeCrash-------");
        }
    }

    /**
     * A null logger means the message is dropped.
     */
    private static void onNativeDebugMsg(String msg) {
        if (mLogger != null)
            mLogger.log(msg);
    }

    /**
     * Like the other register methods, this returns addReceiver's result: false only for a null
     * listener, and true otherwise, even when the listener was already registered.
     */
    @Override
    public boolean registerOnXmFFmpegDecodeErrListener(XmSysEvent.OnXmFFmpegDecodeErrListener listener) {
        return addReceiver(ID_FFmpegBufferOverflow, listener);
    }

    /**
     * Like the other unregister methods, this returns true for any non-null listener, whether or
     * not it was registered.
     */
    @Override
    public boolean unregisterOnXmFFmpegDecodeErrListener(XmSysEvent.OnXmFFmpegDecodeErrListener listener) {

        return removeReceiver(ID_FFmpegBufferOverflow, listener);
    }

    @Override
    public boolean registerOnNativeCrashListener(XmSysEvent.onXmNativeCrashCallback callback) {

        return addReceiver(ID_NativeCrashEvent, callback);
    }

    @Override
    public boolean unregisteOnNativeCrashListener(XmSysEvent.onXmNativeCrashCallback callback) {

        return removeReceiver(ID_NativeCrashEvent, callback);
    }

    @Override
    public boolean registerOnPswModifyListener(XmSysEvent.OnXmPswModifyedListener listener) {

        return addReceiver(ID_ModifyedPsWEvent, listener);
    }

    @Override
    public boolean unregisterOnPswModifyListener(XmSysEvent.OnXmPswModifyedListener listener) {

        return removeReceiver(ID_ModifyedPsWEvent, listener);
    }

    @Override
    public boolean registerOnAccountRegisteredListener(XmSysEvent.OnXmAccountRegisteredListener listener) {
        return addReceiver(ID_AccountRegisteredEvent, listener);
    }

    @Override
    public boolean unregisterOnAccountRegisteredListener(XmSysEvent.OnXmAccountRegisteredListener listener) {

        return removeReceiver(ID_AccountRegisteredEvent, listener);
    }

    @Override
    public boolean registerOnLoginedListener(XmSysEvent.OnXmLoginListener listener) {

        return addReceiver(ID_LoginEvent, listener);
    }

    @Override
    public boolean unregisterOnLoginedListener(XmSysEvent.OnXmLoginListener listener) {

        return removeReceiver(ID_LoginEvent, listener);
    }

    @Override
    public boolean registerOnLogoutedListener(XmSysEvent.OnXmLogoutListener listener) {

        return addReceiver(ID_LogoutEvent, listener);
    }

    @Override
    public boolean unregisterOnLogoutedListener(XmSysEvent.OnXmLogoutListener listener) {

        return removeReceiver(ID_LogoutEvent, listener);
    }

    @Override
    public boolean registerOnInitedListener(XmSysEvent.OnXmInitListener listener) {

        return addReceiver(ID_InitedEvent, listener);
    }

    @Override
    public boolean unregisterOnInitedListener(XmSysEvent.OnXmInitListener listener) {

        return removeReceiver(ID_InitedEvent, listener);
    }

    @Override
    public boolean registerOnDevDeleteListener(XmSysEvent.OnXmDevDeleteListener listener) {

        return addReceiver(ID_CameraDeleteEvent, listener);
    }

    @Override
    public boolean unregisterOnDevDeleteListener(XmSysEvent.OnXmDevDeleteListener listener) {

        return removeReceiver(ID_CameraDeleteEvent, listener);
    }

    @Override
    public boolean registerOnDevRenameListener(XmSysEvent.OnXmDevRenameListener listener) {

        return addReceiver(ID_CameraRenameEvent, listener);
    }

    @Override
    public boolean unregisterOnDevRenameListener(XmSysEvent.OnXmDevRenameListener listener) {

        return removeReceiver(ID_CameraRenameEvent, listener);

    }

    @Override
    public boolean registerOnDevAddListener(XmSysEvent.OnXmDevAddListener listener) {
        return addReceiver(ID_CameraAddEvent, listener);
    }

    @Override
    public boolean unregisterOnDevAddListener(XmSysEvent.OnXmDevAddListener listener) {

        return removeReceiver(ID_CameraAddEvent, listener);
    }

    @Override
    public boolean registerOnRealPlayWanToLanListener(XmSysEvent.OnXmRealplayWanToLan lan) {

        return addReceiver(ID_VedioRealLanSwitchEvent, lan);
    }

    @Override
    public boolean unregisterRealPlayWanToLanListener(XmSysEvent.OnXmRealplayWanToLan lan) {

        return removeReceiver(ID_VedioRealLanSwitchEvent, lan);
    }

    @Override
    public boolean registerOnPlaybackCompleteListener(XmSysEvent.OnXmPlaybackComplete complete) {

        return addReceiver(ID_VedioPlaybackCompleteEvent, complete);
    }

    @Override
    public boolean unregisterOnPlaybackCompleteListener(XmSysEvent.OnXmPlaybackComplete complete) {

        return removeReceiver(ID_VedioPlaybackCompleteEvent, complete);
    }

    @Override
    public boolean registerOnPlayDisconnectListener(XmSysEvent.OnXmPlayDisconnectListener listener) {

        return addReceiver(ID_VedioRealPlayDisconnectEvent, listener);
    }

    @Override
    public boolean unregisterOnPlayDisconnectListener(XmSysEvent.OnXmPlayDisconnectListener listener) {
        return removeReceiver(ID_VedioRealPlayDisconnectEvent, listener);
    }

    @Override
    public boolean registerOnInviteUpAckListener(XmSysEvent.OnXmInviteUpAckListener listener) {

        return addReceiver(ID_CameraInviteingAckEvent, listener);
    }

    @Override
    public boolean unregisterOnInviteUpAckListener(XmSysEvent.OnXmInviteUpAckListener listener) {

        return removeReceiver(ID_CameraInviteingAckEvent, listener);
    }

    /**
     * The listener is added, then every cached invite is replayed to it on the calling thread,
     * outside the lock, in ascending device-id order. Registering a listener a second time replays
     * all cached invites to it again.
     */
    @Override
    public boolean registerOnInviteListener(XmSysEvent.OnXmInviteListener listener) {

        addReceiver(ID_CameraInviteEvent, listener);

        for (int i = 0; i < mCacheInviteArr.size(); i++) {
            XmInvite invite = mCacheInviteArr.valueAt(i);
            listener.onInvite(invite);
        }
        // The result of addReceiver is not used; this method returns true whenever the replay
        // completes.
        return true;
    }

    @Override
    public boolean unregisterOnInviteListener(XmSysEvent.OnXmInviteListener listener) {

        return removeReceiver(ID_CameraInviteEvent, listener);
    }

    @Override
    public boolean registerOnAlarmDownListener(XmSysEvent.OnXmAlarmDownAckListener listener) {

        // Alarm-download listeners are kept only under the position id, and onEventRecieve sends
        // success and failure there too.
        return addReceiver(ID_CameraAlarmDownPosEvent, listener);
    }

    @Override
    public boolean unregisterOnAlarmDownListener(XmSysEvent.OnXmAlarmDownAckListener listener) {

        return removeReceiver(ID_CameraAlarmDownPosEvent, listener);
    }

    @Override
    public boolean registerOnAlarmListener(XmSysEvent.OnXmDevAlarmListener listener) {

        return addReceiver(ID_CameraAlarmEvent, listener);
    }

    @Override
    public boolean unregisterOnAlarmListener(XmSysEvent.OnXmDevAlarmListener listener) {
        return removeReceiver(ID_CameraAlarmEvent, listener);
    }

    @Override
    public boolean registerOnDevOnlineStateListener(XmSysEvent.OnXmDevOnlineStateChangeListener listener) {

        // Adds the listener to both the online and the offline list. The && short-circuits only
        // when the first call returns false, which happens only for null, and then the second call
        // would fail the same way.
        return addReceiver(ID_CameraOnlineEvent, listener) && addReceiver(ID_CameraOfflineEvent, listener);
    }

    @Override
    public boolean unregisterOnDevOnlineStateListener(XmSysEvent.OnXmDevOnlineStateChangeListener listener) {
        // Removes the listener from both lists; for a non-null listener both calls return true.
        return removeReceiver(ID_CameraOnlineEvent, listener) && removeReceiver(ID_CameraOfflineEvent, listener);
    }

    @Override
    public boolean registerOnDebugListener(XmSysEvent.OnXmDebugListener listener) {

        return addReceiver(ID_DebugEvent, listener);
    }

    @Override
    public boolean unregisterOnDebugListener(XmSysEvent.OnXmDebugListener listener) {

        return removeReceiver(ID_DebugEvent, listener);
    }

    @Override
    public boolean registerOnMgrDisconnectListener(XmSysEvent.OnXmMgrDisconnectListener listener) {

        return addReceiver(ID_MgrDisconnectEvent, listener);
    }

    @Override
    public boolean unregisterOnMgrDisconnectListener(XmSysEvent.OnXmMgrDisconnectListener listener) {
        return removeReceiver(ID_MgrDisconnectEvent, listener);
    }

    /**
     * Removes every entry that is the same object as callback, under the lock. It returns true for
     * any non-null callback, even when no list exists for eventId or the callback is absent, and
     * returns false only for null.
     */
    private boolean removeReceiver(int eventId, Object callback) {
        synchronized (this) {
            if (callback != null) {
                List<Object> strongRefCollection = mStrongRecievers.get(eventId);
                if (null == strongRefCollection) {
                    return true;
                }
                int size = strongRefCollection.size();
                for (int i = 0; i < size; i++) {
                    Object item = strongRefCollection.get(i);
                    if (item == callback) {
                        strongRefCollection.remove(i);
                        // Removal shifts later entries left, so the index and bound step back to
                        // re-check the slot. For example, removing A from [A, B, A] checks B next,
                        // then the second A, and leaves [B].
                        i--;
                        size--;
                    }
                }
                return true;
            }
            return false;
        }

    }

    /**
     * Under the lock, creates the list for eventId on first use, or appends callback unless the
     * same object is already present. Registering a listener twice therefore still yields one call
     * per event. Returns false only for a null callback.
     */
    private boolean addReceiver(int eventId, Object callback) {
        synchronized (this) {
            if (callback != null) {
                List<Object> strongRefCollection = mStrongRecievers.get(eventId);
                if (null == strongRefCollection) {
                    strongRefCollection = new ArrayList<>();
                    strongRefCollection.add(callback);
                    mStrongRecievers.put(eventId, strongRefCollection);
                    return true;
                } else {
                    int size = strongRefCollection.size();
                    for (int i = 0; i < size; i++) {
                        Object item = strongRefCollection.get(i);
                        if (item == callback) {
                            return true;
                        }
                    }
                    strongRefCollection.add(callback);
                    return true;
                }

            }
            return false;
        }
    }

    /**
     * Runs callback.onDispatch once for each receiver of eventId, in registration order, while
     * holding the instance lock. Another thread that registers or unregisters during a dispatch
     * waits until the dispatch finishes. The clazz argument plays no part in the dispatch.
     */
    private void notifyReceivers(int eventId, Class clazz, ReceiverCallback callback) {
        synchronized (this) {
            List<Object> strongRefCollection = mStrongRecievers.get(eventId);
            if (null == strongRefCollection) {
                return;
            }
            // Iterates over a copy, so a receiver that registers or unregisters from inside its
            // callback changes the stored list without disturbing this loop. The lock is
            // reentrant, so such a call on the same thread does not block.
            strongRefCollection = new ArrayList<>(strongRefCollection);
            for (int i = 0, size2 = strongRefCollection.size(); i < size2; i++) {
                try {
                    Object item = strongRefCollection.get(i);
                    callback.onDispatch(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Implemented once for each event kind. Each implementation casts the receiver to its listener
     * type and calls the matching method with data taken from the event.
     */
    interface ReceiverCallback {
        void onDispatch(Object eventReceiver);
    }

}
