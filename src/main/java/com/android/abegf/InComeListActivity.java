/*
 * Shows a paged list of income or turnover records for a seller, with a summary bar above it and a
 * filter popup for time range, type and merchant. Loads run on plain worker threads that call
 * HttpUtil.post and hand their results to the main-thread handler by message code. 4096 fills the
 * summary, 4097 adds a page of rows, 4101 reports no more rows, 8193 opens the filter popup and
 * 36865 reports an error. The intent extras listtype and isold choose the endpoint, title, summary
 * layout and row layout. The filter fields shoptype, choseshopid, startdata and enddata are shared
 * by the popup handlers and by getSearchlist, which reads them on the next load.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.hkmjgf.adapter.BaseListAdapter;
import com.android.hkmjgf.bean.IncomeItem;
import com.android.camera.listener.ShopInfo;
import com.android.camera.listener.GoodsType;
import com.android.camera.util.DateDialogs;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.MyGridView;
import com.android.camera.util.PhoneUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
import com.android.hkmjgf.view.LvForScrollView;
import com.android.ibeierbuym.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//总收入明细、收入明细、总营业额明细
public class InComeListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Finishes the activity when tapped; it is wired in initViews and handled in onClick.
     */
    private Button backBtn;
    /**
     * Pull-to-refresh reloads from page 1, and load-more fetches the page in pageIndex.
     */
    private SmartRefreshLayout refreshLayout;
    private TextView tvtitle, tvsumincome, tvsummoney, tvchose, tvsumnum;
    /**
     * Rows shown by the list adapter; page 1 replaces its contents and later pages append to it.
     */
    private List<IncomeItem> searchList = new ArrayList<IncomeItem>();
    /**
     * 1-based page number sent as pageNo; the handler increments it only after a non-empty page
     * arrives, so a failed or empty load-more asks for the same page again.
     */
    private int pageIndex = 1;
    private ListView comelistv;
    private BaseListAdapter<IncomeItem> adapter;
    /**
     * listtype comes from the intent and selects the summary and row layout (1, 2 or 3); datatype
     * is the quick date range picked in the popup, 0 to 3 for tvdata1 to tvdata4.
     */
    private int listtype, datatype;//标记是从哪个页面进如
    /**
     * Read from the intent; when true the old endpoints, oldType/oldTime fields and merchant
     * picker are used, otherwise the newer account endpoint and note/time fields.
     */
    private boolean isold = true;

    /**
     * Built on the main thread with the no-argument constructor, so it runs on the main looper and
     * worker threads may post to it; every message first dismisses the progress dialog.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressUtil.dismiss();
            switch (msg.what) {
                // Summary message, sent by getSearchlist before it parses the rows, so it reads
                // the shared result field that the worker has just set.
                case 4096:
                    if (result == null || result.length() <= 0) {

                    } else {
                        // Type 1 shows record count and total income in the two main summary views
                        // and hides the separate count view.
                        if (listtype == 1) {
                            tvsumnum.setVisibility(View.GONE);
                            if (TextUtil.isEmpty(result.optString("totalRecords"))) {
                                tvsumincome.setText("共：0笔");
                            } else {
                                tvsumincome.setText("共：" + result.optString("totalRecords") + "笔");
                            }
                            if (TextUtil.isEmpty(result.optString("totalIncome"))) {
                                tvsummoney.setText("总收入：￥ 0.0");
                            } else {
                                tvsummoney.setText("总收入：￥" + TextUtil.formatPrice(result.optString("totalIncome")));
                            }
                        } else if (listtype == 2) {
                            // Type 2 moves the count into tvsumnum so the two main views can show
                            // total income and total turnover together.
                            tvsumnum.setVisibility(View.VISIBLE);
                            tvsumnum.setText("共：" + result.optString("totalRecords") + "笔");
                            if (TextUtil.isEmpty(result.optString("totalIncome"))) {
                                tvsumincome.setText("总收入：￥ 0.0");
                            } else {
                                tvsumincome.setText("总收入：￥" + TextUtil.formatPrice(result.optString("totalIncome")));
                            }
                            if (TextUtil.isEmpty(result.optString("totalSum"))) {
                                tvsummoney.setText("总营业额：￥ 0.0");
                            } else {
                                tvsummoney.setText("总营业额：￥" + TextUtil.formatPrice(result.optString("totalSum")));
                            }

                        } else if (listtype == 3) {
                            // Type 3 shows count and total turnover. Any other listtype, such as
                            // the default -1 when the extra is missing, leaves the summary
                            // untouched.
                            tvsumnum.setVisibility(View.GONE);
                            if (TextUtil.isEmpty(result.optString("totalRecords"))) {
                                tvsumincome.setText("共：0笔");
                            } else {
                                tvsumincome.setText("共：" + result.optString("totalRecords") + "笔");
                            }
                            if (TextUtil.isEmpty(result.optString("totalSum"))) {
                                tvsummoney.setText("总营业额：￥ 0.0");
                            } else {
                                tvsummoney.setText("总营业额：￥" + TextUtil.formatPrice(result.optString("totalSum")));
                            }
                        }

                    }
                    break;
                // Page data: msg.obj is the non-empty list built by getSearchlist.
                case 4097://有数据返回时
                    // Page 1 starts a fresh list so a refresh or new search does not keep rows
                    // from an earlier query.
                    if (pageIndex == 1) {
                        searchList.clear();
                    }
                    searchList.addAll((List<IncomeItem>) msg.obj);
                    if (pageIndex == 1) {
                        // On page 1 a new adapter is bound to the list; later pages only notify
                        // the existing one, which is why adapter is never null when pageIndex is
                        // above 1.
                        adapter = new BaseListAdapter<IncomeItem>(searchList, R.layout.incomelist_item) {
                            @Override
                            public void bindView(ListViewHolder holder, IncomeItem obj) {
                                // Old mode labels the row with oldType, new mode with newType.
                                if (isold) {
                                    holder.setText2(R.id.tvtype, obj.oldType);
                                } else {
                                    holder.setText2(R.id.tvtype, obj.newType);
                                }
                                // Type 3 rows show turnover as HTML with a grey label and red
                                // amount, and hide the note line.
                                if (listtype == 3) {
                                    holder.setText2(R.id.tvincome, Html.fromHtml("<font color=\"#353535\">营业额: </font><font color=\"#fe0000\">￥" +
                                            obj.turnover + "</font>"));
                                    holder.setVisibility2(R.id.tvinote, View.GONE);
                                    holder.setText2(R.id.tvtime, obj.oldTime);
                                } else {
                                    // Old mode shows income with a coloured label and oldTime; new
                                    // mode shows the note, a plain amount and time.
                                    if (isold) {
                                        holder.setText2(R.id.tvincome, Html.fromHtml("<font color=\"#353535\">   收入: </font><font color=\"#fe0000\">￥" +
                                                obj.income + "</font>"));
                                        holder.setVisibility2(R.id.tvinote, View.GONE);
                                        holder.setText2(R.id.tvtime, obj.oldTime);
                                    } else {
                                        holder.setVisibility2(R.id.tvinote, View.VISIBLE);
                                        holder.setText2(R.id.tvinote, obj.note);
                                        holder.setText2(R.id.tvincome, "￥" + obj.income);
                                        holder.setText2(R.id.tvtime, obj.time);
                                    }
                                }

                                // The phone number is passed through PhoneUtil.formatPhone before
                                // display in every mode.
                                holder.setText2(R.id.tvphone, PhoneUtil.formatPhone(obj.phone));

                            }
                        };
                        comelistv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Moves to the next page, e.g. after page 1 arrives with 10 rows, the next
                    // load-more sends pageNo 2.
                    pageIndex++;
                    break;
                // Sent when a later page comes back empty; rows already shown are kept.
                case 4101://没有更多了
                    ToastUtil.show(InComeListActivity.this, "没有更多数据了!");
                    break;
                // Filter lists are loaded into typeList and mcList, so the popup can be built from
                // them.
                case 8193://筛选数据加载完成
                    oncreatChoosePop();
                    break;
                // Error path: clears the summary and the rows, then shows the server's returnmsg
                // if there is one or a generic retry message.
                case 36865://请求异常
                    tvsumnum.setText("");
                    tvsumincome.setText("");
                    tvsummoney.setText("");
                    if (adapter != null) adapter.clear();
                    ToastUtil.show(InComeListActivity.this, TextUtil.isEmpty(errorlog) ? "请求异常！请刷新" : errorlog);
                    break;
            }
        }
    };
    /**
     * Last JSON response, written by worker threads and read by the handler for the summary.
     */
    private JSONObject result;
    /**
     * returnmsg of the last response, shown in the error toast.
     */
    private String errorlog;
    //筛选相关数据
    private BaseListAdapter<GoodsType> shoptypeadapter;//类型
    /**
     * Merchant list adapter; each row's highlight follows flagArray at the same index.
     */
    private BaseListAdapter<ShopInfo> mcadapter;//mc
    private LvForScrollView mclistv;
    private MyGridView typegridv;
    private TextView tvreset, tvsearch, tvdata1, tvdata2, tvdata3, tvdata4, tvmcall;
    private PopupWindow popupWindow;
    private ArrayList<GoodsType> typeList;
    private ArrayList<ShopInfo> mcList;
    private EditText check_date_1, check_date_2;
    /**
     * Filter values sent with every list request; empty means no filter. They are cleared each
     * time the popup is opened and on reset.
     */
    private String shoptype = "", choseshopid = "", startdata = "", enddata = "";
    /**
     * One flag per merchant in mcList, parallel by index; at most one is true after a tap in the
     * merchant list.
     */
    private boolean[] flagArray;
    /**
     * True while the filter popup is closed; the tvchose button toggles it and its label.
     */
    private boolean flag = true;
    private LinearLayout mcshowlay;

    /**
     * Reads the mode from the intent, sets the title, wires item clicks and starts the first load
     * of page 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incomelist_main);
        StatusBarUtil.setStatusBar(this);
        // -1 when the extra is absent, which matches no title, endpoint or summary branch.
        listtype = getIntent().getIntExtra("listtype", -1);
        // Defaults to old mode when the caller does not pass isold.
        isold = getIntent().getBooleanExtra("isold", true);
        initViews();
        // Old mode picks one of three titles by listtype; new mode always uses the same income
        // title.
        if (isold) {
            if (listtype == 1) {
                tvtitle.setText("总收入明细");
            } else if (listtype == 2) {
                tvtitle.setText("收入明细");
            } else if (listtype == 3) {
                tvtitle.setText("总营业额明细");
            }
        } else {
            tvtitle.setText("收入明细");
        }

        // Opens the detail screen with the order id, listtype and isold so it can match this
        // list's mode.
        comelistv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                IncomeItem item = (IncomeItem) adapterView.getItemAtPosition(position);
                if (item != null) {
                    // Old mode opens details for every row.
                    if (isold) {
                        Intent intent = new Intent(InComeListActivity.this, InComeListDetailActivity.class);
                        intent.putExtra("Orderid", item.orderId);
                        intent.putExtra("listtype", listtype);
                        intent.putExtra("isold", isold);
                        startActivity(intent);
                    } else {
                        // New mode skips rows whose status is "1"; status must be non-null here
                        // because equals is called on it.
                        if (!item.status.equals("1")) {
                            Intent intent = new Intent(InComeListActivity.this, InComeListDetailActivity.class);
                            intent.putExtra("Orderid", item.orderId);
                            intent.putExtra("listtype", listtype);
                            intent.putExtra("isold", isold);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Progress shows before the first load and is dismissed by whichever message the load
        // sends.
        ProgressUtil.show(this, "请稍后");
        pageIndex = 1;
        getDateThread();

    }

    /**
     * Runs getSearchlist off the main thread and turns its outcome into a message: rows give 4097,
     * an empty result gives 4101 on later pages or 36865 on page 1, and any exception gives 36865.
     */
    public void getDateThread() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    List<IncomeItem> tempList = getSearchlist();
                    // An empty list also covers a non-"00" returncode, since getSearchlist then
                    // returns the empty list it started with.
                    if (tempList != null && tempList.size() > 0) {
                        handler.obtainMessage(4097, tempList).sendToTarget();
                    } else {
                        // pageIndex is read on this worker thread; it is changed only by the main
                        // thread between loads.
                        if (pageIndex != 1) {
                            handler.sendEmptyMessage(4101);
                        } else {
                            handler.sendEmptyMessage(36865);
                        }
                    }

                } catch (Exception e) {
                    handler.sendEmptyMessage(36865);
                }
            }
        }).start();
    }

    /**
     * Builds the request for the current mode, page and filters, posts it and returns the parsed
     * rows. On a "00" returncode it also sends the summary message first; any other code returns
     * an empty list.
     */
    public List<IncomeItem> getSearchlist() throws IOException, JSONException {
        List<IncomeItem> list = new ArrayList<IncomeItem>();
        String url = null;
        SimpleDateFormat sdf_3 = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, String> map = new HashMap<String, String>();
        // Old mode chooses between two endpoints by listtype; new mode uses one endpoint for every
        // listtype.
        if (isold) {
            if (listtype == 1) {
                url = "hmgf/gfappback/sellerOrderIncomeDetail.do";
                // Empty start and end times ask for the whole history. The dates are read from the
                // popup's date fields, which startdata and enddata only mirror.
                if (TextUtil.isEmpty(startdata) || TextUtil.isEmpty(enddata)) {
                    map.put("startTime", "");
                    map.put("endTime", "");//全部的情况 时间传空
                } else {
                    map.put("startTime", check_date_1.getText().toString());
                    map.put("endTime", check_date_2.getText().toString());
                }
            } else if (listtype == 2) {
                // Type 2 uses the same endpoint as type 1 but defaults to today as both start and
                // end when no range is set.
                url = "hmgf/gfappback/sellerOrderIncomeDetail.do";
                if (TextUtil.isEmpty(startdata) || TextUtil.isEmpty(enddata)) {
                    Date date = new Date();
                    map.put("startTime", sdf_3.format(date));
                    map.put("endTime", sdf_3.format(date));//默认的是今天
                } else {
                    map.put("startTime", check_date_1.getText().toString());
                    map.put("endTime", check_date_2.getText().toString());
                }
            } else if (listtype == 3) {
                // Type 3 uses the order endpoint that carries turnover, with empty times meaning
                // all history.
                url = "hmgf/gfappback/sellerOrderDetail.do";
                if (TextUtil.isEmpty(startdata) || TextUtil.isEmpty(enddata)) {
                    map.put("startTime", "");
                    map.put("endTime", "");//全部的情况 时间传空
                } else {
                    map.put("startTime", check_date_1.getText().toString());
                    map.put("endTime", check_date_2.getText().toString());
                }
            }
        } else {
            // New mode uses the account endpoint and the same empty-means-all rule for times.
            url = "hmgf/gfappback/platXlsMcAccountMoneyV2_5.do";
            if (TextUtil.isEmpty(startdata) || TextUtil.isEmpty(enddata)) {
                map.put("startTime", "");
                map.put("endTime", "");//全部的情况 时间传空
            } else {
                map.put("startTime", check_date_1.getText().toString());
                map.put("endTime", check_date_2.getText().toString());
            }
        }

        // Type and merchant filters go out as empty strings when unset.
        map.put("type", shoptype);
        // Fixed page size of 10 rows per request.
        map.put("pagesize", "10");
        map.put("mcId", choseshopid);
        map.put("pageNo", pageIndex + "");
        // mc_user_phone is sent as uname with every list request.
        map.put("uname", mc_user_phone);
        // getString below throws JSONException when returncode or returnmsg is absent, and
        // getDateThread turns that into the error message.
        result = HttpUtil.post(url, map);
        String code = result.getString("returncode");
        errorlog = result.getString("returnmsg");
        // "00" is the success code; the summary message goes out before rows are parsed so the
        // totals can show first.
        if (code.equals("00")) {
            handler.sendEmptyMessage(4096);
            // optJSONArray yields null when resData is absent, and calling length on it throws,
            // which the caller reports as an error.
            JSONArray jsonArray = result.optJSONArray("resData");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = jsonArray.optJSONObject(i);
                IncomeItem incomeItem = new IncomeItem(temp);
                list.add(incomeItem);
            }
        }
        return list;
    }

    /**
     * Binds the title, summary views, list and refresh layout, and wires the back and filter
     * buttons to onClick.
     */
    private void initViews() {
        tvchose = (TextView) findViewById(R.id.tvchose);
        tvchose.setOnClickListener(this);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        tvsumincome = (TextView) findViewById(R.id.tvsumincome);
        tvsummoney = (TextView) findViewById(R.id.tvsummoney);
        tvsumnum = (TextView) findViewById(R.id.tvsumnum);
        comelistv = (ListView) findViewById(R.id.comelistv);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh restarts from page 1; the spinner is closed at once rather than when the
        // worker finishes.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                getDateThread();
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps pageIndex, which the handler already advanced after the last
                // page, so it asks for the next page.
                getDateThread();
                refreshLayout.finishLoadMore();
            }
        });
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
    }

    //获取当前week中的周一
    public static String getMondayOfThisWeek() {
        // Returns the Monday of the current week, treating Sunday as the last day of the week.
        SimpleDateFormat sdf_3 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so after subtracting 1 Monday is 1 and
        // Sunday 0, remapped to 7.
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7;
        // Steps back day_of_week-1 days, e.g. Wednesday (3) goes back 2 days and Sunday (7) goes
        // back 6, both reaching Monday.
        c.add(Calendar.DATE, -day_of_week + 1);
        return sdf_3.format(c.getTime());
    }

    //获取上月的开始日期和结束日期
    private static Map<String, String> getFirstday_Lastday_Month(Date date) {
        //上月
        SimpleDateFormat sdf_3 = new SimpleDateFormat("yyyy-MM-dd");
        // Returns the first and last day of the month before the given date, as "first" and "last"
        // in yyyy-MM-dd.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // For a date in March, c moves into February and lc is set to its day 1, giving "first".
        c.add(Calendar.MONTH, -1);
        Date m = c.getTime();
        GregorianCalendar lc = (GregorianCalendar) Calendar.getInstance();
        lc.setTime(m);
        lc.set(GregorianCalendar.DAY_OF_MONTH, 1);//设置为1号
        String first = sdf_3.format(lc.getTime());
        // Moving c forward a month into March, setting day 1 and subtracting a day gives the last
        // day of February, whatever its length.
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.DAY_OF_MONTH, -1);
        String last = sdf_3.format(c.getTime());
        Map<String, String> map = new HashMap<String, String>();
        map.put("first", first);
        map.put("last", last);

        return map;
    }

    /**
     * Returns day 1 of the current month as yyyy-MM-dd; textchange uses it as the start of the
     * month range.
     */
    private static String getFirstDay() {
        //获取本月第一天
        SimpleDateFormat sdf_3 = new SimpleDateFormat("yyyy-MM-dd");
        Date m = Calendar.getInstance().getTime();
        GregorianCalendar lc = (GregorianCalendar) Calendar.getInstance();
        lc.setTime(m);
        lc.set(GregorianCalendar.DAY_OF_MONTH, 1);//设置为1号,当前日期既为本月第一天
        String first = sdf_3.format(lc.getTime());
        return first;
    }

    /**
     * Returns today's yyyy-MM-dd date with "23:59:59" appended directly after it.
     */
    private static String getLastDay() {
        // 获取当前日期
        SimpleDateFormat localTime = new SimpleDateFormat("yyyy-MM-dd");
        Date date = Calendar.getInstance().getTime();
        String currentTime = localTime.format(date);
        StringBuffer str = new StringBuffer();
        str.append(currentTime).append("23:59:59");
        return str.toString();
    }

    /**
     * 设置屏幕的背景透明度.
     *
     * @param bgAlpha the new background alpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; 1f is fully opaque and is restored when
        // the popup is dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Builds and shows the filter popup once the filter lists have loaded, after first clearing
     * every filter value so the popup starts at its defaults.
     */
    @SuppressLint("InflateParams")
    private void oncreatChoosePop() {
        // Clearing here means a refresh while the popup is open, or before the next search, loads
        // without any filter.
        shoptype = "";
        choseshopid = "";
        startdata = "";
        enddata = "";
        // Inflates a new view and binds the shared filter widget fields to it before the window
        // check below.
        View view = LayoutInflater.from(InComeListActivity.this).inflate(R.layout.choosetype_pop, null);
        IniPopView(view);
        // Only creates and shows a window when none exists; each close path sets popupWindow to
        // null so the next open builds a fresh one.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.AnimBottom1);
            // Without focus the popup leaves the activity's views usable under it; the input mode
            // below still lets the date fields request the keyboard.
            popupWindow.setFocusable(false);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);
            backgroundAlpha(1f);
            // Restores full window opacity whenever the popup closes.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });

            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // Consumes touches outside the popup so they do not dismiss it; it closes only through
            // the filter button, search or destroy.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }
                    return false;
                }
            });

            // Drops down under the filter button with a 40 pixel vertical offset.
            popupWindow.showAsDropDown(tvchose, 0, 40);
        }
    }

    /**
     * Dismisses a popup that is still showing so its window is not left attached after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Looks up the popup's widgets, fills the type grid and merchant list from the loaded data,
     * and routes date, range, reset, all-merchants and search taps to onClick.
     */
    private void IniPopView(View view) {
        check_date_1 = (EditText) view.findViewById(R.id.check_date_1);
        check_date_2 = (EditText) view.findViewById(R.id.check_date_2);
        tvmcall = (TextView) view.findViewById(R.id.tvmcall);
        tvreset = (TextView) view.findViewById(R.id.tvreset);//重置
        tvsearch = (TextView) view.findViewById(R.id.tvsearch);
        tvdata1 = (TextView) view.findViewById(R.id.tvdata1);
        tvdata2 = (TextView) view.findViewById(R.id.tvdata2);
        tvdata3 = (TextView) view.findViewById(R.id.tvdata3);
        tvdata4 = (TextView) view.findViewById(R.id.tvdata4);
        typegridv = (MyGridView) view.findViewById(R.id.typegridv);
        mcshowlay = (LinearLayout) view.findViewById(R.id.mcshowlay);
        // The merchant section is shown only in old mode.
        if (isold) {
            mcshowlay.setVisibility(View.VISIBLE);
        } else {
            mcshowlay.setVisibility(View.GONE);
        }
        mclistv = (LvForScrollView) view.findViewById(R.id.mclistv);
        // Tapping a type highlights that cell, resets the others, and stores its typeid as the
        // type filter.
        typegridv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsType item = (GoodsType) parent.getItemAtPosition(position);
                if (item != null) {
                    // Walks the grid's current child views, so only cells that are currently laid
                    // out are restyled.
                    for (int i = 0; i < typegridv.getChildCount(); i++) {
                        TextView tvtype = (TextView) typegridv.getChildAt(i);
                        if (i == position) {
                            tvtype.setBackgroundResource(R.drawable.ld_check);
                            tvtype.setTextColor(getResources().getColor(R.color.white));
                            shoptype = item.typeid;
                        } else {
                            tvtype.setBackgroundResource(R.drawable.hd_uncheck);
                            tvtype.setTextColor(getResources().getColor(R.color.text_color));
                        }
                    }

                }
            }
        });

        //类型
        if (typeList != null && typeList.size() > 0) {
            // The type grid is set up only when types were loaded; each bind styles position 0 as
            // selected and the rest as unselected.
            shoptypeadapter = new BaseListAdapter<GoodsType>(typeList, R.layout.shoptype_item) {
                @Override
                public void bindView(ListViewHolder holder, GoodsType obj) {
                    holder.setText2(R.id.tvtypename, obj.typename);
                    // Because styling depends only on position, notifying this adapter on reset
                    // puts the highlight back on the first cell.
                    if (holder.getPosition() == 0) {
                        holder.setImageResource2(R.id.tvtypename, R.drawable.ld_check);
                        holder.setTextColor2(R.id.tvtypename, R.color.white);
                    } else {
                        holder.setImageResource2(R.id.tvtypename, R.drawable.hd_uncheck);
                        holder.setTextColor2(R.id.tvtypename, R.color.text_color);
                    }

                }
            };
            typegridv.setAdapter(shoptypeadapter);
            shoptypeadapter.notifyDataSetChanged();
        }
        //mc
        if (mcList != null && mcList.size() > 0) {
            // The merchant list is set up only when merchants were loaded.
            mcadapter = new BaseListAdapter<ShopInfo>(mcList, R.layout.incomemc_item) {
                @Override
                public void bindView(ListViewHolder holder, ShopInfo obj) {
                    holder.setText2(R.id.tvmcname, obj.mc_name);
                    // flagArray and mcList are filled in the same loop in getSXData, so every
                    // position has a flag.
                    if (flagArray[holder.getPosition()]) {
                        holder.setTextColor2(R.id.tvmcname, R.color.basecolor);
                        holder.setVisibility2(R.id.ischeck, View.VISIBLE);
                    } else {
                        holder.setTextColor2(R.id.tvmcname, R.color.text_color);
                        holder.setVisibility2(R.id.ischeck, View.INVISIBLE);
                    }

                }
            };
            mclistv.setAdapter(mcadapter);
            mcadapter.notifyDataSetChanged();
        }
        //mclistv
        mclistv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Selects one merchant: stores its mc_id, un-highlights the all-merchants button and
            // marks only the tapped index in flagArray.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopInfo item = (ShopInfo) parent.getItemAtPosition(position);
                if (item != null) {
                    choseshopid = item.mc_id;
                    tvmcall.setBackgroundResource(R.drawable.hd_uncheck);
                    tvmcall.setTextColor(getResources().getColor(R.color.text_color));
                    for (int i = 0; i < mcList.size(); i++) {
                        if (i == position) {
                            flagArray[i] = true;
                        } else {
                            flagArray[i] = false;
                        }
                    }
                    mcadapter.notifyDataSetChanged();
                }

            }
        });
        // Every tap target in the popup goes through onClick.
        check_date_1.setOnClickListener(this);
        check_date_2.setOnClickListener(this);
        tvmcall.setOnClickListener(this);
        tvreset.setOnClickListener(this);
        tvsearch.setOnClickListener(this);
        tvdata1.setOnClickListener(this);
        tvdata2.setOnClickListener(this);
        tvdata3.setOnClickListener(this);
        tvdata4.setOnClickListener(this);
    }

    /**
     * Shows progress, empties the filter lists on the main thread, then loads them on a worker;
     * any exception is reported as 36865.
     */
    public void getSXDataThread() {
        ProgressUtil.show(InComeListActivity.this, "请稍后");
        // Lists are created on first use and cleared otherwise, so the adapters keep the same list
        // objects across reopenings.
        if (mcList == null) {
            mcList = new ArrayList<ShopInfo>();
        } else {
            mcList.clear();
        }
        if (typeList == null) {
            typeList = new ArrayList<GoodsType>();
        } else {
            typeList.clear();
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    getSXData();
                } catch (Exception e) {
                    handler.sendEmptyMessage(36865);
                }
            }
        }).start();
    }

    /**
     * Fetches the merchant and type options for the filter, fills mcList, typeList and flagArray,
     * and sends 8193 on success or 36865 otherwise.
     */
    public void getSXData() throws IOException, JSONException {
        String url = "";
        Map<String, String> map = new HashMap<String, String>();
        // Old and new modes use different condition endpoints; both send only uname.
        if (isold) {
            url = "hmgf/gfappback/getBrushCondition.do";
        } else {
            url = "hmgf/gfappback/getPlatXlsMcBrushConditionV2_5.do";
        }
        map.put("uname", mc_user_phone);

        result = HttpUtil.post(url, map);
        String code = result.getString("returncode");
        errorlog = result.getString("returnmsg");
        if (code.equals("00")) {

            // flagArray is replaced only when the response has merchants, and every flag starts
            // false so no merchant is pre-selected.
            JSONArray mcarrany = result.optJSONArray("mcs");
            if (mcarrany != null && mcarrany.length() > 0) {
                flagArray = new boolean[mcarrany.length()];
                for (int i = 0; i < mcarrany.length(); i++) {
                    flagArray[i] = false;
                    JSONObject temp = mcarrany.optJSONObject(i);
                    ShopInfo item = new ShopInfo(temp);
                    mcList.add(item);
                }
            }
            // Types come from the "typys" key of the response.
            JSONArray typearrany = result.optJSONArray("typys");
            if (typearrany != null && typearrany.length() > 0) {
                for (int i = 0; i < typearrany.length(); i++) {
                    JSONObject temp = typearrany.optJSONObject(i);
                    GoodsType item = new GoodsType(temp);
                    typeList.add(item);
                }
            }
            // The popup is opened on the main thread only after both lists are filled.
            handler.sendEmptyMessage(8193);

        } else {
            // A non-"00" code shows returnmsg through the error path and clears the list.
            handler.sendEmptyMessage(36865);
        }
    }

    /**
     * Dispatches every button in the activity and the popup by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.check_date_1:
                DateDialogs.showDatePicker(InComeListActivity.this, check_date_1);
                break;
            case R.id.check_date_2:
                DateDialogs.showDatePicker(InComeListActivity.this, check_date_2);
                break;
            // Toggles the filter: when closed it loads filter data, which opens the popup via
            // 8193, and when open it dismisses the popup without running a search.
            case R.id.tvchose:
                if (flag) {
                    flag = false;
                    getSXDataThread();
                    tvchose.setText("关闭筛选");
                } else {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    flag = true;
                    tvchose.setText("筛选");
                }
                break;
            // The four range buttons set datatype 0 to 3 and let textchange fill the date fields:
            // all, this week, this month, this year.
            case R.id.tvdata1://全部
                datatype = 0;
                textchange();
                break;
            case R.id.tvdata2:
                datatype = 1;
                textchange();
                break;
            case R.id.tvdata3:
                datatype = 2;
                textchange();
                break;
            case R.id.tvdata4:
                datatype = 3;
                textchange();
                break;
            // Highlights the all-merchants button and clears every merchant flag.
            case R.id.tvmcall:
                tvmcall.setBackgroundResource(R.drawable.ld_check);
                tvmcall.setTextColor(getResources().getColor(R.color.white));
                for (int i = 0; i < mcList.size(); i++) {
                    flagArray[i] = false;
                }
                if (mcadapter != null) mcadapter.notifyDataSetChanged();
                break;
            // Resets all filters: clears the values, restores the all-merchants and first-type
            // highlights, and selects the all-time range.
            case R.id.tvreset:
                shoptype = "";
                choseshopid = "";
                startdata = "";
                enddata = "";
                tvmcall.setBackgroundResource(R.drawable.ld_check);
                tvmcall.setTextColor(getResources().getColor(R.color.white));
                for (int i = 0; i < mcList.size(); i++) {
                    flagArray[i] = false;
                }
                if (mcadapter != null) mcadapter.notifyDataSetChanged();
                // Notifying rebinds the grid so the first type cell is highlighted again.
                if (shoptypeadapter != null) shoptypeadapter.notifyDataSetChanged();//全部
                datatype = 0;
                textchange();
                break;
            case R.id.tvsearch:
                // When IsrealData reports the two dates as invalid, an alert says the end must not
                // be before the start and no search runs.
                if (IsrealData(check_date_1.getText().toString(), check_date_2.getText().toString())) {
                    ShowAlter("温馨提示", "结束时间不应小于开始时间", "", "确定", false, 0);
                } else {
                    // Closes the popup before loading so the new results are visible.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    // Copies the date fields into startdata and enddata; getSearchlist uses the
                    // dates only when both are non-empty.
                    startdata = check_date_1.getText().toString();
                    enddata = check_date_2.getText().toString();
                    flag = true;
                    tvchose.setText("筛选");
                    // A search always starts over at page 1 so the handler replaces the current
                    // rows.
                    pageIndex = 1;
                    getDateThread();
                }
                break;
        }
    }

    // 设置时间
    private void textchange() {
        // Fills both date fields for the chosen quick range, ending today, copies them into
        // startdata and enddata, and highlights the matching range button.
        Date date = new Date();
        SimpleDateFormat sdf_3 = new SimpleDateFormat("yyyy-MM-dd");
        // Range 0 empties both dates, so getSearchlist sends empty times and loads all history.
        if (datatype == 0) {
            tvdata1.setTextColor(getResources().getColor(R.color.white));
            tvdata2.setTextColor(getResources().getColor(R.color.text_color));
            tvdata3.setTextColor(getResources().getColor(R.color.text_color));
            tvdata4.setTextColor(getResources().getColor(R.color.text_color));
            tvdata1.setBackgroundResource(R.drawable.ld_check);
            tvdata2.setBackgroundResource(R.drawable.hd_uncheck);
            tvdata3.setBackgroundResource(R.drawable.hd_uncheck);
            tvdata4.setBackgroundResource(R.drawable.hd_uncheck);

            check_date_1.setText("");
            check_date_2.setText("");

            startdata = check_date_1.getText().toString();
            enddata = check_date_2.getText().toString();
        } else if (datatype == 1) {
            // Range 1 runs from the Monday of this week to today.
            check_date_1.setText(InComeListActivity.getMondayOfThisWeek());
            check_date_2.setText(sdf_3.format(date));

            startdata = check_date_1.getText().toString();
            enddata = check_date_2.getText().toString();

            tvdata1.setTextColor(getResources().getColor(R.color.text_color));
            tvdata2.setTextColor(getResources().getColor(R.color.white));
            tvdata3.setTextColor(getResources().getColor(R.color.text_color));
            tvdata4.setTextColor(getResources().getColor(R.color.text_color));
            tvdata1.setBackgroundResource(R.drawable.hd_uncheck);
            tvdata2.setBackgroundResource(R.drawable.ld_check);
            tvdata3.setBackgroundResource(R.drawable.hd_uncheck);
            tvdata4.setBackgroundResource(R.drawable.hd_uncheck);
        } else if (datatype == 2) {
            // Range 2 runs from day 1 of the current month to today.
            check_date_1.setText(InComeListActivity.getFirstDay());
            check_date_2.setText(sdf_3.format(date));
            startdata = check_date_1.getText().toString();
            enddata = check_date_2.getText().toString();
            tvdata1.setTextColor(getResources().getColor(R.color.text_color));
            tvdata2.setTextColor(getResources().getColor(R.color.text_color));
            tvdata3.setTextColor(getResources().getColor(R.color.white));
            tvdata4.setTextColor(getResources().getColor(R.color.text_color));
            tvdata1.setBackgroundResource(R.drawable.hd_uncheck);
            tvdata2.setBackgroundResource(R.drawable.hd_uncheck);
            tvdata3.setBackgroundResource(R.drawable.ld_check);
            tvdata4.setBackgroundResource(R.drawable.hd_uncheck);
        } else if (datatype == 3) {
            SimpleDateFormat sdf_3_2 = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cl = Calendar.getInstance();
            // DAY_OF_YEAR 1 is 1 January of the current year, so range 3 runs from then to today.
            cl.set(Calendar.DAY_OF_YEAR, 1);//本年第一天
            Date dateyear = cl.getTime();

            check_date_1.setText(sdf_3_2.format(cl.getTime()));
            check_date_2.setText(sdf_3_2.format(date));
            startdata = check_date_1.getText().toString();
            enddata = check_date_2.getText().toString();
            tvdata1.setTextColor(getResources().getColor(R.color.text_color));
            tvdata2.setTextColor(getResources().getColor(R.color.text_color));
            tvdata3.setTextColor(getResources().getColor(R.color.text_color));
            tvdata4.setTextColor(getResources().getColor(R.color.white));
            tvdata1.setBackgroundResource(R.drawable.hd_uncheck);
            tvdata2.setBackgroundResource(R.drawable.hd_uncheck);
            tvdata3.setBackgroundResource(R.drawable.hd_uncheck);
            tvdata4.setBackgroundResource(R.drawable.ld_check);
        }
    }
}
