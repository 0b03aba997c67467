package com.android.abegf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppManagerTest {

    @Test
    public void logoutFinishesEveryRegisteredScreen() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Activity center = Robolectric.buildActivity(Activity.class).setup().get();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        AppManager manager = AppManager.getAppManager();
        manager.addActivity(home);
        manager.addActivity(center);
        manager.addActivity(detail);

        manager.finishActivity(detail);
        assertTrue(detail.isFinishing());
        assertFalse(home.isFinishing());

        manager.finishAllActivity();
        assertTrue(home.isFinishing());
        assertTrue(center.isFinishing());
    }
}
