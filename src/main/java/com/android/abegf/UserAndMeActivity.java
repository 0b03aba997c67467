/*
 * Shows a paged list of people fetched from the server for the current user's phone, 20 per page,
 * with a total count above the list. Each load starts at getjfen, which shows a progress dialog
 * and runs getJifenList on a new thread. The result is posted as a message to handler, which runs
 * on the main thread, dismisses the dialog and either merges the page into HuiYinfos or shows a
 * toast. currentPageIndex is shared by all three: refresh and start-up reset it to 1, the request
 * sends it as pageNo, and only a non-empty page advances it.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hkmjgf.bean.HuiYinfo;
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

public class UserAndMeActivity extends BaseActivity {

    private ImageButton about_back;
    private SmartRefreshLayout refreshLayout;
    private ListView noticelist;

    private TextView tvdatanum;

    private Myadapter myadapter;
    /**
     * Holds returnmsg from the last response read by getJifenList. The handler shows it only when
     * a load ends in an exception, and falls back to a network hint when it is empty.
     */
    private String errorLog;
    /**
     * Page number the next request asks for, starting at 1. After page 1 loads it becomes 2, so a
     * load-more then sends pageNo=2.
     */
    private int currentPageIndex = 1;
    /**
     * Backing list for the adapter. The adapter keeps this same list object, so clearing or
     * appending here and then calling notifyDataSetChanged is what changes the rows.
     */
    private List<HuiYinfo> HuiYinfos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userandm_main);

        onResume();
        tvdatanum = (TextView)findViewById(R.id.tvdatanum);
        noticelist = (ListView) findViewById(R.id.noticelist);
        // Not attached to the ListView here; the handler sets an adapter on the list when page 1
        // arrives.
        myadapter = new Myadapter(HuiYinfos);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh starts again from page 1, so the handler replaces the rows
                // instead of appending to them.
                currentPageIndex = 1;
                getjfen();
                // The request runs on its own thread, so the indicator closes right away and the
                // list changes later through the handler.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more keeps currentPageIndex, which already points one past the last page
                // that loaded.
                getjfen();
                refreshlayout.finishLoadMore();
            }
        });

        about_back = (ImageButton)findViewById(R.id.about_back);
        about_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserAndMeActivity.this.finish();
            }
        });

        currentPageIndex = 1;
        getjfen();
    }

    /**
     * Starts one load of page currentPageIndex off the main thread and reports the outcome to
     * handler by message code. It sends 4096 with the page list, 4097 when a later page comes back
     * empty, 4099 when page 1 is empty, and 4098 when any exception is thrown, network and JSON
     * errors included.
     */
    private void getjfen() {
        ProgressUtil.show(this, "正在加载中，请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<HuiYinfo> info_lists = getJifenList();
                    if (info_lists != null && info_lists.size() > 0) {
                        handler.obtainMessage(4096, info_lists).sendToTarget();
                    } else if (currentPageIndex != 1) {
                        handler.sendEmptyMessage(4097);
                    } else {
                        handler.sendEmptyMessage(4099);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(4098);
                }
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Dismissed before any code is handled, so each finished load closes the dialog that
            // getjfen opened.
            ProgressUtil.dismiss();
            switch (msg.what) {
                case 4096:
                    // Page 1 replaces the existing rows; later pages append to them.
                    if (currentPageIndex == 1) {
                        HuiYinfos.clear();
                    }
                    HuiYinfos.addAll((List<HuiYinfo>) msg.obj);
                    if (currentPageIndex == 1) {
                        // Page 1 gets a new adapter over the same list, which is also how the
                        // adapter is first attached to the ListView.
                        myadapter = new Myadapter(HuiYinfos);
                        noticelist.setAdapter(myadapter);
                        myadapter.notifyDataSetChanged();
                    } else {
                        myadapter.notifyDataSetChanged();
                    }
                    // Advanced only after a non-empty page, so an empty or failed load asks for
                    // the same page again next time.
                    currentPageIndex++;
                    break;
                case 4097:
                    Toast.makeText(UserAndMeActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                    break;
                case 4098:
                    Toast.makeText(UserAndMeActivity.this, TextUtil.isEmpty(errorLog)?"请检查网络连接!":errorLog, Toast.LENGTH_SHORT).show();
                    break;
                case 4099:
                    Toast.makeText(UserAndMeActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Runs on the worker thread. It posts uname, pageNo and a fixed page size of 20, reads
     * returncode and returnmsg, and pushes totalRecords to the header. When returncode is "00" it
     * builds one HuiYinfo per element of resData. Any other code yields an empty list, which
     * getjfen reports as no data or no more. If getString finds no returncode or returnmsg it
     * throws, and that exception reaches the catch in getjfen.
     */
    public List<HuiYinfo> getJifenList() throws IOException, JSONException {

        List<HuiYinfo> lists = new ArrayList<HuiYinfo>();

        Map<String, String> params = new HashMap<String, String>();
        params.put("uname", mc_user_phone);
        params.put("pageNo", "" + currentPageIndex);
        params.put("pagesize", "20");
        JSONObject jsonObject = HttpUtil.post("hmgf/gfappback/getplatXlsMcLinkCustomersV2_5_1.do", params);
        String returncode = jsonObject.getString("returncode");
        errorLog = jsonObject.getString("returnmsg");
        // optString gives an empty string when totalRecords is absent, so the header then reads 共人
        // with no number.
        final String totalRecords = jsonObject.optString("totalRecords");
        // Called from a worker thread; the view must be updated on the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvdatanum.setText("共"+totalRecords+"人");
            }
        });

        if (returncode.equals("00")) {
            JSONArray array = jsonObject.optJSONArray("resData");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                HuiYinfo ad = new HuiYinfo(json);
                lists.add(ad);
            }
        }
        return lists;
    }

    /**
     * Adapter over the list passed in. It keeps that list rather than a copy, so its rows follow
     * HuiYinfos.
     */
    class Myadapter extends BaseAdapter {

        private List<HuiYinfo> infoList = new ArrayList<>();

        public Myadapter(List<HuiYinfo> infoList) {
            this.infoList = infoList;
        }

        @Override
        public int getCount() {
            return infoList == null ? 0 : infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return infoList == null ? null : infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(UserAndMeActivity.this).inflate(R.layout.userand_item, null);
                holder.tvno = (TextView) convertView.findViewById(R.id.tvno);
                holder.tvname = (TextView) convertView.findViewById(R.id.tvname);
                holder.tvdata = (TextView) convertView.findViewById(R.id.tvdata);
                holder.tvphone = (TextView) convertView.findViewById(R.id.tvphone);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HuiYinfo info = infoList.get(position);
            // Row numbers count from 1, so position 0 shows 1.
            holder.tvno.setText(String.valueOf(position + 1));
            holder.tvname.setText(info.username);
            holder.tvdata.setText(info.usertime);
            holder.tvphone.setText(info.userphone);
            return convertView;

        }
    }

    class ViewHolder {
        private TextView tvphone;
        private TextView tvno;
        private TextView tvname;
        private TextView tvdata;
    }
}
