package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.camera.listener.BankInfo;
import com.android.hkmjgf.view.SideBar;
import com.android.ibeierbuym.R;
import com.android.ibeierbuym.stub.backend.BackendServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Bank for the withdrawal account: banks sorted by pinyin, index bar jumps, a tap returns the bank. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseBankActivityTest {

    @Before
    public void backend() throws Exception {
        // what SpaceApplication.onCreate sets up for the lists' images (its camera-SDK start is not wanted here)
        Application app = RuntimeEnvironment.getApplication();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        SpaceApplication.getInstance().imageLoader = ImageLoader.getInstance();
        BackendServer.reset();
        synchronized (BackendServer.class) {
            BackendServer.table("banks").add(new JSONObject().put("id", "5").put("bankname", "交通银行")
                    .put("bank_code", "BCM").put("bankimg", ""));
            BackendServer.table("banks").add(new JSONObject().put("id", "6").put("bankname", "北京银行")
                    .put("bank_code", "BOB").put("bankimg", ""));
        }
    }

    @After
    public void clean() {
        BackendServer.reset();
    }

    @Test
    public void banksAreGroupedByPinyinLetterAndTheChosenOneIsReturned() throws Exception {
        Activity activity = Robolectric.buildActivity(ChooseBankActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.country_lvcountry);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNotNull("bank list loaded", list.getAdapter());
        String[] expected = { "北京银行", "交通银行", "中国工商银行", "中国建设银行", "中国农业银行", "招商银行" };
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((BankInfo) list.getAdapter().getItem(i)).bankname);
        }
        assertEquals("Z", ((BankInfo) list.getAdapter().getItem(2)).getSortLetters());

        SideBar bar = activity.findViewById(R.id.sidrbar);
        bar.layout(0, 0, 30, 270); // 10 px per letter: J is the tenth
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 95, 0));
        assertEquals("J", ((TextView) activity.findViewById(R.id.dialog)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getFirstVisiblePosition());

        list.performItemClick(null, 3, 3);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("中国建设银行", ((BankInfo) result.getSerializableExtra("bankinfo")).bankname);
    }
}
