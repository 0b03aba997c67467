/*
 * Holds process-wide SDK settings in static fields: the application context stored by init, and an
 * identifier code and string that loadIdentifier reads from device config values, which
 * StringHelper uses for name prefixes.
 */
package com.nordaren.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.nordaren.util.DeviceInfoHelper;

/**
 * SDK配置信息
 */
public class SdkConfig {
    public static Context appContext;
    /**
     * Stays -1 until loadIdentifier parses a code.
     */
    public static int sdkIdentifierCode = -1;
    public static String sdkIdentifierString;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 读取 SDK 标识码与标识字符串，两者都读取成功时返回 true
     */
    public static boolean loadIdentifier(Context context) {
        String code = DeviceInfoHelper.getConfigValue(context, "PW_CONFIG_SDK_IDENTIFIER_CODE");
        if (TextUtils.isEmpty(code)) {
            return false;
        } else {
            try {
                // Stored before the string is read, so a false return for a missing string still
                // leaves the new code in place.
                SdkConfig.sdkIdentifierCode = Integer.valueOf(code);
            } catch (NumberFormatException e) {
                return false;
            }

            SdkConfig.sdkIdentifierString = DeviceInfoHelper.getConfigValue(context, "PW_CONFIG_SDK_IDENTIFIER_STRING");
            if (SdkConfig.sdkIdentifierString != null) {
                return true;
            } else {
                return false;
            }
        }
    }
}
