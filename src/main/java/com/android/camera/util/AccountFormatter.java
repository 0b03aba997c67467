package com.android.camera.util;

/**
 * 
 * 付款账号脱敏显示，规则同 PhoneUtil
 * 
 *
 */
public class AccountFormatter {

    public static String format(String account) {
        return PhoneUtil.format(account);
    }
}
