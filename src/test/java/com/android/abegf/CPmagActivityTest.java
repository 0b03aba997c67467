package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.camera.listener.GoodsInfo;
import com.android.hkmjgf.adapter.SectionedGoodsAdapter;
import com.android.hkmjgf.view.PinnedHeaderListView;
import com.android.ibeierbuym.R;
import com.android.ibeierbuym.stub.backend.BackendServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Product catalogue: goods grouped under their category, the category column jumps, a tap opens the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CPmagActivityTest {

    @Before
    public void signedInShop() throws Exception {
        BackendServer.reset();
        synchronized (BackendServer.class) {
            for (int i = 0; i < 16; i++) { // enough goods that the list scrolls
                BackendServer.table("products").add(new JSONObject().put("id", "9" + i).put("mc_id", "101")
                        .put("p_type_id", i < 8 ? "1" : "2").put("p_name", "商品" + i).put("p_m_price", "1.00")
                        .put("p_status", "0").put("show_img_url", ""));
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        app.getSharedPreferences("member", Context.MODE_PRIVATE).edit()
                .putString("mc_user_id", "1").putString("mc_id", "101").commit();
    }

    @Test
    public void goodsAreListedByCategoryAndOpenForEditing() throws Exception {
        Activity activity = Robolectric.buildActivity(CPmagActivity.class).setup().get();
        PinnedHeaderListView goods = activity.findViewById(R.id.goodlist);
        for (int i = 0; i < 100 && goods.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNotNull("goods loaded", goods.getAdapter());
        SectionedGoodsAdapter adapter = (SectionedGoodsAdapter) goods.getAdapter();
        // 饮料: header + 矿泉水 + 可乐 + 8 more, 零食: header + 薯片 + 8 more
        assertEquals(21, adapter.getCount());
        ListView types = activity.findViewById(R.id.classlist);
        assertEquals("零食", types.getAdapter().getItem(1));

        types.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, goods.getFirstVisiblePosition());

        goods.performItemClick(null, 12, 12);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("薯片", ((GoodsInfo) edit.getSerializableExtra("goodinfo")).GoodsName);
    }
}
