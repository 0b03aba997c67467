/*
 * Lists the merchant's members 20 per page, filtered by a start date, an end date and a name typed
 * into the search box. Tapping a row opens UserdetailActivity for that member. getjfen shows a
 * progress dialog and runs getJifenList on a new thread, which reads the filter fields and posts
 * the request. The outcome goes back as a message to handler on the main thread, which merges or
 * clears HuiYinfos and refreshes the adapter. currentPageIndex is shared state: refresh, search
 * and start-up reset it to 1, the request sends it as pageNo, and only a non-empty page advances
 * it.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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

public class UserlistActivity extends BaseActivity {

    private ImageButton about_back;
    private SmartRefreshLayout refreshLayout;
    private ListView noticelist;

    private EditText check_date_1, check_date_2, input_search;
    private Button adduserbtn;
    private ImageButton search_merchant;

    private Myadapter myadapter;
    /**
     * Holds returnmsg from the last response. It is shown only when a load ends in an exception,
     * and a network hint is shown instead when it is empty.
     */
    private String errorLog;
    boolean mFlag = false;
    /**
     * Next page to request. It starts at 1 and becomes 2 after page 1 loads, so a load-more then
     * asks for pageNo=2.
     */
    private int currentPageIndex = 1;
    /**
     * Backing list that the adapter keeps by reference. Clearing or appending here and then
     * calling notifyDataSetChanged is what changes the rows.
     */
    private List<HuiYinfo> HuiYinfos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userlist_main);

        onResume();
        adduserbtn = (Button) findViewById(R.id.adduserbtn);
        noticelist = (ListView) findViewById(R.id.noticelist);
        // Not set on the ListView yet; the handler attaches an adapter when page 1 arrives.
        myadapter = new Myadapter(HuiYinfos);
        noticelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UserlistActivity.this, UserdetailActivity.class);
                // getItemAtPosition goes through the adapter's getItem, so the tapped row's own
                // HuiYinfo is sent. UserdetailActivity reads it back under the same key with
                // getSerializableExtra.
                intent.putExtra("huiYinfo", (HuiYinfo) parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, so the handler replaces the rows rather than
                // appending.
                currentPageIndex = 1;
                getjfen();
                // The fetch runs on its own thread, so the indicator closes at once and the rows
                // change later through the handler.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more keeps currentPageIndex, which already points past the last page
                // loaded.
                getjfen();
                refreshlayout.finishLoadMore();
            }
        });

        search_merchant = (ImageButton) findViewById(R.id.search_merchant);
        search_merchant.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Search restarts at page 1 so the results of the new filter replace the current
                // rows instead of being appended.
                currentPageIndex = 1;
                getjfen();
            }
        });
        about_back = (ImageButton) findViewById(R.id.about_back);
        about_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserlistActivity.this.finish();
            }
        });

        check_date_1 = (EditText) findViewById(R.id.check_date_1);
        check_date_2 = (EditText) findViewById(R.id.check_date_2);
        check_date_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Seeds the picker with today's date in GMT+8. Time.month is zero-based like the
                // picker's month, so the two match.
                Time time = new Time("GMT+8");
                time.setToNow();

                DatePickerDialog dialog = new DatePickerDialog(UserlistActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so 1 is added, and a month or day
                                // below 10 gets a leading zero. For example, month index 2 and day
                                // 5 give the year followed by -03-05, and that text is sent as
                                // startTime.
                                if (monthOfYear + 1 < 10 && dayOfMonth < 10) {
                                    check_date_1.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth + "");
                                } else if (monthOfYear + 1 >= 10 && dayOfMonth < 10) {
                                    check_date_1.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth + "");
                                } else if (monthOfYear + 1 < 10 && dayOfMonth >= 10) {
                                    check_date_1.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth + "");
                                } else {
                                    check_date_1.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + "");
                                }
                            }
                        }, time.year, time.month, time.monthDay);
                dialog.show();
            }
        });

        check_date_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same picker seeding as for check_date_1.
                Time time = new Time("GMT+8");
                time.setToNow();

                DatePickerDialog dialog = new DatePickerDialog(UserlistActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Same zero-padding as check_date_1, but the result fills
                                // check_date_2, which is sent as endTime.
                                if (monthOfYear + 1 < 10 && dayOfMonth < 10) {
                                    check_date_2.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth + "");
                                } else if (monthOfYear + 1 >= 10 && dayOfMonth < 10) {
                                    check_date_2.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth + "");
                                } else if (monthOfYear + 1 < 10 && dayOfMonth >= 10) {
                                    check_date_2.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth + "");
                                } else {
                                    check_date_2.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + "");
                                }
                            }
                        }, time.year, time.month, time.monthDay);
                dialog.show();
            }
        });
        input_search = (EditText) findViewById(R.id.input_search);

        currentPageIndex = 1;
        getjfen();
    }

    /**
     * Loads page currentPageIndex off the main thread and reports the outcome to handler by
     * message code. It sends 4096 with the page list, 4097 for an empty later page, 4099 for an
     * empty first page, and 4098 for any exception.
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
            // Dismissed for every code, so each finished load closes the dialog that getjfen
            // opened.
            ProgressUtil.dismiss();
            switch (msg.what) {
                case 4096:
                    List<HuiYinfo> pageList = (List<HuiYinfo>) msg.obj;
                    // Page 1 replaces the rows; later pages append to them.
                    if (currentPageIndex == 1) {
                        HuiYinfos.clear();
                    }
                    HuiYinfos.addAll(pageList);
                    if (currentPageIndex == 1) {
                        // Page 1 sets a new adapter over the same list, which also attaches it on
                        // the first load.
                        myadapter = new Myadapter(HuiYinfos);
                        noticelist.setAdapter(myadapter);
                        myadapter.notifyDataSetChanged();
                    } else {
                        myadapter.notifyDataSetChanged();
                    }
                    // Advanced only after a non-empty page, so an empty or failed load asks for
                    // the same page next time.
                    currentPageIndex++;
                    break;
                case 4097:
                    Toast.makeText(UserlistActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                    break;
                case 4098:
                    Toast.makeText(UserlistActivity.this, TextUtil.isEmpty(errorLog)?"请检查网络连接!":errorLog, Toast.LENGTH_SHORT).show();
                    break;
                case 4099:
                    // An empty first page also clears the rows, so a search with no matches
                    // empties the list instead of leaving the earlier results.
                    HuiYinfos.clear();
                    myadapter.notifyDataSetChanged();
                    Toast.makeText(UserlistActivity.this, "暂无会员", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Runs on the worker thread and reads the two date fields, the search text and the page number
     * into the request; an empty field is sent as an empty string. When returncode is "00" it
     * builds one HuiYinfo per element of resData. Any other code gives an empty list, which
     * becomes 4097 or 4099. If getString finds no returncode or returnmsg it throws, and the catch
     * in getjfen turns that into 4098.
     */
    public List<HuiYinfo> getJifenList() throws IOException, JSONException {

        List<HuiYinfo> lists = new ArrayList<HuiYinfo>();

        Map<String, String> params = new HashMap<String, String>();
        params.put("startTime", check_date_1.getText().toString());
        params.put("endTime", check_date_2.getText().toString());
        params.put("mc_user_id", mc_user_id);
        params.put("name", input_search.getText().toString());
        params.put("mc_id", mc_id);
        params.put("pageNo", "" + currentPageIndex);
        params.put("pagesize", "20");
        JSONObject jsonObject = HttpUtil.post("hmgf/gfappback/showMcCustomerAll.do", params);
        String returncode = jsonObject.getString("returncode");
        // Read before returncode is checked, so errorLog follows the latest response whether it
        // succeeded or not.
        errorLog = jsonObject.getString("returnmsg");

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
     * Adapter that shares the list passed in rather than copying it, so its rows follow HuiYinfos.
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
                convertView = LayoutInflater.from(UserlistActivity.this).inflate(R.layout.userlist_item, null);
                holder.username = (TextView) convertView.findViewById(R.id.username);
                holder.userphone = (TextView) convertView.findViewById(R.id.userphone);
                holder.usertime = (TextView) convertView.findViewById(R.id.usertime);
                holder.userstarts = (TextView) convertView.findViewById(R.id.userstarts);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HuiYinfo info = infoList.get(position);
            holder.username.setText(info.username);
            holder.userphone.setText(info.userphone);
            holder.usertime.setText(info.usertime);
            // The userstarts column shows last_login_time.
            holder.userstarts.setText(info.last_login_time);
            return convertView;

        }

    }

    class ViewHolder {
        TextView username;
        TextView userbirth;
        TextView userphone;
        TextView userstarts;
        TextView usertime;
    }
}
