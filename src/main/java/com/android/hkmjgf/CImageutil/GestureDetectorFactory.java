package com.android.hkmjgf.CImageutil;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {

    public static GestureHandler create(Context context, GestureListener listener) {
        GestureHandler gestureDetector;
        final int sdkVersion = Build.VERSION.SDK_INT;

        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            gestureDetector = new CupcakeGestureDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            gestureDetector = new FroyoGestureDetector(context);
        } else {
            gestureDetector = new EclairGestureDetector(context);
        }
        gestureDetector.setOnGestureListener(listener);
        return gestureDetector;
    }

}
