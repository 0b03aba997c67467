package com.android.camera.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 
 * 网络工具
 * 
 *
 */
public class NetworkUtil {
	private TelephonyManager telephonyManager;
	private ConnectivityManager connectivityManager;
	private WifiManager wifiManager;
	private Context context;

	/**
	 * 构造器。
	 */
	public NetworkUtil(Context context) {
		this.context = context.getApplicationContext();
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	/**
	 * 判断wifi是否已连接。
	 * 
	 * @return boolean
	 */
	public boolean isWifiConnected() {
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info == null) {
			return false;
		} else if (info.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 判断wifi是否打开。
	 * 
	 * @return boolean
	 */
	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}
	/**
	 * 获取wifi的ssid。
	 * 
	 * @return String
	 */
	public String getWifiSsid() {
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info != null) {
			return trimQuotes(info.getSSID());
		}
		return null;
	}
	
	private String trimQuotes(String ssid) {
		return ssid
			.trim()
			.replace("\"", "");
	}
}
