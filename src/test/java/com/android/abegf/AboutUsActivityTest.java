package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.ibeierbuym.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void personalCentreOpensAboutUsWhichShowsTheVersionAndGoesBack() throws Exception {
        Ui.signIn("1", "13800138000", "101");
        MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        center.findViewById(R.id.myclay6).performClick();
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.aboutversion)).getText().toString());
        about.findViewById(R.id.aboutback).performClick();
        assertTrue(about.isFinishing());
    }
}
