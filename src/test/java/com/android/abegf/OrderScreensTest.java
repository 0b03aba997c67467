package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static com.android.abegf.Ui.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.camera.listener.Order;
import com.android.ibeierbuym.R;
import com.android.ibeierbuym.stub.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order jobs: query, ship / ticket, search, detail, chat, export, vending / wy lists, wy income. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    @Test
    public void orderQueryListsTodaysOrdersThenYesterdaysWithTheirTotals() throws Exception {
        signIn("1", "13800138000", "101", "0");
        OderMagActivity query = Robolectric.buildActivity(OderMagActivity.class).setup().get();
        final ListView rows = query.findViewById(R.id.seraorderlist);
        Ui.until(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("总笔数：2", text(query.getWindow().getDecorView(), R.id.sum_price));
        assertEquals("总收入：￥13.50", text(query.getWindow().getDecorView(), R.id.rel_price));

        query.findViewById(R.id.oderlay2).performClick(); // 昨天
        query.findViewById(R.id.search_merchant).performClick();
        Ui.until(() -> rows.getAdapter().getCount() == 1
                && text(query.getWindow().getDecorView(), R.id.sum_price).equals("总笔数：1"));
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("HX20240104182001", text(row, R.id.orderno));
        assertEquals("13.00", text(row, R.id.ordermoney));
    }

    @Test
    public void unshippedOrderGetsItsTicketThenShipsWithTheCourierChosenFromTheList() throws Exception {
        Ui.signIn("1", "13800138000", "101");
        NotAcOrdeListrActivity list = Robolectric.buildActivity(NotAcOrdeListrActivity.class).setup().get();
        final ListView rows = list.findViewById(R.id.orderListView2);
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("HX20240105093001", text(row, R.id.orde_num1));
        final JSONObject order = order("1");

        row.findViewById(R.id.orde_acep1).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.until(() -> order.optString("bill_flag").equals("2"));

        row.findViewById(R.id.orde_true).performClick();
        Dialog ship = ShadowDialog.getLatestDialog();
        ((EditText) ship.findViewById(R.id.edsendno)).setText("ZT5550001");
        ship.findViewById(R.id.savebtn).performClick(); // no courier yet
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        assertEquals("0", order.optString("send_status"));
        pickCourier(ship, 1);
        ship.findViewById(R.id.savebtn).performClick();
        Ui.until(() -> order.optString("send_status").equals("1"));
        Ui.until(() -> !rows.getAdapter().getView(1, null, rows).findViewById(R.id.orde_true).isEnabled());
        assertEquals("已发货", text(rows.getAdapter().getView(1, null, rows), R.id.orde_true));
        assertEquals("中通快递", order.optString("send_company"));
        assertEquals("ZT5550001", order.optString("send_no"));
    }

    @Test
    public void searchFindsAnUnshippedOrderByItsNumber() throws Exception {
        Ui.signIn("1", "13800138000", "101");
        NotPayOrdeListrActivity search = Robolectric.buildActivity(NotPayOrdeListrActivity.class).setup().get();
        final ListView rows = search.findViewById(R.id.orderListView2);
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2); // orders 3 and 1; 2 is shipped
        ((EditText) search.findViewById(R.id.input_mobile2)).setText("HX20240105093001");
        search.findViewById(R.id.search2).performClick();
        Ui.until(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("HX20240105093001", text(row, R.id.orde_num1));
        assertEquals("￥9.00", text(row, R.id.orde_mony1));
    }

    @Test
    public void orderDetailShipsAnOrderAndChangesTheCourierOfAShippedOne() throws Exception {
        Ui.signIn("1", "13800138000", "101");
        NotAcOrderDetailActivity detail = openDetail("HX20240105093001", false);
        assertEquals("陈晓", text(detail.getWindow().getDecorView(), R.id.order_nam1));
        detail.findViewById(R.id.sendbtn).performClick();
        Dialog ship = ShadowDialog.getLatestDialog();
        pickCourier(ship, 0);
        ship.findViewById(R.id.savebtn).performClick(); // no tracking number yet
        assertEquals("快递单号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) ship.findViewById(R.id.edsendno)).setText("SF9990001");
        ship.findViewById(R.id.savebtn).performClick();
        final JSONObject first = order("1");
        Ui.until(() -> first.optString("send_status").equals("1"));
        assertEquals("顺丰速运", first.optString("send_company"));
        assertEquals("SF9990001", first.optString("send_no"));

        NotAcOrderDetailActivity shipped = openDetail("HX20240104182001", true);
        assertEquals("SF1234567890", text(shipped.getWindow().getDecorView(), R.id.tvsendno));
        shipped.findViewById(R.id.tvset).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        pickCourier(change, 3);
        ((EditText) change.findViewById(R.id.edsendno)).setText("YD7770001");
        change.findViewById(R.id.savebtn).performClick();
        final JSONObject second = order("2");
        Ui.until(() -> second.optString("send_no").equals("YD7770001"));
        assertEquals("韵达快递", second.optString("send_company"));
    }

    @Test
    public void chatShowsTheOrdersMessagesAndSendsAReply() throws Exception {
        Ui.signIn("1", "13800138000", "101");
        NotAcOrderDetailActivity detail = openDetail("HX20240105093001", false);
        detail.findViewById(R.id.map_btn2).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        ShopAndMebActivity chat = Robolectric.buildActivity(ShopAndMebActivity.class, next).setup().get();
        final ListView rows = chat.findViewById(R.id.orderListView2);
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("马上为您安排配送。", text(rows.getAdapter().getView(0, null, rows), R.id.tvmsg));

        ((EditText) chat.findViewById(R.id.edsend)).setText("已发顺丰，请留意查收");
        chat.findViewById(R.id.send_btn).performClick();
        Ui.until(() -> rows.getAdapter().getCount() == 3);
        int at = 0;
        while (!text(rows.getAdapter().getView(at, null, rows), R.id.tvmsg).equals("已发顺丰，请留意查收")) at++;
        assertEquals("惠选便利店(中关村店)", text(rows.getAdapter().getView(at, null, rows), R.id.tvshop));
        assertEquals(3, BackendServer.table("ordermsgs").size());
    }

    @Test
    public void exportMailsTheOrdersOfThePickedDays() throws Exception {
        Ui.signIn("1", "13800138000", "101");
        SendOrderListActivity export = Robolectric.buildActivity(SendOrderListActivity.class).setup().get();
        for (int id : new int[] {R.id.check_date_1, R.id.check_date_2}) { // today, the pickers' default
            export.findViewById(id).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) export.findViewById(R.id.edemail)).setText("wangjianguo@163");
        export.findViewById(R.id.sendbtn).performClick();
        assertEquals("请正确填写邮箱！", ShadowToast.getTextOfLatestToast());

        ((EditText) export.findViewById(R.id.edemail)).setText("wangjianguo@163.com");
        export.findViewById(R.id.sendbtn).performClick();
        Ui.until(export::isFinishing);
        assertEquals(1, BackendServer.table("exports").size());
        JSONObject sent = BackendServer.table("exports").get(0);
        assertEquals("wangjianguo@163.com", sent.optString("user_email"));
        assertEquals("2", sent.optString("count")); // orders 1 and 3 of today
    }

    @Test
    public void vendingAndWyOrderListsShowTheRowsOfTheirKindAndTotals() throws Exception {
        signIn("4", "13600136000", "301", "1"); // vending machine
        assertEquals(View.VISIBLE, Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.mainorder4).getVisibility());
        WyOrderListActivity vending = Robolectric.buildActivity(WyOrderListActivity.class).setup().get();
        ListView rows = firstRows(vending, 2);
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("HX20240104173001", text(row, R.id.orde_num));
        assertEquals("薯片", text(row, R.id.tvgoodname));
        assertEquals("￥0.32", text(row, R.id.tvgooddkmoeny));
        assertEquals("￥6.18", text(row, R.id.tvrelinmoeny));
        assertEquals(View.GONE, row.findViewById(R.id.usernamelay).getVisibility());
        assertEquals("共：2笔", text(vending.getWindow().getDecorView(), R.id.sum_price));
        assertEquals("实收：￥12.50", text(vending.getWindow().getDecorView(), R.id.rel_price));

        signIn("3", "13900139000", "201", "2"); // wy
        WyOrderListActivity wy = Robolectric.buildActivity(WyOrderListActivity.class).setup().get();
        rows = firstRows(wy, 1);
        row = rows.getAdapter().getView(0, null, rows);
        assertEquals("HX20240105121001", text(row, R.id.orde_num));
        assertEquals("孙浩", text(row, R.id.tvusername));
        assertEquals("26.60", text(row, R.id.tvuserin));
        assertEquals(View.GONE, row.findViewById(R.id.namelay).getVisibility());
        assertEquals("实收：￥28.00", text(wy.getWindow().getDecorView(), R.id.rel_price));
    }

    @Test
    public void wyIncomeListsPaidOrdersWithTheIncomeTotal() throws Exception {
        Ui.signIn("1", "13800138000", "101");
        WyComeActivity income = Robolectric.buildActivity(WyComeActivity.class).setup().get();
        final ListView rows = income.findViewById(R.id.orderListView2);
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2); // orders 1 and 2; 3 is unpaid
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("HX20240104182001", text(row, R.id.orde_num));
        assertEquals("￥13.00", text(row, R.id.tvrelinmoeny));
        assertEquals("￥12.35", text(row, R.id.tvuserin));
        assertEquals("共：2笔", text(income.getWindow().getDecorView(), R.id.sum_price));
        assertEquals("实收：￥20.90", text(income.getWindow().getDecorView(), R.id.rel_price));
    }

    /** Ui.signIn plus the shop kind log-in stores (mc_kind chooses the order endpoint). */
    private static void signIn(String userId, String phone, String shopId, String kind) {
        Ui.signIn(userId, phone, shopId);
        RuntimeEnvironment.getApplication().getSharedPreferences("member", Context.MODE_PRIVATE).edit()
                .putString("mc_kind", kind).commit();
    }

    /** The order list of a vending / wy screen once it shows this many rows. */
    private static ListView firstRows(WyOrderListActivity screen, final int count) throws Exception {
        final ListView rows = screen.findViewById(R.id.orderListView2);
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        return rows;
    }

    /** Opens an order's detail from the to-ship (or shipped) tab of the order list, as its row tap does. */
    private static NotAcOrderDetailActivity openDetail(final String orderNo, boolean shipped) throws Exception {
        NotAcOrdeListrActivity list = Robolectric.buildActivity(NotAcOrdeListrActivity.class).setup().get();
        final ListView rows = list.findViewById(R.id.orderListView2);
        Ui.until(() -> rows.getAdapter() != null);
        if (shipped) list.findViewById(R.id.tv2).performClick();
        final int[] at = {-1};
        Ui.until(() -> {
            try { // the worker thread refills the adapter's list
                for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                    if (((Order) rows.getAdapter().getItem(i)).OrderNo.equals(orderNo)) at[0] = i;
                }
            } catch (RuntimeException refilling) {
                return false;
            }
            return at[0] >= 0;
        });
        rows.performItemClick(null, at[0], at[0]);
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(NotAcOrderDetailActivity.class, next).setup().get();
    }

    /** Taps the courier field of a ship dialog and picks a company from the list that pops up. */
    private static void pickCourier(Dialog dialog, int index) throws Exception {
        final PopupWindow before = latestPopup();
        dialog.findViewById(R.id.chosesenname).performClick();
        Ui.until(() -> latestPopup() != before);
        ListView couriers = latestPopup().getContentView().findViewById(R.id.listview);
        couriers.performItemClick(null, index, index);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static JSONObject order(String id) {
        for (JSONObject o : BackendServer.table("orders")) if (o.optString("id").equals(id)) return o;
        throw new AssertionError("no order " + id);
    }
}
