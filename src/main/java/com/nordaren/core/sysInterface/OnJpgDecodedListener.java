package com.nordaren.core.sysInterface;

import android.graphics.Bitmap;

/**
 * 图片解码完成
 */
public interface OnJpgDecodedListener {
    void onJpgDecoded(Bitmap bitmap);
}
