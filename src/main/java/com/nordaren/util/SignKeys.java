package com.nordaren.util;

import com.nordaren.time.NtpTime;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 云端配置服务请求里的 key：应用密钥加当前小时（GMT）的 MD5。
 * getKey 用本机时间；本机时间不准被服务拒绝时，用 getNtpKey（网络校时后的时间）重试。
 * 密钥取自设置 xm.cloud.appkey。
 */
public class SignKeys {

    private static final String TIME_FORMAT = "yyyyMMddHH";

    public static String getKey() {
        return sign(NtpTime.formatGmtTime(TIME_FORMAT));
    }

    public static String getNtpKey() {
        return sign(NtpTime.formatNtpTime(TIME_FORMAT));
    }

    private static String sign(String time) {
        String text = System.getProperty("xm.cloud.appkey", "nordaren") + time;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
