package com.android.camera.util;

import android.util.Log;

import java.io.File;

public class Logger {
    private static boolean verboseEnabled    = true;
    private static boolean debugEnabled      = false;
    private static boolean errorEnabled      = false;
    private static boolean fileLogEnabled    = true;
    private static String  tag               = "a";
    private static String  packageName       = "com.example.app";
    private static int     maxLogSize        = 1000;
    private static File    logDir            = new File("/sdcard/" + Logger.class.getSimpleName());
    private static File    saveStringFile    = new File(logDir.getPath() + "//SaveString.txt");
    private static File    logFile           = new File(logDir.getPath() + "//Log.txt");
    private static File    tempFile          = new File(logDir.getPath() + "//Temp.txt");
    private static int     logCount          = 1;
    private Logger() {
    }
    public static void debug(String TAG, Object message) {
        if (!debugEnabled) {
            return;
        }
        Log.d(TAG, message.toString());
    }
    public static void error(String TAG, Object message) {
        if (!debugEnabled) {
            return;
        }
        Log.e(TAG, message.toString());
    }   
}
