package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.android.abegf.Ui.row;
import static com.android.abegf.Ui.photo;
import static com.android.abegf.Ui.type;
import static com.android.abegf.Ui.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.camera.listener.GoodsInfo;
import com.android.camera.util.HttpUtil;
import com.android.hkmjgf.view.ShSwitchView;
import com.android.ibeierbuym.R;
import com.android.ibeierbuym.stub.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Products and people: add / edit a product, members and a member's detail, linked customers. */
@RunWith(RobolectricTestRunner.class)
public class ProductAndPeopleScreensTest {

    @Before
    public void signedIn() {
        Ui.signIn("1", "13800138000", "101");
    }

    @Test
    public void addAProductThenEditItsPriceAndStateWithoutANewPicture() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<JSONObject> products = BackendServer.table("products");
        UploadActivity add = Robolectric.buildActivity(UploadActivity.class).setup().get();
        type(add, R.id.upload_name, "酸奶");
        type(add, R.id.good_num, "20");
        type(add, R.id.cur_price, "4.50");
        Spinner types = add.findViewById(R.id.cp_type);
        Ui.until(() -> types.getAdapter() != null);
        types.setSelection(1); // 饮料
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.upload_ok).performClick();
        assertEquals("请选择产品图片", ShadowToast.getTextOfLatestToast());

        assertTrue(((ShSwitchView) add.findViewById(R.id.mSlideSwitchView)).isOn()); // a new product is 在售
        add.findViewById(R.id.choospicbtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.capture).performClick();
        IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        Files.copy(photo("goods.jpg").toPath(), new File(UploadActivity.FILE_PIC_SCREENSHOT, "dish.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Ui.crop(add);
        add.findViewById(R.id.upload_ok).performClick();
        Ui.until(() -> products.size() == 5);
        JSONObject yogurt = products.get(4);
        assertEquals("酸奶", yogurt.optString("p_name"));
        assertEquals("101", yogurt.optString("mc_id"));
        assertEquals("1", yogurt.optString("p_type_id"));
        assertEquals("4.50", yogurt.optString("p_m_price"));
        assertEquals("0", yogurt.optString("p_status"));
        assertFalse(yogurt.optString("show_img_url").isEmpty());

        // edit 薯片 as CPmag opens it (its GoodsInfo from showMcProductAll): new price, off sale, same picture
        Map<String, String> params = new HashMap<>();
        params.put("mc_user_id", "1");
        params.put("mc_id", "101");
        JSONObject snack = HttpUtil.post("hmgf/gfappback/showMcProductAll.do", params).getJSONArray("resData")
                .getJSONObject(1).getJSONArray("list").getJSONObject(0);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class).putExtra("goodinfo", new GoodsInfo(snack));
        UploadActivity editor = Robolectric.buildActivity(UploadActivity.class, edit).setup().get();
        assertEquals("薯片", ((EditText) editor.findViewById(R.id.upload_name)).getText().toString());
        type(editor, R.id.cur_price, "5.90");
        editor.findViewById(R.id.mSlideSwitchView).performClick();
        editor.findViewById(R.id.upload_ok).performClick();
        JSONObject chips = products.get(2);
        Ui.until(() -> chips.optString("p_m_price").equals("5.90"));
        assertEquals("1", chips.optString("p_status"));
        assertEquals("files/seed-chips.png", chips.optString("show_img_url"));
    }

    @Test
    public void membersSearchAndOpenAMembersDetail() throws Exception {
        UserlistActivity members = Robolectric.buildActivity(UserlistActivity.class).setup().get();
        ListView list = members.findViewById(R.id.noticelist);
        Ui.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("刘洋", text(row(list, 0), R.id.username));
        type(members, R.id.input_search, "陈");
        members.findViewById(R.id.search_merchant).performClick();
        Ui.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("13700000001", text(row(list, 0), R.id.userphone));

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(members).getNextStartedActivity();
        assertEquals(UserdetailActivity.class.getName(), next.getComponent().getClassName());
        UserdetailActivity detail = Robolectric.buildActivity(UserdetailActivity.class, next).setup().get();
        View page = detail.getWindow().getDecorView();
        assertEquals("陈晓", text(page, R.id.username));
        assertEquals("120.00元", text(page, R.id.usersummony));
        assertEquals("12笔", text(page, R.id.userxfnum));
        assertEquals("35次", text(page, R.id.userloginnum));
        assertEquals("账户余额:20.00元", text(page, R.id.leftmony));
    }

    @Test
    public void linkedCustomersOfAllTheMerchantsShops() throws Exception {
        UserAndMeActivity linked = Robolectric.buildActivity(UserAndMeActivity.class).setup().get();
        ListView list = linked.findViewById(R.id.noticelist);
        Ui.until(() -> list.getAdapter() != null);
        assertEquals("共3人", text(linked.getWindow().getDecorView(), R.id.tvdatanum));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("刘洋", text(row(list, 0), R.id.tvname));
        assertEquals("周琳", text(row(list, 1), R.id.tvname)); // the vending machine's customer
        assertEquals("3", text(row(list, 2), R.id.tvno));
        assertEquals("13700000001", text(row(list, 2), R.id.tvphone));
    }



}
