package com.android.camera.util;

public class StringUtils {
    public static String nullIfLiteralNull(String string) {
        if ("null".equals(string)) {
            return null;
        }
        return string;
    }
}
