package com.android.camera.util;

/**
 * 
 * 找回密码时的加密，须与 PasswordUtil 相同，否则找回的密码无法登录
 * 
 *
 */
public class EncryptUtil {

    public static String encrypt(String plain) {
        return PasswordUtil.encrypt(plain);
    }
}
