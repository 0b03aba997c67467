/*
 * Handles each device found during a search according to its bind state, at most once per uuid
 * until the list is reset. Devices already bound by this user or by another are only announced to
 * bindListener. Unbound devices pass an optional filter and then go to an asynchronous bind, whose
 * result BindResultListener reports. performedUuids records handled uuids and is cleared when
 * search work exits or a begin*Work call starts with a logged-in account.
 */
package com.nordaren.core.sys;

import android.content.Context;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmLinkType;
import com.nordaren.core.sysInterface.IDeviceBindFilter;
import com.nordaren.core.sysInterface.OnXmBindListener;

import java.util.ArrayList;

/**
 * 设备绑定流程：对搜索到的设备按绑定状态分别处理，同一uuid只处理一次
 */
public class DeviceBindWork extends FrameStats {
    OnXmBindListener bindListener = null;
    private IDeviceBindFilter deviceFilter = null;
    /**
     * Shared with BindResultListener, which removes entries after most bind errors. All access
     * goes through this list's own monitor.
     */
    ArrayList<String> performedUuids = new ArrayList<>();

    DeviceBindWork(SystemApi systemApi) {
        super(systemApi);
    }

    @Override
    public void exitSearchWork() {
        super.exitSearchWork();
        performedUuids.clear();
    }


    @Override
    public void setOnBindListener(OnXmBindListener listener) {
        this.bindListener = listener;
    }

    @Override
    public void setDeviceFilter(IDeviceBindFilter filter) {
        this.deviceFilter = filter;
    }

    @Override
    protected synchronized boolean bindBySelf(String uuid, String prefix) {
        // Duplicates still return true, so the caller sees them as handled.
        if (isInPerformedList(uuid)) {
            logger.log("@performBindBySelfDev　isInPerformedList　uuid:{}", uuid);
            return true;
        }
        if (bindListener != null) {
            bindListener.addedBySelf(uuid, null);
        }
        addToPerformed(uuid);
        return true;
    }

    @Override
    protected synchronized boolean bindByOther(String uuid, String prefix) {

        if (isInPerformedList(uuid)) {
            logger.log("@performBindByOtherDev　isInPerformedList　uuid:{}", uuid);
            return true;
        }
        if (bindListener != null) {
            bindListener.addedByOther(uuid, null);
        }
        addToPerformed(uuid);
        return true;

    }

    //忽略大小写比较
    private boolean isInPerformedList(String uuid) {
        // The comparison ignores case, so ab12 matches AB12.
        synchronized (performedUuids) {
            for (String current : performedUuids) {
                if (current.toUpperCase().equals(uuid.toUpperCase())) {
                    return true;
                }
            }
            return false;
        }
    }


    private void addToPerformed(String uuid) {
        synchronized (performedUuids) {
            performedUuids.add(uuid);
        }

    }

    final void removePerformed(String uuid) {
        synchronized (performedUuids) {
            performedUuids.remove(uuid);
        }
    }


    @Override
    public void exitAllWork() {
        super.exitAllWork();
    }

    private void onUserNull() {
        if (bindListener != null) {
            bindListener.addErr("", new XmErrInfo(147L, 5000010L, "you must login first!!"));
        }
    }

    @Override
    public void beginWork(Context context, String userName, String md5Pwd, XmLinkType linkType) {
        // Without a current account, the listener gets an error and the search never starts.
        // Otherwise the performed list is emptied first, so every device is handled afresh; the
        // other begin methods follow the same rule.
        if (xmSystem.xmGetCurAccount() == null) {
            onUserNull();
            return;
        }
        performedUuids.clear();
        super.beginWork(context, userName, md5Pwd, linkType);
    }

    @Override
    public void beginApWork(Context context, String currentWifiPwd, String currentSsid) {
        if (xmSystem.xmGetCurAccount() == null) {
            onUserNull();
            return;
        }
        performedUuids.clear();
        super.beginApWork(context, currentWifiPwd, currentSsid);
    }

    @Override
    public void beginBoYunWork(Context context, String userName, String md5Pwd) {
        if (xmSystem.xmGetCurAccount() == null) {
            onUserNull();
            return;
        }
        performedUuids.clear();
        super.beginBoYunWork(context, userName, md5Pwd);
    }

    @Override
    public void beginLanWork(Context context, String serverId, String mixKey) {
        if (xmSystem.xmGetCurAccount() == null) {
            onUserNull();
            return;
        }
        performedUuids.clear();
        super.beginLanWork(context, serverId, mixKey);
    }

    @Override
    protected synchronized boolean unBind(String uuid, String prefix) {

        if (isInPerformedList(uuid)) {
            logger.log("@performBindByNoBodyDev　isInPerformedList　uuid:{}", uuid);
            return true;
        }
        logger.log("@performBindByNoBodyDev　uuid:{} name:{}", uuid, prefix);
        // The uuid is marked before the filter check, so a filtered uuid is skipped on later hits
        // rather than filtered again.
        addToPerformed(uuid);
        if (deviceFilter != null && deviceFilter.filter(uuid)) return true;
        // prefix goes in queryDevice's key position. The return value is ignored, so the uuid
        // stays marked even if no bind starts.
        bindChecker.queryDevice(uuid, prefix, new BindResultListener(this));//无主设备，发起绑定
        return true;

    }

    @Override
    public void logError(String s, XmErrInfo xmErrInfo) {
        if (bindListener != null) {
            bindListener.addErr(s, xmErrInfo);
        }
    }



}
