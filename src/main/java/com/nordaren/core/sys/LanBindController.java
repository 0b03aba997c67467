/*
 * Drives LAN device binding through a SystemApi instance behind the FeatureSupport methods.
 * isSupportedA gathers the phone's Wi-Fi details, the current account's manager IP and user id,
 * the server code and a language tag into one XmBroadcastInfo. It logs and reports that info with
 * the password masked, then starts the device broadcast and the LAN bind with listeners that
 * report back here. The later methods toggle the manager's flags, install LanStopCallback, or
 * release and close the manager; every one returns true.
 */
package com.nordaren.core.sys;

import android.content.Context;

import com.report.event.EventChannel;
import com.report.event.EventData;
import com.report.event.EventReporter;
import com.nordaren.util.WifiInfoReader;
import com.nordaren.core.log.IXmLogger;
import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sysInterface.IXmSystem;


public class LanBindController implements FeatureSupport {
    private SystemApi broadcastManager;
    private Context context;
    /**
     * Package-visible so LanBindListener and LanUuidListener can read deviceId, callback and
     * logger.
     */
    String deviceId;
    private String ssid;
    private IXmSystem xmSystem;
    LogListener callback;
    IXmLogger logger;

    public LanBindController(String deviceId, String ssid, LogListener callback,
                             Context context, SystemApi broadcastManager, IXmSystem xmSystem, IXmLogger logger) {
        this.ssid = ssid;
        this.deviceId = deviceId;
        this.callback = callback;
        this.context = context;
        this.broadcastManager = broadcastManager;
        this.xmSystem = xmSystem;
        this.logger =logger;
    }

    @Override
    public boolean isSupportedA() {
        WifiInfoReader wif = new WifiInfoReader(context);
        String login_ssid = wif.getSsid();
        String login_psw = wif.getPassword() != null ? wif.getPassword() : "";
        String keytype = "s";
        long mgr_ip;
        long userId;
        XmAccount acc = xmSystem.xmGetCurAccount();
        // With no account or a demo account, both the manager IP and the user id are sent as 0;
        // only a real account supplies them.
        if (acc == null) {
            mgr_ip = 0;
            userId = 0;
        } else if (acc.isDemo()) {
            mgr_ip = 0;
            userId = 0;
        } else {
            mgr_ip = acc.getmMgrIp();
            userId = acc.getmUserId();
        }
        String serverAddr = xmSystem.xmGetServerCode();
        String location = xmSystem.xmGetUserLoginCountry();
        String language_str = context.getResources().getConfiguration().locale.getLanguage();
        // fall back to English unless the device language is one of the supported ones
        String[] sup_language = {"zh", "ja", "pt", "en"};
        String language = "en";
        // The device language is trimmed and must match a listed code exactly. For example, ja
        // stays ja, while fr leaves the default en.
        for (int i = 0; i < sup_language.length; i++) {
            if (language_str.trim().equals(sup_language[i])) {
                language = sup_language[i];
            }
        }

        // This variant passes null in the SSID and device-id slots that SsidBindController fills.
        // The MAC string is sent as bytes in the platform default charset.
        XmSysDataDef.XmBroadcastInfo info = new XmSysDataDef.XmBroadcastInfo(null, wif.getOriginSsid(), null,
            keytype, login_ssid, wif.getIpAddress(),
            mgr_ip, serverAddr, language, userId, wif.getMacAddress().getBytes());

        // A literal mask stands in for the password, so neither this log line nor the event below
        // carries the Wi-Fi password.
        logger.log("xmStartCycleBroadCat-info- ssid:{}  psw:{} mgrIp:{} data:{}keytype:{} language:{}"
            + " phoneIp:{}serverAddr:{} userid:{} mac:{} originssid:{} ",
            info.ssid, "******", info.mgrIp, info.data, info.keytype, info.language, info.phoneIp,
            info.serverAddr, info.userid, new String(info.macAddr), wif.getOriginSsid());

        EventReporter.report(EventChannel.AddDev,
            new EventData("ssid", info.ssid),
            new EventData("psw", "******"),
            new EventData("wifimac", new String(info.macAddr)),
            new EventData("mgrIp", "" + info.mgrIp),
            new EventData("serveraddr", info.serverAddr),
            new EventData("username", ""),
            new EventData("userid", "" + info.userid),
            new EventData("location", location)
        );

        // The uuid search and the bind use the same broadcast info; found uuids go to
        // LanUuidListener and bind results to LanBindListener.
        broadcastManager.startBroadcastToDevice("xmlanbind", info, new LanUuidListener(this));
        // Installs a completion callback whose onDone does nothing.
        broadcastManager.setCallback(new SystemApi.Callback() {
            @Override
            public void onDone() {
            }
        });
        broadcastManager.bindLanDevice("xmlanbind", deviceId, ssid, info,
            new LanBindListener(this));
        return true;
    }

    @Override
    public boolean isSupportedB() {
        // Sets enabled, paused and muted to true; isSupportedC sets the same three back to false.
        broadcastManager.setEnabled(true);
        broadcastManager.setPaused(true);
        broadcastManager.setMuted(true);
        return true;
    }

    @Override
    public boolean isSupportedC() {
        broadcastManager.setPaused(false);
        broadcastManager.setEnabled(false);
        broadcastManager.setMuted(false);
        return true;
    }

    @Override
    public boolean isSupportedD() {
        broadcastManager.isActive();
        // Installs LanStopCallback as the manager's callback between the isActive and isRunning
        // queries.
        broadcastManager.setCallback(new LanStopCallback(this));
        broadcastManager.isRunning();
        return true;
    }

    @Override
    public boolean isSupportedE() {
        broadcastManager.isActive();
        // After an isActive query, the manager is released and then closed.
        broadcastManager.release();
        broadcastManager.close();

        return true;
    }

}
