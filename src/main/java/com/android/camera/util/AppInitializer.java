package com.android.camera.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.SpeechUtility;

/**
 * 
 * 应用启动时初始化推送（极光）与语音播报（讯飞），
 * 推送到账时 MyReceiver 用讯飞语音播报金额
 * 
 *
 */
public class AppInitializer {
    /** 讯飞开放平台应用 ID（占位，正式包替换） */
    private static final String IFLYTEK_APP_ID = "YOUR_IFLYTEK_APPID";

    private static AppInitializer instance;
    private boolean inited;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (inited) {
            return;
        }
        JPushInterface.init(context);
        SpeechUtility.createUtility(context, "appid=" + IFLYTEK_APP_ID);
        inited = true;
    }
}
