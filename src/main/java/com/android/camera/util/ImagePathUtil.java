package com.android.camera.util;

/**
 * 
 * 选图动作与路径解析，同 FileUtil
 * 
 *
 */
public class ImagePathUtil extends FileUtil {
}
