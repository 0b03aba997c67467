package com.android.camera.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInitializerTest {

    @Test
    public void startupEnablesPushAndSpokenIncomeAlerts() {
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.getInstance().init(app);
        assertFalse(JPushInterface.isPushStopped(app));
        assertNotNull(SpeechSynthesizer.createSynthesizer(app, null));
    }
}
