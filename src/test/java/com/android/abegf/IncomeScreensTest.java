package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ibeierbuym.R;
import com.android.ibeierbuym.stub.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Income and withdrawal jobs (17-22) as the seed merchant (shops 101, 102, 103); shop 101's balance is 75.90. */
@RunWith(RobolectricTestRunner.class)
public class IncomeScreensTest {
    private static final String PHONE = "13800138000";
    private static final int[] KEYS = {R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three,
            R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_six, R.id.pay_keyboard_seven, R.id.pay_keyboard_eight,
            R.id.pay_keyboard_nine};

    @Test
    public void incomeListFilteredByTypeAndShopShowsItsRowsAndTotals() throws Exception {
        Ui.signIn("1", PHONE, "101");
        OldHomeActivity home = Robolectric.buildActivity(OldHomeActivity.class).setup().get();
        home.findViewById(R.id.homellay2).performClick();
        final InComeListActivity list = open(home, InComeListActivity.class);
        final ListView rows = list.findViewById(R.id.comelistv);
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        assertEquals("总收入：￥127.80", text(list, R.id.tvsummoney));

        list.findViewById(R.id.tvchose).performClick();
        Ui.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) filter.findViewById(R.id.check_date_1)).setText("2024-02-01");
        ((EditText) filter.findViewById(R.id.check_date_2)).setText("2024-01-01");
        filter.findViewById(R.id.tvsearch).performClick();
        assertEquals("结束时间不应小于开始时间", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());

        filter.findViewById(R.id.tvdata1).performClick(); // 全部: no dates
        ((AdapterView<?>) filter.findViewById(R.id.typegridv)).performItemClick(null, 1, 1); // 在线支付
        ((AdapterView<?>) filter.findViewById(R.id.mclistv)).performItemClick(null, 0, 0); // 惠选便利店(中关村店)
        filter.findViewById(R.id.tvsearch).performClick();
        Ui.until(() -> text(list, R.id.tvsumincome).equals("共：2笔") && rows.getAdapter().getCount() == 2);
        assertEquals("总收入：￥20.90", text(list, R.id.tvsummoney));
    }

    @Test
    public void monthlyDeviceIncomeCountsOnlyTheMerchantsOwnShops() throws Exception {
        Ui.signIn("1", PHONE, "101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mainincome).performClick();
        IncomeDetailActivity month = open(main, IncomeDetailActivity.class); // the current month, as the screen opens
        final ListView days = month.findViewById(R.id.noticelist);
        Ui.until(() -> days.getAdapter() != null && days.getAdapter().getCount() > 0);
        // newest first: today, shop 101's 9.00 order; shop 201's 28.00 the same day is another merchant's
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), rowText(days, 0, R.id.tvdata));
        assertEquals("收入:9.00元", rowText(days, 0, R.id.tvmoney));
        assertEquals("1笔", rowText(days, 0, R.id.tvnum));
    }

    @Test
    public void incomeRecordOpensWithItsOrderAndGoods() throws Exception {
        Ui.signIn("1", PHONE, "101");
        OldHomeActivity home = Robolectric.buildActivity(OldHomeActivity.class).setup().get();
        home.findViewById(R.id.homellay2).performClick();
        InComeListActivity list = open(home, InComeListActivity.class);
        final ListView rows = list.findViewById(R.id.comelistv);
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);

        rows.performItemClick(null, 0, 0); // newest: today's order HX20240105093001
        final InComeListDetailActivity detail = open(list, InComeListDetailActivity.class);
        Ui.until(() -> text(detail, R.id.tvordeno).equals("HX20240105093001"));
        assertEquals("惠选便利店(中关村店)", text(detail, R.id.tvshopname));
        assertEquals("微信", text(detail, R.id.tvpayway));
        assertEquals("9.00元", text(detail, R.id.tvorderpay));
        assertEquals("8.55元", text(detail, R.id.tvincomemoney));
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.orderlistlay)).getChildCount());
    }

    @Test
    public void choosingAnEnabledShopOpensItsWithdrawalAndAnIncompleteOneIsRefused() throws Exception {
        Ui.signIn("1", PHONE, "102");
        OldHomeActivity home = Robolectric.buildActivity(OldHomeActivity.class).setup().get();
        home.findViewById(R.id.homellay1).performClick();
        ChooseTXShopActivity choose = open(home, ChooseTXShopActivity.class);
        final ListView shops = choose.findViewById(R.id.myshoplv);
        Ui.until(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 3);
        assertEquals("惠选便利店(中关村店)", rowText(shops, 0, R.id.tvmcname));
        assertEquals("75.90", rowText(shops, 0, R.id.tvtxmoney));
        assertEquals("1.90", rowText(shops, 1, R.id.tvtxmoney));

        shops.performItemClick(null, 2, 2); // 惠选鲜果铺 still needs its details
        assertEquals("商家未启用，请与客服联系", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(choose).getNextStartedActivity());

        shops.performItemClick(null, 0, 0);
        open(choose, TXActivity.class);
        assertEquals("101", RuntimeEnvironment.getApplication().getSharedPreferences("member", Context.MODE_PRIVATE).getString("mc_id", ""));
    }

    @Test
    public void withdrawalWithTheTextedCodeLowersTheBalanceAndAWrongCodeIsRefused() throws Exception {
        Ui.signIn("1", PHONE, "101"); // ChooseTXShop stored the shop, then opens TX without extras
        TXActivity tx = Robolectric.buildActivity(TXActivity.class).setup().get();
        final TextView balance = tx.findViewById(R.id.tvsummoney);
        Ui.until(() -> balance.getText().toString().endsWith("￥75.90"));
        ((EditText) tx.findViewById(R.id.usertxmonet)).setText(".");
        tx.findViewById(R.id.savebtn).performClick();
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) tx.findViewById(R.id.usertxmonet)).setText("20");
        tx.findViewById(R.id.savebtn).performClick();
        Ui.until(() -> BackendServer.smsCode(PHONE) != null);
        String code = BackendServer.smsCode(PHONE);
        // the SMS thread keeps the backend's answer in resultStr, which the code check reuses: type once it has landed
        final Field sent = TXActivity.class.getDeclaredField("resultStr");
        sent.setAccessible(true);
        Ui.until(() -> "验证码已发送，10分钟内有效".equals(sent.get(tx)));
        View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final List<JSONObject> withdrawals = BackendServer.table("withdrawals");

        type(pad, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        final TextView error = pad.findViewById(R.id.tverror);
        Ui.until(() -> error.getText().toString().equals("验证码错误"));
        assertEquals(1, withdrawals.size());

        pad.findViewById(R.id.pay_keyboard_del).performClick();
        type(pad, code);
        Ui.until(() -> withdrawals.size() == 2);
        assertEquals("20.00", withdrawals.get(1).optString("pay"));
        BigDecimal left = BigDecimal.ZERO;
        for (JSONObject l : BackendServer.table("ledger")) if (l.optString("mc_id").equals("101")) left = left.add(new BigDecimal(l.optString("income")));
        assertEquals("55.90", left.toPlainString());
        Ui.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yestrue) != null);
        Ui.cancelTimers(tx); // the code's and the success dialog's countdowns
    }

    @Test
    public void withdrawalHistorySearchesByDateWithCountAndAmount() throws Exception {
        Ui.signIn("1", PHONE, "101");
        synchronized (BackendServer.class) { // an older withdrawal besides the seed's 50.00 of five days ago
            BackendServer.table("withdrawals").add(new JSONObject().put("id", "2").put("mc_id", "101").put("mc_user_id", "1")
                    .put("pay", "30.00").put("add_time", "2024-01-10 10:00:00").put("settle_status", "0"));
        }
        TXActivity tx = Robolectric.buildActivity(TXActivity.class).setup().get();
        tx.findViewById(R.id.txmangelay).performClick();
        final MyacountlistActivity history = open(tx, MyacountlistActivity.class);
        final ListView rows = history.findViewById(R.id.noticelist);
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2 && text(history, R.id.sum_price).equals("2笔"));
        assertEquals("金额:￥80.00", text(history, R.id.rel_price));

        ((EditText) history.findViewById(R.id.check_date_1)).setText("2024-01-01");
        ((EditText) history.findViewById(R.id.check_date_2)).setText("2024-01-31");
        history.findViewById(R.id.search_merchant).performClick();
        Ui.until(() -> rows.getAdapter().getCount() == 1 && text(history, R.id.sum_price).equals("1笔"));
        assertEquals("金额:￥30.00", text(history, R.id.rel_price));
        assertEquals("申请中", rowText(rows, 0, R.id.tvstatuse));
    }

    private static void type(View pad, String code) {
        for (char c : code.toCharArray()) pad.findViewById(KEYS[c - '0']).performClick();
    }

    /** The screen that from started last, built from that Intent. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String rowText(ListView rows, int position, int id) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }
}
