package com.nordaren.core.sysInterface;

import android.content.Context;

import com.nordaren.core.model.XmLinkType;

public interface IXmBinderManager {
    void beginApWork(Context context, String ssid, String psw);

    void beginJustConfigWifi(Context context, String ssid, String psw);

    void beginWork(Context context, String ssid, String psw);

    void beginWork(Context context, String ssid, String psw, XmLinkType linkType);

    void beginLanWork(Context context, String ssid, String psw);

    void beginBoYunWork(Context context, String ssid, String psw);

    void pauseWork();

    void continueWork();

    void exitSendWork();

    void exitSearchWork();

    void exitAllWork();

    void setOnBindListener(OnXmBindListener listener);

    void setDeviceFilter(IDeviceBindFilter filter);
}
