/*
 * Shows a paged list of income records for a chosen date range, with a record count and a received
 * total. onResume, the search button and pull-to-refresh set pageIndex back to 1 and call
 * getDateThread. Load-more keeps the current page. getDateThread runs getOrderList on a new
 * thread, and each outcome comes back to handler as a message. handler then sets the totals, fills
 * or extends orderList, or shows a toast. pageIndex, result and errorlog are shared between the
 * worker thread and handler.
 */
package com.android.abegf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hkmjgf.adapter.BaseListAdapter;
import com.android.hkmjgf.bean.OrderInfo;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WyComeActivity extends BaseActivity {

    private TextView sum_price, rel_price;
    private ListView listView2;
    private BaseListAdapter<OrderInfo> adapter;

    /**
     * Next page to request, starting at 1. Only handler moves it forward, and only after a
     * non-empty page is shown, so a failed or empty fetch asks for the same page again on the next
     * load-more.
     */
    private int pageIndex = 1;
    private EditText check_date_1, check_date_2;
    private ImageButton search2;
    private Button merchant_back_btn;
    private String date1, date2;

    private List<OrderInfo> orderList = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wycome_main);

        initViews();
        search2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                getDateThread();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads from the first page, using whatever dates are in the
        // two fields.
        pageIndex = 1;
        getDateThread();
    }

    public void getDateThread() {
        // The dates are copied into fields here because getOrderList reads date1 and date2 from
        // the worker thread.
        date1 = check_date_1.getText().toString().trim();
        date2 = check_date_2.getText().toString().trim();

        // handler closes this dialog, and it dismisses it on every message it receives.
        ProgressUtil.show(this, "正在加载中，请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<OrderInfo> list = getOrderList();
                    // A non-empty page goes to handler as 0x1001. An empty list past the first
                    // page (for example pageIndex 3 after two loaded pages) means there is no more
                    // data. On page 1 it is treated as a failure, and that includes a return code
                    // other than "00".
                    if (null != list && list.size() > 0) {

                        handler.obtainMessage(0x1001, list).sendToTarget();
                    } else if (pageIndex != 1) {
                        handler.sendEmptyMessage(0x1005);
                    } else {
                        handler.sendEmptyMessage(0x1003);
                    }
                } catch (Exception e) {
                    // Any exception is reported as 0x1003, including a JSONException from a
                    // missing returncode or returnmsg key.
                    e.printStackTrace();
                    handler.sendEmptyMessage(0x1003);
                }
            }
        }).start();
    }

    /**
     * Holds the last parsed response and its returnmsg. They are written on the worker thread and
     * read later by handler for the totals and the failure toast.
     */
    JSONObject result;
    private String errorlog;

    /**
     * Requests one page of 10 records. On return code "00" it first asks handler to show the
     * totals held in result, then turns each resData entry into an OrderInfo. Otherwise it returns
     * an empty list.
     */
    public List<OrderInfo> getOrderList() throws IOException, JSONException {
        String url;
        List<OrderInfo> list = new ArrayList<OrderInfo>();
        HashMap<String, String> map = new HashMap<>();
        url = "hmgf/gfappback/showXlsWyV2.do";
        map.put("pagesize", "10");
        map.put("mc_id", mc_id);
        map.put("pageNo", "" + pageIndex);
        map.put("startTime", date1);
        map.put("endTime", date2);
        map.put("mc_user_id", mc_user_id);
        result = HttpUtil.post(url, map);
        String state = result.getString("returncode");
        errorlog = result.getString("returnmsg");
        if (state.equals("00")) {
            // Totals are posted before the list message, so the count and sum update first.
            handler.sendEmptyMessage(0x1000);

            JSONArray resData = result.optJSONArray("resData");

            for (int i = 0; i < resData.length(); i++) {
                JSONObject object = resData.optJSONObject(i);
                OrderInfo order = new OrderInfo(object);
                list.add(order);
            }
        }

        return list;
    }

    // 0x1000: totals, 0x1001: list loaded, 0x1003: failure, 0x1005: no more pages
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ProgressUtil.dismiss();
            switch (msg.what) {

                case 0x1000:
                    // result.length() counts keys, so an empty response object leaves the previous
                    // totals on screen.
                    if (result != null && result.length() > 0) {
                        sum_price.setText("共：" + result.optString("totalRecords") + "笔");
                        if (TextUtil.isEmpty(result.optString("total"))) {
                            rel_price.setText("实收：￥ 0.0");
                        } else {
                            rel_price.setText("实收：￥" + result.optString("total"));
                        }
                    }
                    break;
                case 0x1001:
                    // Page 1 replaces the rows, and later pages append to the same list.
                    if (pageIndex == 1) {
                        orderList.clear();
                    }
                    orderList.addAll((List<OrderInfo>) msg.obj);

                    if (pageIndex == 1) {
                        // A fresh adapter is built only for page 1, and later pages just notify
                        // it. Each row shows the order number, income time, price and user income.
                        adapter = new BaseListAdapter<OrderInfo>(orderList,
                                R.layout.wyincome_item) {

                            @Override
                            public void bindView(ListViewHolder holder,
                                                 OrderInfo obj) {
                                holder.setText2(R.id.orde_num,
                                        obj.orderNo);
                                holder.setText2(R.id.orde_time,
                                        obj.incomeTime);

                                holder.setText2(R.id.tvrelinmoeny, "￥" + obj.price);
                                holder.setText2(R.id.tvuserin, "￥" + obj.userIncome);
                            }
                        };

                        listView2.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // With 10 rows per page, pageIndex is 3 after pages 1 and 2 have loaded.
                    pageIndex++;

                    break;
                case 0x1003:
                    // Any failure empties the list and zeroes both totals. It then shows the
                    // server message, or a generic text when errorlog is empty.
                    if (adapter != null) {
                        adapter.clear();
                    }
                    sum_price.setText("共：0笔");
                    rel_price.setText("实收：￥ 0.0");
                    Toast.makeText(WyComeActivity.this, TextUtil.isEmpty(errorlog) ? "请求异常!稍后重试" : errorlog, Toast.LENGTH_SHORT).show();
                    break;

                case 0x1005:
                    Toast.makeText(WyComeActivity.this, "没有更多数据了!", Toast.LENGTH_SHORT).show();
                    break;


            }
        }
    };


    private void initViews() {

        sum_price = (TextView) findViewById(R.id.sum_price);
        rel_price = (TextView) findViewById(R.id.rel_price);

        check_date_1 = (EditText) findViewById(R.id.check_date_1);
        check_date_2 = (EditText) findViewById(R.id.check_date_2);

        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTime(new Date());
        check_date_1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                pickDate1(check_date_1);
            }
        });

        check_date_2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                pickDate1(check_date_2);
            }
        });

        listView2 = (ListView) findViewById(R.id.orderListView2);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                getDateThread();
                // The refresh spinner stops right away, and the fetch runs on its own thread.
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageIndex is not reset here, so the value handler last set fetches the next
                // page.
                getDateThread();
                refreshLayout.finishLoadMore();
            }
        });

        search2 = (ImageButton) findViewById(R.id.search_merchant);

        merchant_back_btn = (Button) findViewById(R.id.merchant_back_btn);
        merchant_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Opens a date picker set to today. On the positive button it writes the chosen date into the
     * given field as year-month-day, with two-digit month and day. getDateThread sends that text
     * as startTime or endTime.
     */
    public void pickDate1(final EditText editText) {
        Calendar calendar = Calendar.getInstance();
        final DatePickerDialog mDialog = new DatePickerDialog(this, null,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "设置",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        DatePicker datePicker = mDialog.getDatePicker();
                        int year = datePicker.getYear();
                        // Picker months are zero-based, so 1 is added. Index 2 with day 7 writes
                        // the year followed by -03-07.
                        int month = datePicker.getMonth() + 1;
                        int day = datePicker.getDayOfMonth();
                        if (month < 10 && day < 10) {
                            editText.setText(year + "-0" + month + "-0"
                                    + day);
                        } else if (month >= 10 && day < 10) {
                            editText.setText(year + "-" + month + "-0" + day);
                        } else if (month < 10 && day >= 10) {
                            editText.setText(year + "-0" + month + "-" + day);
                        } else {
                            editText.setText(year + "-" + month + "-" + day);
                        }
                    }
                });
        // The cancel button does nothing beyond closing the dialog, so the field keeps its old
        // text.
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        mDialog.show();
    }

}
