/*
 * Declares the system facade. It covers starting and stopping broadcasts, registering an IPC
 * status callback and per-task listeners, querying devices and binding LAN devices. It also has
 * on/off switches for enabled, paused and muted, plus release and close. Most operations return a
 * boolean and take a typed listener.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmLanBindInfo;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sysInterface.OnXmDetailListener;
import com.nordaren.core.sysInterface.OnXmListener;

public interface SystemApi {

    boolean isRunning();


    boolean startBroadcast(
        XmSysDataDef.XmBroadcastInfo broadcastInfo);
    
    boolean startBroadcastWithListener(
        XmSysDataDef.XmBroadcastInfo broadcastInfo,
        OnXmListener<String> listener);
    
    boolean registerIpcStatus(
        XmSysDataDef.XmIPCStatusCallback listener);
    
    boolean startBroadcastToDevice(
        String deviceId,
        XmSysDataDef.XmBroadcastInfo broadcastInfo,
        OnXmListener<String> listener);


    boolean setTaskListener(String taskId, TaskListener listener);

    /**
     * Per-task lifecycle callbacks registered by task id through setTaskListener: start, success,
     * error with its error info, and cancel.
     */
    interface TaskListener {

        void onStart();

        void onSuccess();

        void onError(XmErrInfo error);

        void onCancel();
    }
    
    /**
     * Single completion callback installed through setCallback.
     */
    interface Callback {
        void onDone();
    }

    boolean queryDevice(
        String deviceId,
        String productKey,
        OnXmDetailListener<XmDevice, String> listener);
    
    boolean queryDeviceInfo(
        String deviceId,
        String token,
        OnXmListener<String> listener);
    
    /**
     * Binding takes the device id, product key, token and broadcast info; its listener is typed to
     * receive an XmLanBindInfo.
     */
    boolean bindLanDevice(
        String deviceId,
        String productKey,
        String token,
        XmSysDataDef.XmBroadcastInfo broadcastInfo,
        OnXmListener<XmLanBindInfo> listener);

    boolean setEnabled(boolean enabled);


    void setCallback(Callback callback);

    void setPaused(boolean paused);


    boolean isActive();

    boolean stopBroadcast(XmSysDataDef.XmBroadcastInfo broadcastInfo);

    void release();

    void setMuted(boolean muted);

    void close();
}
