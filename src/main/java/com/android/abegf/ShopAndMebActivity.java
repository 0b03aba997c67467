/*
 * Shows one order's details and the message thread between the merchant and the member about it,
 * and lets the merchant post new messages. The order arrives as a serialized intent extra and
 * fills the header. onResume and pull-to-refresh reset pageIndex to 1 and fetch page one, while
 * load-more fetches the next page. Each network call runs on a new background thread and reports
 * back to the handler by message code, so list and adapter changes happen on the main thread.
 * pageIndex is shared: the fetch reads it, and the handler clears the list on page one and
 * increments the index after each non-empty page.
 */
package com.android.abegf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.listener.ConsultMessage;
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

/*
*   商家和会员聊天
* */
public class ShopAndMebActivity extends BaseActivity implements View.OnClickListener {
    private Button back_btn, send_btn;
    private ListView orderListView2;
    private EditText edsend;
    private SmartRefreshLayout refreshLayout;//刷新
    private LinearLayout toplay;
    /**
     * Next page number to request. It is reset to 1 before a full reload and advanced by the
     * handler only after a page with rows arrives, so load-more after page 1 requests page 2.
     */
    private int pageIndex = 1;
    /**
     * Holds the server's returnmsg from the latest request. It is written on a worker thread and
     * shown by the handler's 4099 case when not empty.
     */
    private String errorlog;
    private Order order;
    private TextView paytype, orde_num, orde_phone, orde_time, orde_mony;
    /**
     * Backing list shared by reference with the adapter; only the main-thread handler adds to it
     * or clears it.
     */
    private List<ConsultMessage> tsinfos = new ArrayList<>();
    private Myadapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopanmeb_main);
        // The header fields and both requests read this order, including order.OrderNo.
        order = (Order) getIntent().getSerializableExtra("orderinfo");
        adapter = new Myadapter(tsinfos);
        initViews();
    }

    private void initViews() {
        paytype=(TextView)findViewById(R.id.paytype);
        orde_num=(TextView)findViewById(R.id.orde_num);
        orde_phone=(TextView)findViewById(R.id.orde_phone);
        orde_time=(TextView)findViewById(R.id.orde_time);
        orde_mony=(TextView)findViewById(R.id.orde_mony);

        edsend=(EditText)findViewById(R.id.edsend);

        toplay=(LinearLayout)findViewById(R.id.toplay);
        toplay.setOnClickListener(this);
        back_btn = (Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        send_btn = (Button) findViewById(R.id.send_btn);
        send_btn.setOnClickListener(this);
        orderListView2 = (ListView) findViewById(R.id.orderListView2);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page one so the handler drops the old rows before adding the
                // results.
                pageIndex = 1;
                getDateThread();
                // finishRefresh runs right after the thread starts, so the indicator stops before
                // the data arrives.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more keeps pageIndex, so it asks for the page after the last one received.
                getDateThread();
                refreshlayout.finishLoadMore();
            }
        });
        if (order != null){
            orde_mony.setText("￥"+order.order_pay);
            orde_phone.setText(order.Userphone);
            orde_time.setText(order.add_time);
            orde_num.setText(order.OrderNo);
            String pay_way=order.pay_way;
            // Maps the pay_way code to a label: codes 1, 2, 3 and 6 each get a payment-method
            // name; any other code leaves the label as the layout set it.
            if (pay_way.equals("1")){
                paytype.setText("支付宝支付");
            }else if (pay_way.equals("2")){
                paytype.setText("微信支付");
            }else if (pay_way.equals("3")){
                paytype.setText("银联支付");
            }else if (pay_way.equals("6")){
                paytype.setText("账户支付");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toplay:
                // Nothing happens when no order extra was given; otherwise the same order is
                // passed on together with flag "1".
                if (order != null){
                    Intent intent = new Intent(ShopAndMebActivity.this, NotAcOrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderinfo", order);
                    bundle.putString("flag", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.send_btn:
                // Blank input sends nothing; TextUtil.isEmpty decides what counts as empty.
                if (!TextUtil.isEmpty(edsend.getText().toString())) {
                    SendDateThread();
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page one each time the screen returns to the foreground, so the thread is
        // replaced rather than appended to.
        pageIndex = 1;
        getDateThread();
    }

    /**
     * Runs on the main thread and receives results from the worker threads. Code 4097 carries a
     * page of messages, 4101 means a later page came back empty, 4102 means a send succeeded and
     * 4099 is a failure. The progress dialog is dismissed first for every code.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage (msg);
            ProgressUtil.dismiss();
            switch (msg.what) {
                case 4101:
                    Toast.makeText(ShopAndMebActivity.this, "没有更多数据了!", Toast.LENGTH_SHORT).show();
                    break;
                case 4097:
                    // On page one the old rows are dropped and a new adapter is attached; later
                    // pages are appended and the existing adapter is only notified. Example:
                    // pageIndex 1 returns 10 rows, the list holds 10 and the index becomes 2;
                    // load-more then adds rows 11 to 20 and the index becomes 3.
                    if (pageIndex == 1) {
                        tsinfos.clear();
                    }
                    tsinfos.addAll((List<ConsultMessage>) msg.obj);
                    if (pageIndex == 1) {
                        adapter = new Myadapter(tsinfos);
                        orderListView2.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    pageIndex++;
                    break;
                case 4102:
                    Toast.makeText(ShopAndMebActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    edsend.setText("");
                    // After a successful send the input is cleared and the thread is reloaded from
                    // page one, so the new message appears.
                    pageIndex = 1;
                    getDateThread();
                    break;
                case 4099:
                    // Shows errorlog when the server sent a returnmsg, otherwise a generic retry
                    // message.
                    Toast.makeText(ShopAndMebActivity.this, TextUtil.isEmpty(errorlog) ? "请求异常!稍后重试" : errorlog, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public void SendDateThread() {
        // The HTTP post runs on its own thread, off the main thread; any exception becomes code
        // 4099.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Senddata();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(4099);
                }
            }
        }).start();
    }

    /**
     * Posts the typed message for this order together with the merchant's user and shop ids
     * inherited from BaseActivity. A returncode of "00" maps to 4102, and anything else maps to
     * 4099.
     */
    public void Senddata() throws IOException, JSONException {
        Map<String, String> params = new HashMap<>();
        params.put("order_no", order.OrderNo);
        params.put("mc_user_id", mc_user_id);
        params.put("mc_id", mc_id);
        // The EditText is read from the worker thread, so the text sent is whatever is in the box
        // when the thread runs.
        params.put("msg", edsend.getText().toString());
        JSONObject json = HttpUtil.post("hmgf/gfappback/addOrderMsgMc.do", params);
        String resultCode = json.getString("returncode");
        // getString throws JSONException if returncode or returnmsg is absent, and the calling
        // thread turns that into 4099.
        errorlog = json.getString("returnmsg");
        if (resultCode.equals("00")) {
            handler.sendEmptyMessage(4102);
        } else {
            handler.sendEmptyMessage(4099);
        }
    }

    public void getDateThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ConsultMessage> objects = getOrderList();
                    // Empty results are told apart by page: past page one they mean the end of the
                    // thread (4101), and on page one they are reported as 4099.
                    if (objects != null && objects.size() > 0) {
                        handler.obtainMessage(4097, objects).sendToTarget();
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
     * Fetches one page of ten messages for the current pageIndex. A returncode other than "00"
     * yields an empty list, which getDateThread turns into 4101 or 4099.
     */
    public List<ConsultMessage> getOrderList() throws IOException, JSONException {
        List<ConsultMessage> items = new ArrayList<ConsultMessage>();
        Map<String, String> params = new HashMap<>();
        params.put("order_no", order.OrderNo);
        params.put("mc_user_id", mc_user_id);
        params.put("mc_id", mc_id);
        // pageIndex is read here on the worker thread, while the handler changes it on the main
        // thread.
        params.put("pageNo", "" + pageIndex);
        params.put("pagesize", "10");
        JSONObject json = HttpUtil.post("hmgf/gfappback/showOrderMsgAllMc.do", params);
        String resultCode = json.getString("returncode");
        errorlog = json.getString("returnmsg");
        if (resultCode.equals("00")) {
            // optJSONArray returns null when resData is missing; each element becomes a
            // ConsultMessage, in server order.
            JSONArray jsonArray = json.optJSONArray("resData");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.optJSONObject(i);
                ConsultMessage info = new ConsultMessage(jsonobject);
                items.add(info);
            }
        }
        return items;
    }

    /**
     * Adapter over the shared message list; each row reuses its views through a ViewHolder stored
     * as the view's tag.
     */
    class Myadapter extends BaseAdapter {
        List<ConsultMessage> list = new ArrayList<>();

        public Myadapter(List<ConsultMessage> list) {
            this.list = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated and its views looked up only when no recycled view is offered;
            // otherwise the holder cached in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ShopAndMebActivity.this).inflate(R.layout.shopandmeb_item, null);
                holder.tvshop = (TextView) convertView.findViewById(R.id.tvshop);
                holder.tvuser = (TextView) convertView.findViewById(R.id.tvuser);
                holder.tvmsg = (TextView) convertView.findViewById(R.id.tvmsg);
                holder.tvtime = (TextView) convertView.findViewById(R.id.tvtime);
                holder.centlay = (LinearLayout) convertView.findViewById(R.id.centlay);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reads from tsinfos, the same list this adapter was built with.
            ConsultMessage infos = tsinfos.get(position);
            // Type "1" shows the talker in the shop label on the content background; any other
            // type shows it in the user label on white. Both branches set both visibilities and
            // the background, because a recycled row keeps the previous row's settings.
            if (infos.type.equals("1")) {
                holder.tvshop.setVisibility(View.VISIBLE);
                holder.tvshop.setText(infos.talker);
                holder.tvuser.setVisibility(View.GONE);
                holder.centlay.setBackgroundColor(getResources().getColor(R.color.contentbackground));
            } else {
                holder.tvuser.setVisibility(View.VISIBLE);
                holder.tvuser.setText(infos.talker);
                holder.tvshop.setVisibility(View.GONE);
                holder.centlay.setBackgroundColor(getResources().getColor(R.color.white));
            }
            holder.tvmsg.setText(infos.msg);
            holder.tvtime.setText(infos.addTime);

            return convertView;
        }

        class ViewHolder {
            TextView tvshop, tvuser, tvmsg, tvtime;
            LinearLayout centlay;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            // The row count follows the shared list, so it reflects the handler's clear and addAll
            // once notifyDataSetChanged runs.
            return list.size();
        }
    }
}
