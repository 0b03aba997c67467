package com.android.camera.util;

/**
 * 
 * 选图动作与路径解析，同 FileUtil
 * 
 *
 */
public class UriUtil extends FileUtil {
    public static final String PICK_IMAGE_ACTION = PICK_ACTION;
    public static final int PICK_IMAGE_MIN_SDK = PICK_ACTION_MIN_SDK;
}
