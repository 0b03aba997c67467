/*
 * Drives SSID-based device binding through a SystemApi instance; the XmLinkType given at
 * construction decides which broadcast calls are made. isSupportedA builds an XmBroadcastInfo from
 * the target SSID and device id, the phone's Wi-Fi details, the current account, the server code
 * and the language. It logs and reports that info with the password masked, starts or stops the
 * broadcast by link type, and, unless skipUuidSearch is set, searches for the device uuid and
 * registers for IPC status. The other methods toggle flags and callbacks by link type or release
 * the manager; every one returns true.
 */
package com.nordaren.core.sys;

import android.content.Context;

import com.report.event.EventChannel;
import com.report.event.EventData;
import com.report.event.EventReporter;
import com.nordaren.util.WifiInfoReader;
import com.nordaren.core.config.SdkConfig;
import com.nordaren.core.log.IXmLogger;
import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmAppType;
import com.nordaren.core.model.XmLinkType;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sysInterface.IXmSystem;


public class SsidBindController implements FeatureSupport {
    private String ssid;
    private String deviceId;
    private Context context;
    private IXmSystem xmSystem;
    private SystemApi broadcastManager;
    private boolean skipUuidSearch = false;
    /**
     * Package-visible so SsidUuidListener and IpcStatusCallback can log and report through them.
     */
    LogListener callback;
    IXmLogger logger;
    private XmLinkType linkType;

    SsidBindController(String ssid, String deviceId, XmLinkType linkType, LogListener callback,
                       Context context, SystemApi broadcastManager, IXmSystem xmSystem, IXmLogger logger) {
        this.ssid = ssid;
        this.deviceId = deviceId;
        this.callback = callback;
        // Keeps only the application context, so a shorter-lived context passed in is not
        // retained.
        this.context = context.getApplicationContext();
        this.broadcastManager = broadcastManager;
        this.xmSystem = xmSystem;
        this.logger = logger;
        this.linkType = linkType;

    }

    /**
     * isSupportedA is the only reader of this flag, so it must be set before that call to take
     * effect.
     */
    public void setSkipUuidSearch(boolean skip) {
        this.skipUuidSearch = skip;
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
        // With no account or a demo account, both the manager IP and the user id are sent as 0.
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
        // The match is an exact match on the trimmed language code. For example, pt stays pt,
        // while de leaves the default en.
        for (int i = 0; i < sup_language.length; i++) {
            if (language_str.trim().equals(sup_language[i])) {
                language = sup_language[i];
            }
        }

        // Unlike the LAN variant, the target SSID and the device id are filled in here.
        XmSysDataDef.XmBroadcastInfo info = new XmSysDataDef.XmBroadcastInfo(ssid, wif.getOriginSsid(), deviceId,
            keytype, login_ssid, wif.getIpAddress(), mgr_ip,
            serverAddr, language, userId, wif.getMacAddress().getBytes());
        // For the BoYun app type the info carries a length offset of 100; other app types keep the
        // info's own value.
        if (SdkConfig.sdkIdentifierCode == XmAppType.BoYun.value) {
            info.lengthOffset = 100;
        }

        logger.log("xmStartCycleBroadCat-info- mSsid:{} ssid:{}  psw:{} mgrIp:{} data:{}keytype:{} language:{}"
                + " phoneIp:{}serverAddr:{} userid:{} mac:{} ",
            ssid, info.ssid, "******", info.mgrIp, info.data, info.keytype, info.language, info.phoneIp,
            info.serverAddr, info.userid, new String(info.macAddr));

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

        // SmartLink calls startBroadcast and VoiceLink calls stopBroadcast; MixLink makes both
        // calls, in that order.
        if(linkType == XmLinkType.MixLink || linkType == XmLinkType.SmartLink)
            broadcastManager.startBroadcast(info);
        if(linkType == XmLinkType.MixLink || linkType == XmLinkType.VoiceLink)
            broadcastManager.stopBroadcast(info);

        // With skipUuidSearch set, this call registers neither the uuid listener nor the IPC
        // status callback.
        if (!skipUuidSearch) {
            logger.log("---xmStartGetUuidBySsid run begin---");
            broadcastManager.startBroadcastWithListener(info,
                new SsidUuidListener(this));
            broadcastManager.registerIpcStatus(new IpcStatusCallback(this));
        }

        return true;
    }

    @Override
    public boolean isSupportedB() {
        // MixLink and SmartLink set enabled, MixLink and VoiceLink set paused, and every link type
        // sets muted. isSupportedC clears the same flags.
        if(linkType == XmLinkType.MixLink || linkType == XmLinkType.SmartLink)
        broadcastManager.setEnabled(true);
        if(linkType == XmLinkType.MixLink || linkType == XmLinkType.VoiceLink)
        broadcastManager.setPaused(true);
        broadcastManager.setMuted(true);
        return true;
    }

    @Override
    public boolean isSupportedC() {
        if(linkType == XmLinkType.MixLink || linkType == XmLinkType.VoiceLink)
        broadcastManager.setPaused(false);
        if(linkType == XmLinkType.MixLink || linkType == XmLinkType.SmartLink)
        broadcastManager.setEnabled(false);
        broadcastManager.setMuted(false);
        return true;
    }

    @Override
    public boolean isSupportedD() {
        // MixLink and VoiceLink install SsidStopCallback; MixLink and SmartLink query isRunning.
        if(linkType == XmLinkType.MixLink || linkType == XmLinkType.VoiceLink)
        broadcastManager.setCallback(new SsidStopCallback(this));
        if(linkType == XmLinkType.MixLink || linkType == XmLinkType.SmartLink)
        broadcastManager.isRunning();
        return true;
    }

    @Override
    public boolean isSupportedE() {
        // Unlike the LAN variant, no isActive query comes before release and close.
        broadcastManager.release();
        broadcastManager.close();

        return true;

    }

}
