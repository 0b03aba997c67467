/*
 * Watches Android connectivity broadcasts and the cloud-manager connection so the SDK can recover
 * after network loss. register() subscribes a ConnectStateListener to XmSystem and adds a receiver
 * for wifi and connectivity actions. When links drop, or a switch from mobile to wifi is seen, the
 * receiver calls xmMgrDisconnectOld, and a reported disconnect triggers tryReconnect. Failed
 * reconnects are retried about once a second on the main-looper handler, until one succeeds or the
 * manager has been down for a minute.
 */
package com.nordaren.core.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.nordaren.core.sysInterface.OnXmMgrConnectStateChangeListener;
import com.nordaren.util.WifiInfoReader;
import com.nordaren.util.handler.WeakReferenceHandler;
import com.nordaren.util.log.Logger;

/**
 * 监听网络的变化
 * 如果断开了，要重连云中心M
 */
public class NetworkMonitor {
    private Context context;
    XmSystem xmSystem;
    /**
     * Main-looper handler on which ReconnectCallback schedules delayed retries, so those retries
     * run on the main thread.
     */
    WeakReferenceHandler<NetworkMonitor> handler;
    private boolean registered = false;
    private OnXmMgrConnectStateChangeListener connectListener = new ConnectStateListener(this);
    /**
     * Time in milliseconds of the last manager disconnect; 0 means no disconnect is pending, and
     * ConnectStateListener and ReconnectCallback restore 0 when the connection recovers.
     */
    long disconnectedSince = 0;

    /**
     * Start time of the last reconnect attempt, used to drop any call that comes less than one
     * second after it.
     */
    private long lastReconnectTime = 0;
    // 1 = 已连接/已打开，2 = 已断开/已关闭
    private int wifiState = 0;
    /**
     * Uses the same encoding as wifiState, but for the mobile data link.
     */
    private int mobileState = 0;
    /**
     * Tracks whether the wifi radio is enabled, which is separate from whether wifi is connected.
     */
    private int wifiChangedState = 0;

    private WifiInfoReader wifiInfoReader;
    private NetworkChangeReceiver receiver = new NetworkChangeReceiver();

    public NetworkMonitor(Context context) {
        this.context = context;
        wifiInfoReader = new WifiInfoReader(this.context);
        xmSystem = (XmSystem)XmSystem.getInstance();
        handler = new WeakReferenceHandler<>(this, Looper.getMainLooper());
    }

    public void register() {
        xmSystem.registerOnMgrConnectChangeListener(connectListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, intentFilter);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            xmSystem.unregisterOnMgrConnectChangeListener(connectListener);
            context.unregisterReceiver(receiver);
        }
        registered = false;
    }



    /**
     * Example: after a disconnect stamped at t=0 with the manager still down, attempts continue
     * until a call at t>=60000 ms, which sends the out-of-time broadcast and schedules no further
     * retry.
     */
    final void tryReconnect() {
        // A call within 1000 ms of the previous attempt is ignored, and no retry is scheduled for
        // it.
        if (System.currentTimeMillis() - lastReconnectTime < 1000l) {
            return;
        }
        lastReconnectTime = System.currentTimeMillis();
        if (disconnectedSince != 0 // 登录以后断过网
                && !xmSystem.isXmMgrConnected()
                && System.currentTimeMillis() - disconnectedSince >= 60 * 1000l) { // 断网已经有一分钟了
            context.sendBroadcast(new Intent("com.showmo.mgr.connect.outtime"));
            return;
        }
        // The callback clears disconnectedSince on success, or on failure schedules another
        // attempt one second later.
        xmSystem.reconnectMgr(new ReconnectCallback(this));
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                Logger.logError("NetWorkChange", "==CHANGED_ACTION===" + " " + wifiInfoReader.isWifiConnected() + " " + wifiInfoReader.isMobileConnected());
                if (wifiInfoReader.isWifiConnected()) {
                    // Here 2 and 1 mean the previous event saw wifi down and mobile up, so wifi
                    // coming up now is a switch away from mobile.
                    if (wifiState == 2 && mobileState == 1) { // 从流量切换到wifi，通知sdk
                        xmSystem.xmMgrDisconnectOld();
                    }
                    wifiState = 1;
                } else {
                    // Only a change from connected drops the old manager connection; the first
                    // event after startup, while the state is still 0, does not.
                    if (wifiState == 1) {
                        xmSystem.xmMgrDisconnectOld();
                    }
                    wifiState = 2;
                }

                if (wifiInfoReader.isMobileConnected()) {
                    mobileState = 1;
                } else {
                    if (mobileState == 1) {
                        xmSystem.xmMgrDisconnectOld();
                    }
                    mobileState = 2;
                }
            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                Logger.logError("NetWorkChange", "==WIFI_STATE_CHANGED_ACTION===" + " " + wifiInfoReader.isWifiEnabled() + " " + wifiInfoReader.getWifiInfo());

                if (wifiInfoReader.isWifiEnabled()) {
                    wifiChangedState = 1;
                } else {
                    if (wifiChangedState == 1) {
                        xmSystem.xmMgrDisconnectOld();
                    }
                    wifiChangedState = 2;
                }
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager conn = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobileInfo = conn
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = conn
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean isWifiDisconnected = wifiInfo == null
                        || (wifiInfo != null
                        &&
                        (wifiInfo.getState() == NetworkInfo.State.DISCONNECTED || wifiInfo
                                .getState() == NetworkInfo.State.UNKNOWN));
                boolean isMobileDisconnected = mobileInfo == null
                        || (mobileInfo != null
                        &&
                        (mobileInfo.getState() == NetworkInfo.State.DISCONNECTED || mobileInfo
                                .getState() == NetworkInfo.State.UNKNOWN));

                Logger.logError("NetWorkChange", "===xmMgrDisconnectOld isWifiDisconnected:" + isWifiDisconnected + " isMobileDisconnected:" + isMobileDisconnected);

                // The old connection is dropped here only when both links are lost; losing one
                // while the other stays up does not drop it.
                if (isWifiDisconnected && isMobileDisconnected) {
                    xmSystem.xmMgrDisconnectOld();
                }
            }
        }
    }

}
