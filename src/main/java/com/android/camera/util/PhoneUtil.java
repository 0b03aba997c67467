package com.android.camera.util;

/**
 * 
 * 号码脱敏显示：保留前 3 位和后 4 位，中间用 * 代替（如 138****5678）
 * 
 *
 */
public class PhoneUtil {

    public static String format(String phone) {
        if (phone == null) {
            return "";
        }
        String p = phone.trim();
        if (p.length() <= 7) {
            return p;
        }
        StringBuilder sb = new StringBuilder(p.substring(0, 3));
        for (int i = 3; i < p.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(p.substring(p.length() - 4)).toString();
    }

    public static String formatPhone(String phone) {
        return format(phone);
    }
}
