package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.android.ibeierbuym.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpViewActivityTest {

    @Test
    public void homeStatisticsTileOpensItsPageInTheWebView() throws Exception {
        Ui.signIn("1", "13800138000", "101");
        OldHomeActivity home = Robolectric.buildActivity(OldHomeActivity.class).setup().get();
        home.findViewById(R.id.homellay11).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HelpViewActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("url");
        assertTrue(url, url.contains("hmgf/statistics/product.html?uname=13800138000&mc_user_id=1"));

        HelpViewActivity help = Robolectric.buildActivity(HelpViewActivity.class, next).setup().get();
        WebView web = help.findViewById(R.id.mywebView1);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        help.findViewById(R.id.backbtn).performClick();
        assertTrue(help.isFinishing());
    }
}
