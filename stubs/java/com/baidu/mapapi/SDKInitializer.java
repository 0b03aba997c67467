/*
 * Stand-in for the Baidu map SDK initializer (com.baidu.mapapi.SDKInitializer), which no Maven registry
 * serves. The app only calls initialize(Context) at start; this records that it ran. No Baidu server is
 * contacted.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized boolean isInitialized() {
        return appContext != null;
    }
}
