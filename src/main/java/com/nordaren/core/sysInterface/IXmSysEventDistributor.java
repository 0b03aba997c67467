package com.nordaren.core.sysInterface;

import com.nordaren.core.event.XmSysEvent;

public interface IXmSysEventDistributor {

    boolean registerOnXmFFmpegDecodeErrListener(XmSysEvent.OnXmFFmpegDecodeErrListener listener);

    boolean unregisterOnXmFFmpegDecodeErrListener(XmSysEvent.OnXmFFmpegDecodeErrListener listener);

    boolean registerOnNativeCrashListener(XmSysEvent.onXmNativeCrashCallback callback);

    boolean unregisteOnNativeCrashListener(XmSysEvent.onXmNativeCrashCallback callback);

    boolean registerOnPswModifyListener(XmSysEvent.OnXmPswModifyedListener listener);

    boolean unregisterOnPswModifyListener(XmSysEvent.OnXmPswModifyedListener listener);

    boolean registerOnAccountRegisteredListener(XmSysEvent.OnXmAccountRegisteredListener listener);

    boolean unregisterOnAccountRegisteredListener(XmSysEvent.OnXmAccountRegisteredListener listener);

    boolean registerOnLoginedListener(XmSysEvent.OnXmLoginListener listener);

    boolean unregisterOnLoginedListener(XmSysEvent.OnXmLoginListener listener);

    boolean registerOnLogoutedListener(XmSysEvent.OnXmLogoutListener listener);

    boolean unregisterOnLogoutedListener(XmSysEvent.OnXmLogoutListener listener);

    boolean registerOnInitedListener(XmSysEvent.OnXmInitListener listener);

    boolean unregisterOnInitedListener(XmSysEvent.OnXmInitListener listener);

    boolean registerOnDevDeleteListener(XmSysEvent.OnXmDevDeleteListener listener);

    boolean unregisterOnDevDeleteListener(XmSysEvent.OnXmDevDeleteListener listener);

    boolean registerOnDevRenameListener(XmSysEvent.OnXmDevRenameListener listener);

    boolean unregisterOnDevRenameListener(XmSysEvent.OnXmDevRenameListener listener);

    boolean registerOnDevAddListener(XmSysEvent.OnXmDevAddListener listener);

    boolean unregisterOnDevAddListener(XmSysEvent.OnXmDevAddListener listener);

    boolean registerOnRealPlayWanToLanListener(XmSysEvent.OnXmRealplayWanToLan lan);

    boolean unregisterRealPlayWanToLanListener(XmSysEvent.OnXmRealplayWanToLan lan);

    boolean registerOnPlaybackCompleteListener(XmSysEvent.OnXmPlaybackComplete complete);

    boolean unregisterOnPlaybackCompleteListener(XmSysEvent.OnXmPlaybackComplete complete);

    boolean registerOnPlayDisconnectListener(XmSysEvent.OnXmPlayDisconnectListener listener);

    boolean unregisterOnPlayDisconnectListener(XmSysEvent.OnXmPlayDisconnectListener listener);

    boolean registerOnInviteUpAckListener(XmSysEvent.OnXmInviteUpAckListener listener);

    boolean unregisterOnInviteUpAckListener(XmSysEvent.OnXmInviteUpAckListener listener);

    boolean registerOnInviteListener(XmSysEvent.OnXmInviteListener listener);

    boolean unregisterOnInviteListener(XmSysEvent.OnXmInviteListener listener);

    boolean registerOnAlarmDownListener(XmSysEvent.OnXmAlarmDownAckListener listener);

    boolean unregisterOnAlarmDownListener(XmSysEvent.OnXmAlarmDownAckListener listener);

    boolean registerOnAlarmListener(XmSysEvent.OnXmDevAlarmListener listener);

    boolean unregisterOnAlarmListener(XmSysEvent.OnXmDevAlarmListener listener);

    boolean registerOnDevOnlineStateListener(XmSysEvent.OnXmDevOnlineStateChangeListener listener);

    boolean unregisterOnDevOnlineStateListener(XmSysEvent.OnXmDevOnlineStateChangeListener listener);

    boolean registerOnDebugListener(XmSysEvent.OnXmDebugListener listener);

    boolean unregisterOnDebugListener(XmSysEvent.OnXmDebugListener listener);

    boolean registerOnMgrDisconnectListener(XmSysEvent.OnXmMgrDisconnectListener listener);

    boolean unregisterOnMgrDisconnectListener(XmSysEvent.OnXmMgrDisconnectListener listener);
}
