package com.android.hkmjgf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShSwitchViewTest {

    @Test
    public void tapTogglesAndReportsWhileSetOnOnlyChangesState() throws Exception {
        final ShSwitchView view = new ShSwitchView(RuntimeEnvironment.getApplication());
        final List<Boolean> reported = new ArrayList<Boolean>();
        view.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                reported.add(isOn);
            }
        });

        view.performClick();
        assertTrue(view.isOn());
        view.performClick();
        assertFalse(view.isOn());
        assertEquals(List.of(true, false), reported);

        view.setOn(true);
        view.setOnAnimated(false, true);
        view.setOn(true);
        assertTrue(view.isOn());
        assertEquals(2, reported.size());
    }

    @Test
    public void setOnFromAnotherThreadIsAppliedOnTheMainThread() throws Exception {
        final ShSwitchView view = new ShSwitchView(RuntimeEnvironment.getApplication());
        Thread sdkCallback = new Thread(new Runnable() {
            @Override
            public void run() {
                view.setOn(true);
            }
        });
        sdkCallback.start();
        sdkCallback.join();
        assertFalse(view.isOn());
        ShadowLooper.idleMainLooper();
        assertTrue(view.isOn());
    }
}
