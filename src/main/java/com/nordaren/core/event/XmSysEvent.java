package com.nordaren.core.event;

import com.nordaren.core.model.XmAlarm;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmInvite;
import com.nordaren.core.model.XmRemotePlayOver;
import com.nordaren.core.model.XmRenameDev;

/**
 * SDK 系统事件的监听接口，由 {@link XmSysEventDistributor} 分发
 */
public class XmSysEvent {

    public interface OnXmDevOnlineStateChangeListener {
        void onDevOnlineChange(int cameraId, boolean online);
    }

    public interface OnXmDevAlarmListener {
        void onAlarm(XmAlarm alarm);
    }

    public interface OnXmAlarmDownAckListener {
        void onPos(int pos);

        void onSuc();

        void onFai();
    }

    public interface OnXmPlaybackComplete {
        void onPlaybackOver(XmRemotePlayOver playOver);
    }

    public interface OnXmDevAddListener {
        void onAdd(XmDevice device);
    }

    public interface OnXmDevRenameListener {
        void onRename(XmRenameDev renameDev);
    }

    public interface OnXmDevDeleteListener {
        void onDelete(int cameraId);
    }

    public interface OnXmInitListener {
        void onInited();
    }

    public interface OnXmLoginListener {
        void onLogined(String username, String fullUsername);
    }

    public interface OnXmLogoutListener {
        void onLogouted(String username, String fullUsername);
    }

    public interface OnXmPswModifyedListener {
        void onPswModified(String username);
    }

    public interface OnXmAccountRegisteredListener {
        void onAccountRegistered(String username);
    }

    public interface OnXmMgrDisconnectListener {
        void onDisConnect();
    }

    public interface OnXmPlayDisconnectListener {
        void onDisconnect();
    }

    public interface OnXmRealplayWanToLan {
        void onChange();
    }

    public interface OnXmInviteListener {
        void onInvite(XmInvite invite);
    }

    public interface OnXmInviteUpAckListener {
        void onPos(int cameraId, int pos);

        void onFai(int cameraId, int errCode);

        void onSuc(int cameraId);
    }

    public interface OnXmDebugListener {
        void onRecieve(XmSysDebugEventInfo info);
    }

    public interface OnXmFFmpegDecodeErrListener {
        void onBufferOverflow(int width, int height);
    }

    public interface onXmNativeCrashCallback {
        void onCrashed(String crashInfo);
    }

    public static class XmSysDebugEventInfo {
        public int debugId;
        public String msg;
    }
}
