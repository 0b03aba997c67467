package com.android.camera.util;

/**
 * 
 * 与 ValidateUtil 同一套校验规则
 * 
 *
 */
public class ValidatorUtil {

    public static boolean isPhone(String phone) {
        return ValidateUtil.isPhone(phone);
    }

    public static boolean isPassword(String password) {
        return ValidateUtil.isValidPassword(password);
    }
}
