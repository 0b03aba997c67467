package com.android.camera.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 
 * 提示框，可在任意线程调用（非主线程时投递到主线程显示）
 * 
 *
 */
public class ToastUtil {
    private static Handler mainHandler;

    public static void show(Context context, String message) {
        post(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message) {
        post(context, message, Toast.LENGTH_SHORT);
    }

    public static void showError(Context context, String message) {
        post(context, message, Toast.LENGTH_LONG);
    }

    private static void post(final Context context, final String message, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, duration).show();
            return;
        }
        synchronized (ToastUtil.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, duration).show();
            }
        });
    }
}
