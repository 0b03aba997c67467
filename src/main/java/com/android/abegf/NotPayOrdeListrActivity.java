/*
 * Shows a paged list of orders with send status "0", filtered by the text in one search field, and
 * opens a detail screen for a tapped order. Each load (on resume, search tap, pull-to-refresh or
 * load-more) goes through getDateThread, which shows a progress dialog and runs getOrderList on a
 * background thread. The result is posted to the handler, which dismisses the dialog and updates
 * the list on the main thread. pageIndex is shared by both threads: a load that resets it to 1
 * replaces the list, and each non-empty page advances it. errorlog carries the server's message
 * from the worker to the failure toast.
 */
package com.android.abegf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.hkmjgf.adapter.OrderListAdapter;
import com.android.camera.listener.Order;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单查询
 */
public class NotPayOrdeListrActivity extends BaseActivity {
    private ListView listView2;
    private int pageIndex = 1;
    private List<Order> orderList = new ArrayList<Order>();
    private OrderListAdapter adapter;
    private EditText mobileText2;
    private ImageButton search2;
    private String errorlog;
    private Button merchant_back_btn;
    private SmartRefreshLayout refreshLayout;
    /**
     * Built without a Looper argument, so it is bound to the thread creating the activity, the
     * main thread. 4097 carries a non-empty page, 4099 means an empty first page or a failed
     * request, and 4101 means a later page came back empty.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressUtil.dismiss();
            switch (msg.what) {
                case 4097:
                    // A first-page load drops the old rows so that refresh and search replace the
                    // list rather than append to it.
                    if (pageIndex == 1) {
                        orderList.clear();
                    }
                    orderList.addAll((List<Order>) msg.obj);
                    if (pageIndex == 1) {
                        // Later pages reuse this adapter, which wraps the same orderList, so
                        // notifying it is enough to show appended rows.
                        adapter = new OrderListAdapter(NotPayOrdeListrActivity.this, orderList);
                        listView2.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Advanced only after a non-empty page: after page 1 arrives pageIndex is 2,
                    // so the next load-more sends pageNo 2.
                    pageIndex++;
                    break;
                case 4099:
                    // On failure the list is emptied and a fresh adapter is set so no stale rows
                    // stay visible; the toast shows the server's returnmsg when it is non-empty,
                    // else a generic message.
                    if (orderList != null && orderList.size() > 0) {
                        orderList.clear();
                    }
                    adapter = new OrderListAdapter(NotPayOrdeListrActivity.this, orderList);
                    listView2.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(NotPayOrdeListrActivity.this, TextUtil.isEmpty(errorlog) ? "请求异常!稍后重试" : errorlog, Toast.LENGTH_SHORT).show();
                    break;
                case 4101:
                    // pageIndex is left unchanged here, so another load-more asks for the same
                    // page again.
                    Toast.makeText(NotPayOrdeListrActivity.this, "没有更多数据了!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nopay_main);
        initViews();
        // Created before any data arrives; it is attached to the ListView only when the handler
        // receives the first page.
        adapter = new OrderListAdapter(NotPayOrdeListrActivity.this, orderList);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // The tapped Order is passed to the detail screen as a Serializable extra under
                // the key "orderinfo".
                Order orderinfo = (Order) arg0.getItemAtPosition(arg2);
                if (orderinfo != null) {
                    Intent intent = new Intent(NotPayOrdeListrActivity.this, NotAcOrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderinfo", orderinfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        search2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Searching restarts at page 1 so the filtered results replace the current list.
                pageIndex = 1;
                getDateThread();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, including coming back from the detail screen, reloads from
        // page 1.
        pageIndex = 1;
        getDateThread();
    }

    public void getDateThread() {
        ProgressUtil.show(NotPayOrdeListrActivity.this, "正在加载中，请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Order> list = getOrderList();
                    // An empty list on page 1 becomes 4099 and on a later page 4101; any
                    // exception, network or JSON, is reported as 4099.
                    if (list != null && list.size() > 0) {
                        handler.obtainMessage(4097, list).sendToTarget();
                    } else {
                        if (pageIndex != 1) {
                            handler.sendEmptyMessage(4101);
                        } else {
                            handler.sendEmptyMessage(4099);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(4099);
                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread and reads pageIndex at call time; rows are parsed from resData
     * only when returncode is "00", otherwise an empty list is returned and the caller treats it
     * as no data.
     */
    public List<Order> getOrderList() throws IOException, JSONException {
        List<Order> list = new ArrayList<Order>();
        JSONArray jsonArray;
        Map<String, String> params = new HashMap<String, String>();
        // The same search text is sent as both the order number and the customer phone.
        params.put("order_no", mobileText2.getText().toString());
        params.put("customer_tel", mobileText2.getText().toString());
        params.put("send_status", "0");
        params.put("mc_user_id", mc_user_id);
        params.put("mc_id", mc_id);
        params.put("pageNo", pageIndex+"");
        // Pages hold 10 orders each.
        params.put("pagesize", "10");
        params.put("send_status", "0");
        JSONObject result = HttpUtil.post("hmgf/gfappback/showMcOrderAllSuccess_xls_V1_1.do", params);
        String returncode = result.getString("returncode");
        // Stored before the code is checked so that the failure toast can show the server's
        // message.
        errorlog = result.getString("returnmsg");
        if (returncode.equals("00")) {
            jsonArray = result.optJSONArray("resData");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                list.add(new Order(jsonObject));
            }
        }
        return list;
    }

    private void initViews() {
        listView2 = findViewById(R.id.orderListView2);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                getDateThread();
                // The refresh header closes right after the thread starts; the progress dialog
                // covers the actual load.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageIndex is not reset, so this requests the page after the last non-empty one.
                getDateThread();
                refreshLayout.finishLoadMore();
            }
        });
        mobileText2 = findViewById(R.id.input_mobile2);
        search2 = findViewById(R.id.search2);
        merchant_back_btn = findViewById(R.id.merchant_back_btn);
        merchant_back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A non-empty SG_CODE returned under request code 18 fills the search field; since
            // onResume follows onActivityResult, the reload then uses that text.
            case 18:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String SG_CODE = data.getStringExtra("SG_CODE");
                        if (!SG_CODE.equals("")) {
                            mobileText2.setText(SG_CODE);
                        }
                    }
                }
                break;
        }
    }


}
