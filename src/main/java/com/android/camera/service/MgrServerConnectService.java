/*
 * Runs as an Android service that watches the management-server connection through the XmSystem
 * singleton and reconnects after a drop when the current account is not local. onStartCommand
 * registers the service as the change listener; each disconnect records its time and calls
 * reconnect, which allows one attempt per second, retries a second after each failure through the
 * handler, and broadcasts a timeout intent once the link has stayed down for a minute.
 */
package com.android.camera.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmMgrBaseConnect;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.IXmSystem;
import com.nordaren.core.sysInterface.OnXmMgrConnectStateChangeListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

public class MgrServerConnectService extends Service implements OnXmMgrConnectStateChangeListener {
    private WeakHandler<MgrServerConnectService> handler = new WeakHandler<>(this);
    private IXmSystem xmSystem;
    /**
     * lastDisconnectTime is 0 while connected or after a successful reconnect; otherwise it marks
     * the start of the current outage for the one-minute check.
     */
    private long lastDisconnectTime = 0l;
    private long lastReconnectTime = 0l;

    @Override
    public void onCreate() {
        super.onCreate();
        xmSystem = XmSystem.getInstance();
    }

    @Override
    public void onChange(boolean conn) {
        Log.e("service", "onchange:" + conn);
        if (!conn) {
            lastDisconnectTime = System.currentTimeMillis();

            if (xmSystem.xmGetCurAccount() != null && !xmSystem.xmGetCurAccount().isLocal()) {
                reconnect();
            }

        } else {
            lastDisconnectTime = 0;
        }

    }

    private void reconnect() {
        // Attempts within 1000 ms of the previous one are dropped, so a disconnect event 300 ms
        // after a retry starts no second connect.
        if (System.currentTimeMillis() - lastReconnectTime < 1000) {
            return;
        }
        lastReconnectTime = System.currentTimeMillis();

        //1分钟内无法恢复则发送超时广播
        if (lastDisconnectTime != 0 && !xmSystem.isXmMgrConnected() && System.currentTimeMillis() - lastDisconnectTime >= 1000 * 60 * 1) {
            sendBroadcast(new Intent("com.showmo.mgr.connect.outtime"));
            return;
        }

        xmSystem.xmSetMgrConnect(new XmMgrBaseConnect(), new OnXmSimpleListener() {
            @Override
            public void onSuc() {
                lastDisconnectTime = 0l;
            }

            @Override
            public void onErr(final XmErrInfo err) {
                //重连失败等一秒尝试再连接
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reconnect();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        xmSystem.registerOnMgrConnectChangeListener(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
