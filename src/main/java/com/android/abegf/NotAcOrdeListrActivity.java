/*
 * Lists the merchant's orders in pages of 10, filtered by an order number and by one of two tabs
 * that set send_status. getDateThread runs getOrderList on a worker thread and posts the result to
 * handler, which changes orderList and the adapter on the UI thread. pageIndex is shared:
 * onResume, refresh, search and tab changes reset it to 1, the handler advances it after each page
 * it appends, and load-more requests the page it points at. Tapping a row opens the detail screen
 * with that Order, and the list reloads from page 1 each time the screen resumes.
 */
package com.android.abegf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hkmjgf.adapter.OrderListAdapter;
import com.android.camera.listener.Order;
import com.android.camera.util.BitmapListener;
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

public class NotAcOrdeListrActivity extends BaseActivity implements OnClickListener {

    private ListView listView2;
    private Button merchant_back_btn;
    private TextView oderlay1;
    private TextView oderlay2;
    private SmartRefreshLayout refreshLayout;
    private ImageView near_cursor;// 动画图片
    private int bmpW;// 动画图片宽度
    /**
     * Left margin that centres the cursor image in a 90dp tab; computed in initViews.
     */
    private int offset = 0;
    /**
     * Selected tab: 0 sends send_status 0 and 1 sends 9; set by onClick from tv1 or tv2.
     */
    private int trade_way = 0;
    /**
     * Next page to fetch, starting at 1; the worker thread reads it when it builds the request.
     */
    private int pageIndex = 1;
    /**
     * The same list object is handed to every adapter the handler creates.
     */
    private List<Order> orderList = new ArrayList<Order>();
    private OrderListAdapter adapter;
    /**
     * returnmsg of the last response, shown by the 0x1003 toast when it is not empty.
     */
    private String errorlog;

    private EditText mobileText2;

    private ImageButton search2;
    private Button exorderbtn;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_order);
        initViews();
        // Made before the first load; the handler still sets a new adapter on every page-1 result.
        adapter = new OrderListAdapter(this, orderList);
        listView2.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Passes the whole Order as a Serializable extra under orderinfo to the detail
                // screen.
                Order item = (Order) parent.getItemAtPosition(position);
                if (item != null) {
                    Intent intent = new Intent(NotAcOrdeListrActivity.this, NotAcOrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderinfo", item);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            }
        });
        search2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A search restarts from page 1 with the text in mobileText2 sent as order_no.
                pageIndex = 1;
                getDateThread();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this is the first load too; coming back from the
        // detail or export screen reloads page 1.
        pageIndex = 1;
        getDateThread();
    }

    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressUtil.dismiss();
            switch (msg.what) {
                // Reached both for an empty first page and for any exception: the list is emptied,
                // a new adapter is set, and errorlog or a generic retry message is shown.
                case 0x1003:
                    if (orderList != null && orderList.size() > 0) {
                        orderList.clear();
                    }
                    adapter = new OrderListAdapter(NotAcOrdeListrActivity.this, orderList);
                    listView2.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(
                            NotAcOrdeListrActivity.this,
                            TextUtil.isEmpty(errorlog) ? "请求异常!稍后重试" : errorlog,
                            Toast.LENGTH_SHORT).show();
                    break;

                case 0x1001:
                    // Page 1 replaces the rows and sets a new adapter; later pages are appended
                    // and only notified.
                    if (pageIndex == 1) {
                        orderList.clear();
                    }
                    orderList.addAll((List<Order>) msg.obj);
                    if (pageIndex == 1) {
                        adapter = new OrderListAdapter(NotAcOrdeListrActivity.this, orderList);
                        listView2.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Advanced only after rows arrive, so an empty or failed load-more asks for
                    // the same page next time.
                    pageIndex++;
                    break;
                // Empty page after the first: only a toast, the list stays as it is.
                case 0x1005:
                    Toast.makeText(NotAcOrdeListrActivity.this, "没有更多数据了!", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };




    public void getDateThread() {
        ProgressUtil.show(this, "正在加载中，请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Order> data = getOrderList();
                    // An empty list past page 1 means the end of the list; on page 1 it takes the
                    // same path as a failure. A returncode other than 00 also yields an empty
                    // list.
                    if (data != null && data.size() > 0) {
                        handler.obtainMessage(0x1001, data).sendToTarget();
                    } else {
                        if (pageIndex != 1) {
                            handler.sendEmptyMessage(0x1005);
                        } else {
                            handler.sendEmptyMessage(0x1003);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0x1003);
                }
            }
        }).start();
    }

    /**
     * Posts order_no, the merchant ids, pageIndex and a page size of 10, plus send_status from
     * trade_way, then builds an Order from each resData entry. Only returncode 00 yields rows; any
     * other code returns an empty list.
     */
    public List<Order> getOrderList() throws IOException, JSONException {
        List<Order> tempList = new ArrayList<Order>();
        Map<String, String> param = new HashMap<String, String>();
        param.put("order_no", mobileText2.getText().toString());
        param.put("mc_user_id", mc_user_id);
        param.put("mc_id", mc_id);
        param.put("pageNo", pageIndex + "");
        param.put("pagesize", "10");
        // trade_way is only ever set to 0 or 1 in this class, so one of these two branches runs.
        if (trade_way == 0) {
            param.put("send_status", "0");
        } else if (trade_way == 1) {
            param.put("send_status", "9");
        }
        String url = "hmgf/gfappback/showMcOrderAllSuccess_xls_V1_1.do";
        JSONObject result = HttpUtil.post(url, param);

        String returncode = result.getString("returncode");
        errorlog = result.getString("returnmsg");

        if (returncode.equals("00")) {
            JSONArray resData = result.optJSONArray("resData");
            //用于存放json数组
            for (int i = 0; i < resData.length(); i++) {
                JSONObject orderInfo = resData.optJSONObject(i);
                Order order = new Order(orderInfo);
                tempList.add(order);
            }
        }
        return tempList;
    }


    private void initViews() {
        oderlay2 = (TextView) findViewById(R.id.tv2);
        oderlay2.setOnClickListener(this);
        oderlay1 = (TextView) findViewById(R.id.tv1);
        oderlay1.setOnClickListener(this);

        near_cursor = (ImageView) findViewById(R.id.near_cursor);

        Bitmap bit = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_tab_winter_a);
        bmpW = bit.getWidth();
        // Centres the cursor in a 90dp tab: if 90dp is 270px and the image is 30px wide, offset is
        // (270 - 30) / 2 = 120.
        offset = (BitmapListener.dpToPx(this, 90) - bmpW) / 2;
        Matrix matrix = new Matrix();
        // Moves the cursor image to that offset as its starting place under the first tab.
        matrix.postTranslate(offset, 0);
        near_cursor.setImageMatrix(matrix);

        listView2 = (ListView) findViewById(R.id.orderListView2);
        refreshLayout = findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                getDateThread();
                // The spinner closes right away; the data arrives later through the handler.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageIndex is not reset, so this fetches the page after the last one accepted.
                getDateThread();
                refreshLayout.finishLoadMore();
            }
        });

        mobileText2 = (EditText) findViewById(R.id.input_mobile2);
        search2 = (ImageButton) findViewById(R.id.search2);

        merchant_back_btn = (Button) findViewById(R.id.merchant_back_btn);
        merchant_back_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NotAcOrdeListrActivity.this.finish();
            }
        });

        exorderbtn = (Button) findViewById(R.id.exorderbtn);
        exorderbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NotAcOrdeListrActivity.this,
                        SendOrderListActivity.class));
            }
        });

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断是哪个类的请求码
        if (requestCode == 18) {
            if (resultCode == Activity.RESULT_OK) {//判断是否需要处理
                if (data != null) {
                    // A non-empty SG_CODE is copied into the order-number field; it takes effect
                    // on the next search or reload.
                    String result = data.getStringExtra("SG_CODE");
                    if (!result.equals("")) {
                        mobileText2.setText(result);
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Tab clicks set trade_way, then textchange moves the cursor and reloads.
        switch (v.getId()) {
            case R.id.tv1:
                trade_way = 0;
                textchange();
                break;
            case R.id.tv2:
                trade_way = 1;
                textchange();
                break;

        }
    }

    private void textchange() {
        int page = 0;
        int currentItem = 0;
        // One tab step is the margin on both sides plus the image width, i.e. the 90dp tab width:
        // 120 * 2 + 30 = 270px in the example above.
        page = offset * 2 + bmpW;
        switch (trade_way) {
            case 0:
                oderlay1.setTextColor(getResources().getColor(R.color.basecolor));
                oderlay2.setTextColor(getResources().getColor(R.color.text_color));
                currentItem = 0;
                break;
            case 1:
                oderlay1.setTextColor(getResources().getColor(R.color.text_color));
                oderlay2.setTextColor(getResources().getColor(R.color.basecolor));
                currentItem = 1;
                break;
            default:
                break;
        }
        // Start and end are equal, so the cursor jumps straight to 0 or page pixels, and
        // setFillAfter keeps it there after the 300 ms run.
        Animation animation = new TranslateAnimation(page * currentItem, page
                * currentItem, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        near_cursor.startAnimation(animation);
        // A new tab means a different send_status, so the list restarts from page 1.
        pageIndex = 1;
        getDateThread();
    }


}
