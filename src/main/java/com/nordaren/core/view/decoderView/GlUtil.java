package com.nordaren.core.view.decoderView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.nordaren.util.log.Logger;

/**
 * 纹理加载（在 GL 线程调用）
 */
final class GlUtil {

    private GlUtil() {
    }

    static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Logger.logError("GlUtil", op + ": glError " + error);
        }
    }

    static void loadBitmapTexture(int textureId, Bitmap bitmap) {
        if (bitmap == null || textureId <= 0)
            return;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        checkGlError("loadBitmapTexture");
    }

    static void loadResourceTexture(Context context, int textureId, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        loadBitmapTexture(textureId, bitmap);
        if (bitmap != null)
            bitmap.recycle();
    }

    static void loadFileTexture(Context context, int textureId, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        loadBitmapTexture(textureId, bitmap);
        if (bitmap != null)
            bitmap.recycle();
    }

    static void loadBytesTexture(Context context, int textureId, byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        loadBitmapTexture(textureId, bitmap);
        if (bitmap != null)
            bitmap.recycle();
    }

    static void clearTexture(int textureId) {
        if (textureId <= 0)
            return;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 1, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        checkGlError("clearTexture");
    }
}
