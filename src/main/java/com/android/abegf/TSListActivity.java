/*
 * Shows a paged list of complaint and suggestion records fetched from the server. onResume and
 * pull-to-refresh reset pageIndex to 1 and call getDateThread; load-more calls it with the current
 * pageIndex. getDateThread runs getTsinfoList on a new thread, which posts one page of 10 records
 * and records tradeCount and errorlog. The handler receives the result on the main thread as code
 * 4097 (records), 4101 (later page empty) or 4099 (first page empty or request failed). It then
 * replaces or extends tsinfos, which Myadapter renders, and advances pageIndex. Tapping a record
 * whose status is "1" opens TSdetailActivity with that record.
 */
package com.android.abegf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.listener.ConsultMessage;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉建议列表
 *
 */
public class TSListActivity extends BaseActivity {
    private Button powerback;
    private ListView meblist;
    private TextView tvtsnum;
    private Myadapter myadapter;
    /**
     * Backing list for Myadapter; it is changed only inside handler, on the main thread.
     */
    private List<ConsultMessage> tsinfos = new ArrayList<>();
    /**
     * Next page to request. It is reset to 1 to reload from the start and advanced only after a
     * non-empty page arrives.
     */
    private int pageIndex = 1;
    /**
     * Unprocessed count from the last successful response, shown in tvtsnum.
     */
    private String tradeCount;
    /**
     * returnmsg from the last response, shown as the toast text for code 4099 when not empty.
     */
    private String errorlog;
    private SmartRefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tslist_main);
        StatusBarUtil.setStatusBar(this);
        intviews();
        // Not attached yet; handler attaches a fresh adapter when the first page arrives.
        myadapter = new Myadapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen returns to the foreground, for example back
        // from the detail screen, so the list is rebuilt from the server.
        pageIndex = 1;
        getDateThread();
    }

    private void intviews() {

        powerback = (Button)findViewById(R.id.powerback);
        powerback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        tvtsnum = (TextView)findViewById(R.id.tvtsnum);
        meblist = (ListView)findViewById(R.id.meblist);
        meblist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                ConsultMessage object = (ConsultMessage) adapterView.getItemAtPosition(i);
                if (object != null) {
                    // Only records with status "1" open the detail screen; taps on any other
                    // status are ignored.
                    if (object.status.equals("1")) {
                        Intent returnIntent = new Intent(TSListActivity.this, TSdetailActivity.class);
                        Bundle bundle = new Bundle();
                        // Passed under the key "mebinfo", which TSdetailActivity reads back.
                        bundle.putSerializable("mebinfo", object);
                        returnIntent.putExtras(bundle);
                        startActivity(returnIntent);
                    }
                }
            }
        });
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                getDateThread();
                // The refresh indicator is closed at once, not when data arrives; the progress
                // dialog from getDateThread covers the wait.
                refreshlayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // No reset here: pageIndex already points past the last loaded page, so this
                // fetches the next one.
                getDateThread();
                refreshlayout.finishLoadMore();
            }
        });
    }

    public void getDateThread() {
        // Dismissed in handler for every message code, so each path below must send exactly one
        // message.
        ProgressUtil.show(TSListActivity.this, "正在加载中，请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ConsultMessage> lists = getTsinfoList();
                    // A non-"00" returncode also yields an empty list. For example, an empty
                    // result at pageIndex 3 sends 4101 ("no more data"), while an empty result at
                    // pageIndex 1 sends 4099 and shows errorlog.
                    if(lists!=null&&lists.size()>0){
                        handler.obtainMessage(4097, lists).sendToTarget();
                    }else if(pageIndex!=1){
                        handler.sendEmptyMessage(4101);
                    }else{
                        handler.sendEmptyMessage(4099);
                    }

                } catch (Exception e) {
                    // Any network or JSON failure is reported the same way as an empty first page.
                    e.printStackTrace();
                    handler.sendEmptyMessage(4099);
                }
            }
        }).start();
    }

    /**
     * Created on the main thread, so messages posted from the worker thread are handled on the UI
     * thread, where views and tsinfos may be touched.
     */
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressUtil.dismiss();
            switch (msg.what) {
                case 4097:
                    // Page 1 replaces the list; later pages append to it.
                    if (pageIndex == 1) {
                        tsinfos.clear();
                    }
                    tsinfos.addAll((List<ConsultMessage>) msg.obj);
                    // The count is shown in yellow (#f7ff00) between white labels; an empty
                    // tradeCount shows 0.
                    String tstr = "<font color=\"#ffffff\">未处理 </font>" + "<font color=\"#f7ff00\">0</font>" + "<font color=\"#ffffff\"> 条 </font>";

                    if(TextUtil.isEmpty(tradeCount)){
                        tstr = "<font color=\"#ffffff\">未处理 </font>" + "<font color=\"#f7ff00\">0</font>" + "<font color=\"#ffffff\"> 条 </font>";
                    }else{
                        tstr = "<font color=\"#ffffff\">未处理 </font>" + "<font color=\"#f7ff00\">"+tradeCount+"</font>" + "<font color=\"#ffffff\"> 条 </font>";
                    }
                    tvtsnum.setText(Html.fromHtml(tstr));

                    // For page 1 a new adapter is attached; later pages only notify the existing
                    // adapter of the appended rows.
                    if (pageIndex == 1) {
                        myadapter = new Myadapter();
                        meblist.setAdapter(myadapter);
                        myadapter.notifyDataSetChanged();
                    } else {
                        myadapter.notifyDataSetChanged();
                    }
                    // After page 1 loads, pageIndex becomes 2, so the next load-more requests page
                    // 2.
                    pageIndex++;
                    break;
                case 4099:
                    Toast.makeText(TSListActivity.this, TextUtil.isEmpty(errorlog)?"请求异常!稍后重试":errorlog, Toast.LENGTH_SHORT).show();
                    break;
                case 4101:
                    Toast.makeText(TSListActivity.this, "没有更多数据了!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Posts mc_user_id, mc_id, pageNo and a fixed pagesize of 10, and builds one ConsultMessage
     * per element of resData. It runs on the worker thread and reads pageIndex there. getString
     * throws JSONException when returncode or returnmsg is absent, while tradeCount and resData
     * are read with opt methods.
     */
    public List<ConsultMessage> getTsinfoList() throws IOException, JSONException {
        List<ConsultMessage> lists = new ArrayList<>();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("mc_user_id", mc_user_id);
        maps.put("mc_id", mc_id);
        maps.put("pageNo", pageIndex + "");
        maps.put("pagesize", "10");
        JSONObject object = HttpUtil.post("hmgf/gfappback/showMcAdviseAllByMcId.do",maps);
        String returncode = object.getString("returncode");
        // Stored before the code check, so a failure message is available when handler shows code
        // 4099.
        errorlog = object.getString("returnmsg");
        if (returncode.equals("00")) {
            tradeCount = object.optString("tradeCount");
            JSONArray array = object.optJSONArray("resData");
            for (int i=0;i<array.length();i++){
                JSONObject obj = array.optJSONObject(i);
                ConsultMessage tsinfo = new ConsultMessage(obj);
                lists.add(tsinfo);
            }
        }

        return lists;
    }
    /**
     * Reads tsinfos directly, so it must only be notified from the main thread after handler
     * changes the list.
     */
    class Myadapter extends BaseAdapter{


        @Override
        public int getCount() {
            return tsinfos.size();
        }

        @Override
        public Object getItem(int position) {
            return tsinfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A recycled row reuses its ViewHolder from the tag, so findViewById runs only when a
            // row is first inflated.
            ViewHolder holder = null;
            View views = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(TSListActivity.this)
                        .inflate(R.layout.tslist_item, null);
                holder.tscontent = (TextView) convertView.findViewById(R.id.tscontent);
                holder.tstime = (TextView) convertView.findViewById(R.id.tstime);
                holder.tsstatuse = (ImageView) convertView.findViewById(R.id.tsstatuse);
                views = convertView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                views = convertView;
            }
            ConsultMessage info = tsinfos.get(position);
            holder.tscontent.setText(info.msg);
            holder.tstime.setText(info.addTime);
            // Status "1" shows tsicon2, "2" shows tsicon4, and any other value shows tsicon3.
            if (info.status.equals("1")) {
                holder.tsstatuse.setImageResource(R.drawable.tsicon2);
            } else if (info.status.equals("2")){
                holder.tsstatuse.setImageResource(R.drawable.tsicon4);
            } else {
                holder.tsstatuse.setImageResource(R.drawable.tsicon3);
            }

            return views;
        }

        class ViewHolder{
            TextView tscontent;
            TextView tstime;
            ImageView tsstatuse;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press sets RESULT_OK, the same result the powerback button sets, then still
        // passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
