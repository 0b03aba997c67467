package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ibeierbuym.R;
import com.android.ibeierbuym.stub.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cash-back jobs (25-27), each opened from its home entry as the seed merchant of shop 101. */
@RunWith(RobolectricTestRunner.class)
public class CashbackScreensTest {
    private MainActivity main;

    @Before
    public void signedIn() {
        Ui.signIn("1", "13800138000", "101");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent open(int entry) {
        main.findViewById(entry).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void applicationIsApprovedAndTheRebateMovesToPaid() throws Exception {
        CXListActivity list = Robolectric.buildActivity(CXListActivity.class, open(R.id.maincx1)).setup().get();
        final ListView rows = list.findViewById(R.id.noticelist);
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);

        // the one already checked (刘洋) can't be checked again
        rows.performItemClick(null, 1, 1);
        MyAcDetailActivity done = Robolectric.buildActivity(MyAcDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertFalse(done.findViewById(R.id.savebtn).isEnabled());

        rows.performItemClick(null, 0, 0);
        MyAcDetailActivity detail = Robolectric.buildActivity(MyAcDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("陈晓", ((TextView) detail.findViewById(R.id.username)).getText().toString());
        assertEquals("5.00元", ((TextView) detail.findViewById(R.id.usersummony)).getText().toString());
        detail.findViewById(R.id.savebtn).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        check.findViewById(R.id.yestrue).performClick();

        final JSONObject apply = BackendServer.table("applies").get(0);
        Ui.until(detail::isFinishing);
        assertEquals("1", apply.optString("status"));
        JSONObject customer = BackendServer.table("customers").get(0);
        assertEquals("3.00", customer.optString("unpay_rebate_amt"));
        assertEquals("7.00", customer.optString("pay_rebate_amt"));
    }

    @Test
    public void searchOverDaysWithoutApplicationsEmptiesTheList() throws Exception {
        CXListActivity list = Robolectric.buildActivity(CXListActivity.class, open(R.id.maincx1)).setup().get();
        final ListView rows = list.findViewById(R.id.noticelist);
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        ((EditText) list.findViewById(R.id.check_date_1)).setText("2000-01-01");
        ((EditText) list.findViewById(R.id.check_date_2)).setText("2000-01-02");
        list.findViewById(R.id.search_merchant).performClick();
        Ui.until(() -> rows.getAdapter().getCount() == 0);
    }

    @Test
    public void percentageOutsideFiveToNinetyIsRefusedAndAValidOneSaved() throws Exception {
        SetCxPActivity set = Robolectric.buildActivity(SetCxPActivity.class, open(R.id.maincx4)).setup().get();
        final EditText percent = set.findViewById(R.id.edp2);
        Ui.until(() -> percent.getText().toString().equals("10"));
        final JSONObject shop = BackendServer.table("shops").get(0);

        percent.setText("3");
        set.findViewById(R.id.savebtn).performClick();
        assertEquals("请设定返比区间为5%-90%", ShadowToast.getTextOfLatestToast());
        assertEquals("10", shop.optString("cashback_percent"));

        percent.setText("15");
        set.findViewById(R.id.savebtn).performClick();
        Ui.until(() -> shop.optString("cashback_percent").equals("15"));
    }

    @Test
    public void customersAreListedWithTheirTotalRebate() throws Exception {
        Activity share = Robolectric.buildActivity(SharelistActivity.class, open(R.id.maincx5)).setup().get();
        final ListView rows = share.findViewById(R.id.orderListView2);
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // 陈晓 8.00 unpaid + 2.00 paid, 刘洋 1.30 + 2.00; shop 102's and 201's customers are not listed
        assertEquals("陈*", text(rows, 0, R.id.username));
        assertEquals("10.00元", text(rows, 0, R.id.summoney));
        assertEquals("3.30元", text(rows, 1, R.id.summoney));
    }

    private static String text(ListView rows, int position, int id) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }
}
