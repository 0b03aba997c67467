/*
 * Carries a camera's reported Wi-Fi state: signal strength, IP as an int, MAC, version string and
 * the connected SSID, plus two reserve ints. Each field is a plain value with a getter and setter,
 * and nothing here checks or converts them.
 */
package com.nordaren.core.model;

public class XmWifi {

	public int getReserver1() {
        return reserver1;
    }

    public void setReserver1(int reserver1) {
        this.reserver1 = reserver1;
    }

    public int getReserver2() {
        return reserver2;
    }

    public void setReserver2(int reserver2) {
        this.reserver2 = reserver2;
    }

	/**
	 * No meaning is defined for reserver1 and reserver2 in this class; they pass through as given.
	 */
	private int reserver1;
    private int reserver2;
	/**
	 * wifi信号强度 正数
	 */
	private int wifiDb;
	
	/**
	 * ip的整数形式
	 */
	private int localIp;

	/**
	 * mac地址
	 */
	private String mac;
	
	/**
	 * 版本信息 
	 */
	private String version;
	
	/**
	 * 当前连接wifi的名称
	 */
	private String currentssid;

	public int getWifiDb() {
		return wifiDb;
	}

	public void setWifiDb(int wifiDb) {
		this.wifiDb = wifiDb;
	}

	/**
	 * This is an int, unlike the long XmBroadcastInfo.phoneIp, so an address packed high byte
	 * first with a first byte of 128 or more reads as negative.
	 */
	public int getLocalIp() {
		return localIp;
	}

	public void setLocalIp(int localIp) {
		this.localIp = localIp;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCurrentssid() {
		return currentssid;
	}

	public void setCurrentssid(String currentssid) {
		this.currentssid = currentssid;
	}


}
