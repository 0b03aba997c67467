package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static com.android.abegf.Ui.row;
import static com.android.abegf.Ui.crop;
import static com.android.abegf.Ui.photo;
import static com.android.abegf.Ui.type;
import static com.android.abegf.Ui.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Shops: the list tabs, a shop's detail, opening a shop, completing a 待完善资料 shop, ad pictures. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {
    private Application app;
    private List<JSONObject> shops;

    @Before
    public void signedIn() {
        Ui.signIn("1", "13800138000", "101");
        app = RuntimeEnvironment.getApplication();
        // what LoginActivity writes besides Ui.signIn's keys
        app.getSharedPreferences("member", Context.MODE_PRIVATE).edit()
                .putString("mc_name", "惠选便利店(中关村店)").putString("mc_kind", "0").commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        shops = BackendServer.table("shops");
    }

    @Test
    public void shopListTabsShowVendingMachinesAndShops() throws Exception {
        MyShopActivity my = Robolectric.buildActivity(MyShopActivity.class,
                new Intent(app, MyShopActivity.class).putExtra("mctype", 0)).setup().get();
        ListView list = my.findViewById(R.id.orderListView2);
        Ui.until(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("惠选自助售货机(中关村A1)", text(row(list, 0), R.id.tvmcname));
        assertEquals("售货机(1)", text(my.getWindow().getDecorView(), R.id.tvshj));
        assertEquals("商家(2)", text(my.getWindow().getDecorView(), R.id.tvshop));

        ListView shopTab = shopTab(my);
        assertEquals("惠选便利店(中关村店)", text(row(shopTab, 0), R.id.tvmcname));
        assertEquals("启用", text(row(shopTab, 0), R.id.tvmcstatuse));
        assertEquals("惠选鲜果铺", text(row(shopTab, 1), R.id.tvmcname));
        assertEquals("待完善资料", text(row(shopTab, 1), R.id.tvmcstatuse));
        assertEquals(View.VISIBLE, row(shopTab, 1).findViewById(R.id.tvmcinfo).getVisibility());
    }

    @Test
    public void shopDetailShowsTheShopAndCallsItsAgent() throws Exception {
        MyShopActivity my = Robolectric.buildActivity(MyShopActivity.class,
                new Intent(app, MyShopActivity.class).putExtra("mctype", 0)).setup().get();
        ListView shopTab = shopTab(my);
        shopTab.performItemClick(null, 1, 1); // 待完善资料 shops open no detail
        assertNull(shadowOf(my).getNextStartedActivity());
        shopTab.performItemClick(null, 0, 0);
        Intent next = shadowOf(my).getNextStartedActivity();
        MyShopDetailActivity detail = Robolectric.buildActivity(MyShopDetailActivity.class, next).setup().get();
        assertEquals("社区便利店，24小时营业，满20元免费配送。", text(detail.getWindow().getDecorView(), R.id.tvshop));
        assertEquals("北京市海淀区中关村大街27号", text(detail.getWindow().getDecorView(), R.id.shopadrss));
        assertEquals("010-62501234", text(detail.getWindow().getDecorView(), R.id.shopphone));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.edshopbtn).getVisibility());

        detail.findViewById(R.id.shopphone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-62500000", dial.getDataString());
    }

    @Test
    public void openANewShopWithItsDoorPhoto() throws Exception {
        AddShopActivity add = Robolectric.buildActivity(AddShopActivity.class).setup().get();
        type(add, R.id.shopname, "惠选面包房");
        type(add, R.id.shopdes, "现烤面包");
        type(add, R.id.shoptel, "010-62509999");
        type(add, R.id.tvshopkey1, "面包");
        chooseFirstType(add);
        pickAddress(add);
        add.findViewById(R.id.btnAccept).performClick(); // no door photo yet
        assertEquals("请上传门头照，以便我们快速审核！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content));
        assertEquals(5, shops.size());

        pickCroppedPhoto(add, R.id.photoimg1);
        add.findViewById(R.id.btnAccept).performClick();
        Ui.until(() -> shops.size() == 6);
        JSONObject shop = shops.get(5);
        assertEquals("惠选面包房", shop.optString("mc_name"));
        assertEquals("1", shop.optString("owner"));
        assertEquals("1", shop.optString("typeid"));
        assertEquals("北京市朝阳区国贸商城", shop.optString("place_name"));
        assertEquals("面包", shop.optString("label"));
        assertEquals("2", shop.optString("mcstatus"));
        assertFalse(shop.optString("license").isEmpty());
    }

    @Test
    public void completeAShopWaitingForItsDetails() throws Exception {
        MyShopActivity my = Robolectric.buildActivity(MyShopActivity.class,
                new Intent(app, MyShopActivity.class).putExtra("mctype", 0)).setup().get();
        row(shopTab(my), 1).findViewById(R.id.tvmcinfo).performClick();
        ComputActivity comput = Robolectric.buildActivity(ComputActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        type(comput, R.id.shopdes, "当季鲜果");
        type(comput, R.id.shoptel, "010-62508888");
        type(comput, R.id.tvshopkey2, "水果");
        chooseFirstType(comput);
        pickAddress(comput);
        pickCroppedPhoto(comput, R.id.photoimg1);
        comput.findViewById(R.id.btnAccept).performClick(); // no ID photo yet
        assertEquals("请上传身份证正面照，以便我们快速审核！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content));

        pickCroppedPhoto(comput, R.id.photoimg2);
        comput.findViewById(R.id.btnAccept).performClick();
        JSONObject shop = shops.get(2);
        Ui.until(() -> shop.optString("mcstatus").equals("2"));
        assertEquals("惠选鲜果铺", shop.optString("mc_name"));
        assertEquals("当季鲜果", shop.optString("note"));
        assertEquals("水果", shop.optString("label"));
        assertFalse(shop.optString("license").isEmpty());
        assertFalse(shop.optString("id_front").isEmpty());
    }

    @Test
    public void uploadAdPictures() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpfileActivity up = Robolectric.buildActivity(UpfileActivity.class).setup().get();
        up.findViewById(R.id.photobtn).performClick();
        assertEquals("广告图片不能为空", ShadowToast.getTextOfLatestToast());

        up.findViewById(R.id.photoimg2).performClick();
        IntentForResult gallery = shadowOf(up).getNextStartedActivityForResult();
        shadowOf(up).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("ad2.jpg"))));
        up.findViewById(R.id.photoimg4).performClick();
        gallery = shadowOf(up).getNextStartedActivityForResult();
        shadowOf(up).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("door.jpg"))));
        crop(up);
        up.findViewById(R.id.photobtn).performClick();
        JSONObject shop = shops.get(0);
        Ui.until(() -> !shop.optString("id_pic2").isEmpty());
        assertNotEquals("files/seed-shop101.png", shop.optString("license"));
        assertEquals("files/seed-ad1.png", shop.optString("id_pic1"));
    }

    /** Switches MyShop to its 商家 tab and waits for its two shops. */
    private static ListView shopTab(MyShopActivity my) throws Exception {
        ListView list = my.findViewById(R.id.orderListView2);
        Ui.until(() -> list.getAdapter() != null);
        ListAdapter vending = list.getAdapter();
        my.findViewById(R.id.tvshop).performClick();
        Ui.until(() -> list.getAdapter() != vending && list.getAdapter().getCount() == 2);
        return list;
    }

    /** The category picker, once the categories are loaded: takes the first (便利超市, id 1). */
    private static void chooseFirstType(Activity form) throws Exception {
        ShadowDialog.reset();
        Ui.until(() -> {
            form.findViewById(R.id.typerellay).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("便利超市", text(form.getWindow().getDecorView(), R.id.tvtype));
    }

    /** The map screen answers with resultCode 17 and the address. */
    private static void pickAddress(Activity form) {
        form.findViewById(R.id.maplay).performClick();
        IntentForResult map = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(map.intent, 17, new Intent().putExtra("shopadrss", "北京市朝阳区国贸商城")
                .putExtra("lat", 39.9096).putExtra("lng", 116.4606));
    }

    /** Photo popup → gallery → crop screen → back to the form. */
    private static void pickCroppedPhoto(Activity form, int imageId) throws Exception {
        form.findViewById(imageId).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pick).performClick();
        IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("shop.jpg"))));
        crop(form);
    }

    private static boolean click(View v, String label) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(label)) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (click(((ViewGroup) v).getChildAt(i), label)) return true;
        return false;
    }

}
