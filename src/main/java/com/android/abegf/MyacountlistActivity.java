/*
 * Shows a paged list of the merchant's withdrawal records with a record count and amount summary,
 * filtered by a start date and an end date picked from two dialogs. getjfen starts a worker thread
 * that calls getJifenList to post the query and parse the rows. All results come back to the UI
 * thread as messages to handler, and only handler changes the list, the adapter and the summary
 * views. currentPageIndex is shared state: refresh, search and the first load reset it to 1, each
 * page the handler accepts advances it by one, and load-more requests whatever page it points to.
 * isold, read from the launching intent, picks which endpoint and parameters are sent.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.listener.Settlement;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyacountlistActivity extends BaseActivity{


    private TextView sum_price, rel_price;
    private ListView noticelist;
    /**
     * Next page to request, starting at 1; also compared against each reply's page number so that
     * late replies for an older page are dropped.
     */
    private int currentPageIndex = 1;
    private ImageButton about_back;
    private ImageButton search_merchant;
    private SmartRefreshLayout refreshLayout;

    /**
     * Full response of the last successful query; the worker thread writes it before posting
     * 0X1004 so the handler can read totalRecords and priceSum from it.
     */
    private JSONObject jsonObject;
    private EditText check_date_1, check_date_2;
    /**
     * returnmsg of the last response, shown by the 0x1002 toast when it is not empty.
     */
    private String errorLog;

    /**
     * Backing list shared with Myadapter; it is only changed on the UI thread inside handler.
     */
    private List<Settlement> YxInfos = new ArrayList<Settlement>();
    private Myadapter myadapter;

    /**
     * Defaults to true when the intent has no isold extra; true sends mc_id to the first endpoint,
     * false sends the phone number as uname to the second.
     */
    private boolean isold=true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myacount_main);
        StatusBarUtil.setTransparent(this);

        isold = getIntent().getBooleanExtra("isold", true);
        onResume();

        sum_price = (TextView) findViewById(R.id.sum_price);
        rel_price = (TextView) findViewById(R.id.rel_price);
        noticelist = (ListView) findViewById(R.id.noticelist);
        myadapter = new Myadapter(YxInfos);

        refreshLayout = findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 so the handler clears the old rows before
                // adding the new ones.
                currentPageIndex = 1;
                getjfen();
                // The spinner closes right away; the request itself finishes later on the worker
                // thread.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No reset here: the page number already points one past the last page the handler
                // accepted.
                getjfen();
                refreshLayout.finishLoadMore();
            }
        });

        search_merchant = (ImageButton) findViewById(R.id.search_merchant);
        search_merchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new search with the current date fields starts again from page 1.
                currentPageIndex = 1;
                getjfen();
            }

        });

        about_back = (ImageButton) findViewById(R.id.about_back);
        about_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        check_date_1 = (EditText) findViewById(R.id.check_date_1);
        check_date_2 = (EditText) findViewById(R.id.check_date_2);
        check_date_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date as seen in GMT+8.
                Time time = new Time("GMT+8");
                time.setToNow(); //取得系统时间
                DatePickerDialog dateDlg = new DatePickerDialog(MyacountlistActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at 0, so one is added; the branches zero-pad
                        // month and day to two digits, e.g. monthOfYear 2 and dayOfMonth 5 give
                        // year-03-05.
                        int thismo = monthOfYear + 1;
                        if (thismo < 10 && dayOfMonth < 10) {
                            check_date_1.setText(year + "-0" + thismo + "-0" + dayOfMonth);
                        } else if (thismo >= 10 && dayOfMonth < 10) {
                            check_date_1.setText(year + "-" + thismo + "-0" + dayOfMonth);
                        } else if (thismo < 10 && dayOfMonth >= 10) {
                            check_date_1.setText(year + "-0" + thismo + "-" + dayOfMonth);
                        } else {
                            check_date_1.setText(year + "-" + thismo + "-" + dayOfMonth);
                        }
                    }
                }, time.year, time.month, time.monthDay);
                dateDlg.show();

            }
        });
        check_date_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Time time = new Time("GMT+8");
                time.setToNow(); //取得系统时间
                DatePickerDialog dateDlg = new DatePickerDialog(MyacountlistActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Same zero-padded year-month-day text as the start date, written into the
                        // field sent as endTime.
                        int thismo = monthOfYear + 1;
                        if (thismo < 10 && dayOfMonth < 10) {
                            check_date_2.setText(year + "-0" + thismo + "-0" + dayOfMonth);
                        } else if (thismo >= 10 && dayOfMonth < 10) {
                            check_date_2.setText(year + "-" + thismo + "-0" + dayOfMonth);
                        } else if (thismo < 10 && dayOfMonth >= 10) {
                            check_date_2.setText(year + "-0" + thismo + "-" + dayOfMonth);
                        } else {
                            check_date_2.setText(year + "-" + thismo + "-" + dayOfMonth);
                        }

                    }
                }, time.year, time.month, time.monthDay);
                dateDlg.show();
            }
        });
        // First load of page 1, using whatever the date fields hold at start.
        currentPageIndex = 1;
        getjfen();

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message closes the loading dialog shown by getjfen, whatever the outcome.
            ProgressUtil.dismiss();
            switch (msg.what) {
                case 0x1000:
                    // arg1 is the page the worker asked for; if currentPageIndex has moved since,
                    // e.g. a refresh reset it to 1 while page 3 was loading, the stale page is
                    // ignored.
                    if (msg.arg1 != currentPageIndex) {
                        break;
                    }
                    if (currentPageIndex == 1) {
                        YxInfos.clear();
                    }
                    YxInfos.addAll((List<Settlement>) msg.obj);
                    // On page 1 a new adapter is set over the same list; later pages only notify
                    // the existing adapter.
                    if (currentPageIndex == 1) {
                        myadapter = new Myadapter(YxInfos);
                        noticelist.setAdapter(myadapter);
                        myadapter.notifyDataSetChanged();
                    } else {
                        myadapter.notifyDataSetChanged();
                    }
                    // Advances only after a page is accepted, so an empty or failed load-more asks
                    // for the same page again next time.
                    currentPageIndex += 1;
                    break;

                case 0x1001:
                    Toast.makeText(MyacountlistActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                    break;
                case 0x1002:
                    Toast.makeText(MyacountlistActivity.this, TextUtil.isEmpty(errorLog) ? "请检查网络连接!" : errorLog, Toast.LENGTH_SHORT).show();
                    break;
                // Empty first page: the list is emptied and a no-records toast is shown.
                case 0X1003:
                    YxInfos.clear();
                    myadapter.notifyDataSetChanged();
                    Toast.makeText(MyacountlistActivity.this, "暂无记录", Toast.LENGTH_SHORT).show();
                    break;
                // Fills the summary labels from the latest successful response; this message is
                // posted before the rows message, so it is handled first.
                case 0X1004:
                    sum_price.setText(jsonObject.optString("totalRecords") + "笔");
                    rel_price.setText("金额:￥" + jsonObject.optString("priceSum"));
                    break;
                default:
                    break;
            }
        }
    };


    private void getjfen() {
        ProgressUtil.show(this, "正在加载中，请稍后...");
        // Captures the page number now so the handler can tell whether the reply still matches
        // currentPageIndex.
        final int pageIndex = currentPageIndex;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Settlement> data = getJifenList();
                    // An empty list means no rows: past page 1 it is the end of the list, on page
                    // 1 nothing matched; a returncode other than 00 also ends up here.
                    if (data != null && data.size() > 0) {
                        handler.obtainMessage(0x1000, pageIndex, 0, data).sendToTarget();
                    } else {
                        if (currentPageIndex != 1) {
                            handler.sendEmptyMessage(0x1001);
                        } else {
                            handler.sendEmptyMessage(0x1003);
                        }

                    }
                } catch (Exception e) {
                    // Network and parsing failures become 0x1002, which shows errorLog if one was
                    // read, otherwise a network hint.
                    e.printStackTrace();
                    handler.sendEmptyMessage(0x1002);
                }

            }
        }).start();

    }

    /**
     * Runs on the worker thread: builds the request for currentPageIndex with 20 rows per page and
     * both date fields, posts it and turns each resData entry into a Settlement. Rows come back
     * only for returncode 00; any other code gives an empty list, and a missing returncode or
     * returnmsg key throws JSONException.
     */
    public List<Settlement> getJifenList() throws IOException,
            JSONException {
        List<Settlement> data = new ArrayList<Settlement>();
        Map<String, String> param = new HashMap<String, String>();
        String url = "";

        if (isold) {
            url = "hmgf/gfappback/showMcWithdrawApplyAllNew.do";
            param.put("mc_user_id", mc_user_id);
            param.put("mc_id", mc_id);
        } else {
            url = "hmgf/gfappback/showPlatXlsMcWithdrawApplyAllV2_5.do";
            param.put("mc_user_id", mc_user_id);
            param.put("uname", mc_user_phone);
        }
        param.put("pageNo", currentPageIndex + "");
        param.put("pagesize", "20");
        param.put("startTime", check_date_1.getText().toString());
        param.put("endTime", check_date_2.getText().toString());
        JSONObject reseult = HttpUtil.post(url, param);

        String returncode = reseult.getString("returncode");
        // Stored before the code is checked; the 0x1002 toast shows it if a later step throws.
        errorLog = reseult.getString("returnmsg");
        if (returncode.equals("00")) {
            jsonObject = reseult;
            // Posted before the rows are parsed, so the summary updates even when this page has no
            // rows.
            handler.sendEmptyMessage(0X1004);
            JSONArray rewards = reseult.optJSONArray("resData");
            for (int i = 0; i < rewards.length(); i++) {
                JSONObject rewardsInfo = rewards.optJSONObject(i);
                Settlement item = new Settlement(rewardsInfo);
                data.add(item);
            }
        }

        return data;
    }


    /**
     * Holds the activity's own list object, so rows the handler adds show up once
     * notifyDataSetChanged is called.
     */
    class Myadapter extends BaseAdapter {
        private List<Settlement> infoList;

        public Myadapter(List<Settlement> orderLists) {
            this.infoList = new ArrayList<Settlement>();
            this.infoList = orderLists;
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
        public long getItemId(int place) {
            return place;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a view and ViewHolder are built only when convertView is null,
            // otherwise the holder kept in its tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MyacountlistActivity.this).inflate(
                        R.layout.myacountlist_item, null);
                holder.usertime = (TextView) convertView.findViewById(R.id.tvtime);
                holder.money = (TextView) convertView.findViewById(R.id.tvmoney);
                holder.userstarts = (TextView) convertView.findViewById(R.id.tvstatuse);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Settlement info = infoList.get(position);
            holder.usertime.setText("提现时间:" + info.data);
            // HTML text in two colours: the label in dark grey and the amount with its 元 suffix in
            // red.
            String money = "<font color=\"#353535\">"
                    + "提现金额:" + "税后 " + "</font>"
                    + "<font color=\"#fe0000\">" + info.money + "元" + "</font>";
            holder.money.setText(Html.fromHtml(money));
            // status 1 is shown as success, 2 as failure and 0 as pending, each with its own text
            // and colour.
            if (info.status.equals("1")) {
                holder.userstarts.setText("提现成功");
                holder.userstarts.setTextColor(getResources().getColor(R.color.odersuce));
            } else if (info.status.equals("2")) {
                holder.userstarts.setText("提现失败");
                holder.userstarts.setTextColor(getResources().getColor(R.color.odererror));
            } else if (info.status.equals("0")){
                holder.userstarts.setText("申请中");
                holder.userstarts.setTextColor(getResources().getColor(R.color.text_color));
            }


            return convertView;
        }

    }

    ;

    /**
     * Caches the row's text views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView usertime, money, userstarts,
                userphone;
    }

}
