package com.nordaren.core.model;

import java.util.List;

/**
 * 设备全部配置的缓存（由 native_xmGetAllConfigInfo 填充）
 */
public class XmAllConfigInfo implements Cloneable {

    private XmAlarmInfo alarmSwitch;
    private XmEncryption encryption;
    private Integer installState;
    private Integer languageType;
    private Integer zoneType;
    private XmMotionParam motionParam;
    private List<XmTFCard> tfCard;
    private XmWifi wifi;
    private String version;
    private XmVolume volume;
    private int ledMode;
    private int brightness;

    public XmAlarmInfo getAlarmSwitch() {
        return alarmSwitch;
    }

    public void setAlarmSwitch(XmAlarmInfo alarmSwitch) {
        this.alarmSwitch = alarmSwitch;
    }

    public XmEncryption getEncryption() {
        return encryption;
    }

    public void setEncryption(XmEncryption encryption) {
        this.encryption = encryption;
    }

    public Integer getInstallState() {
        return installState;
    }

    public void setInstallState(Integer installState) {
        this.installState = installState;
    }

    public Integer getLanguageType() {
        return languageType;
    }

    public void setLanguageType(Integer languageType) {
        this.languageType = languageType;
    }

    public Integer getZoneType() {
        return zoneType;
    }

    public void setZoneType(Integer zoneType) {
        this.zoneType = zoneType;
    }

    public XmMotionParam getMotionParam() {
        return motionParam;
    }

    public void setMotionParam(XmMotionParam motionParam) {
        this.motionParam = motionParam;
    }

    public List<XmTFCard> getTfCard() {
        return tfCard;
    }

    public void setTfCard(List<XmTFCard> tfCard) {
        this.tfCard = tfCard;
    }

    public XmWifi getWifi() {
        return wifi;
    }

    public void setWifi(XmWifi wifi) {
        this.wifi = wifi;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public XmVolume getVolume() {
        return volume;
    }

    public void setVolume(XmVolume volume) {
        this.volume = volume;
    }

    public int getLedMode() {
        return ledMode;
    }

    public void setLedMode(int ledMode) {
        this.ledMode = ledMode;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    /** 浅拷贝：各项只经 set 整体替换，快照与缓存各持一份即互不影响 */
    public XmAllConfigInfo copy() {
        try {
            return (XmAllConfigInfo) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
