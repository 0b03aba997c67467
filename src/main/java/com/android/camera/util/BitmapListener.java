package com.android.camera.util;

import android.content.Context;

/**
 * 
 * dp 转像素（与 ScreenUtil.dp2px 相同）
 * 
 *
 */
public class BitmapListener {

    public static int dpToPx(Context context, int dp) {
        return ScreenUtil.dp2px(context, dp);
    }
}
