package com.nordaren.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.nio.charset.StandardCharsets;

/**
 * 读取手机当前的 WiFi / 移动网络信息
 */
public class WifiInfoReader {

    private final Context context;

    public WifiInfoReader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private WifiManager wifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public WifiInfo getWifiInfo() {
        WifiManager wm = wifiManager();
        return wm == null ? null : wm.getConnectionInfo();
    }

    /**
     * 当前连接的 WiFi 名称（去掉系统加的引号），未连接时为 ""
     */
    public String getSsid() {
        WifiInfo info = getWifiInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID)) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 当前 WiFi 名称的原始字节，未连接时为 null
     */
    public byte[] getOriginSsid() {
        String ssid = getSsid();
        return ssid.isEmpty() ? null : ssid.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * 系统不提供已连接 WiFi 的密码，只能由用户输入
     */
    public String getPassword() {
        return null;
    }

    /**
     * 手机在 WiFi 中的地址，点分形式
     */
    public String getIpAddress() {
        WifiInfo info = getWifiInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    public String getMacAddress() {
        WifiInfo info = getWifiInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /**
     * 点分地址转为整数，高字节为地址的第一段；格式不对时为 0
     */
    public long ipToLong(String ip) {
        if (ip == null) {
            return 0;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        long value = 0;
        try {
            for (String part : parts) {
                int b = Integer.parseInt(part);
                if (b < 0 || b > 255) {
                    return 0;
                }
                value = (value << 8) | b;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return value;
    }

    public boolean isWifiEnabled() {
        WifiManager wm = wifiManager();
        return wm != null && wm.isWifiEnabled();
    }

    public boolean isWifiConnected() {
        return isConnected(ConnectivityManager.TYPE_WIFI);
    }

    public boolean isMobileConnected() {
        return isConnected(ConnectivityManager.TYPE_MOBILE);
    }

    private boolean isConnected(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getNetworkInfo(type);
        return info != null && info.isConnected();
    }
}
