/*
 * Lists the user's merchants in two tabs, one sending mcKind 1 and the other mcKind 2, with
 * pull-to-refresh and paged load-more, and opens camera access for a tapped merchant. Tab clicks
 * and onResume go through textchange, which moves the cursor image, resets to page 1 and calls
 * getStoreGoods. That starts a worker thread that posts getShoplist results to the handler, which
 * fills orderList, builds the adapter on page 1 and advances currentPageIndex. Tapping a row's
 * image area runs getcameracount on a thread, which fetches account credentials and logs into the
 * XmSystem SDK before opening the camera list. The fields xlsCount, count and errorlog are written
 * on worker threads and read by the handler on the main thread.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hkmjgf.adapter.BaseListAdapter;
import com.android.camera.listener.ShopInfo;
import com.android.camera.service.ErrorCodeHandler;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.Logger;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
import com.android.ibeierbuym.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.nordaren.core.exception.AnotherUserLoginedException;
import com.nordaren.core.exception.InInitTimeException;
import com.nordaren.core.exception.NotInitException;
import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.IXmAccountManager;
import com.nordaren.core.sysInterface.IXmSystem;
import com.nordaren.core.sysInterface.OnXmListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的商家
 */
public class MyShopActivity extends CamerConnBaseActivity implements View.OnClickListener {
    //售货机
    private TextView tvshj;
    private TextView tvshop;
    private Button backbtn;
    private Button addbtn;
    private ImageView cursor;// 动画图片
    /**
     * Left margin in pixels that centres the cursor image within one half-screen tab; set by
     * InitImageView.
     */
    private int offset = 0;// 动画图片偏移量
    private int bmpW;// 动画图片宽度
    /**
     * Selected tab: 0 sends mcKind 1, any other value sends mcKind 2; it also multiplies the
     * cursor translation in textchange.
     */
    private int mctype;//0售货机=====1经营商家
    /**
     * 1-based page number sent as pageNo; reset to 1 on refresh or tab switch and advanced by one
     * only after a non-empty page is shown.
     */
    private int currentPageIndex = 1;
    private ListView listView2;
    /**
     * Backing list shared with the adapter; it is mutated only inside the handler, on the main
     * thread.
     */
    private ArrayList<ShopInfo> orderList = new ArrayList<>();
    private BaseListAdapter<ShopInfo> adapter;

    private SmartRefreshLayout refreshLayout;
    private String xlsCount;//售货机数量
    private String count;//商家数量
    /**
     * returnmsg of the last list request, shown by the 36865 case when non-empty.
     */
    private String errorlog;

    /***摄像头***************************************************************************************************************/
    IXmAccountManager xmAccountManager;
    /**
     * Set in IniCamer; login uses it, so IniCamer must run before any row's image area is tapped.
     */
    IXmSystem xmSystem;

    @Override
    protected void onResume() {
        super.onResume();
        textchange();
    }

    /**
     * Gets the XmSystem singleton and its account manager, and points the SDK log file at gfhd.log
     * in the external storage root.
     */
    public void IniCamer() {
        xmSystem = XmSystem.getInstance();
        xmAccountManager = xmSystem.xmGetAccountManager();
        File logFile = new File(Environment.getExternalStorageDirectory(), "gfhd.log");
        xmSystem.xmGetLoggerConfiger().setFileName(logFile.getAbsolutePath());
    }

    /***摄像头***************************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myshop_main);
        StatusBarUtil.setStatusBar(this);
        // Falls back to -1 when the extra is absent; then textchange highlights neither tab,
        // shifts the cursor by minus one tab width, and getShoplist sends mcKind 2.
        mctype = getIntent().getIntExtra("mctype", -1);
        initViews();
        IniCamer();
        // Must run before the first textchange in onResume, which reads cursor, offset and bmpW.
        InitImageView();
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //初始化滚动条View
    private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        // The width is taken from the decoded drawable, so it matches the cursor image's own size.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.myshoptabicon).getWidth();//获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // For a 1080-pixel screen and a 100-pixel image, offset is (540 - 100) / 2 = 220, centring
        // the image under the first half-screen tab.
        offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * Overrides the inherited hook; type 3 opens TxInfoActivity and other values are ignored.
     */
    @Override
    public void onclik(int type) {
        if (type == 3) {
            Intent intent = new Intent(MyShopActivity.this, TxInfoActivity.class);
            startActivity(intent);
        }
    }

    private void initViews() {
        tvshj = (TextView) findViewById(R.id.tvshj);
        tvshj.setOnClickListener(this);
        tvshop = (TextView) findViewById(R.id.tvshop);
        tvshop.setOnClickListener(this);
        // The view with id searchbtn acts as the add button and opens AddShopActivity.
        addbtn = (Button) findViewById(R.id.searchbtn);
        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyShopActivity.this, AddShopActivity.class);
                startActivity(intent);
            }
        });
        backbtn = (Button) findViewById(R.id.search_back_btn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView2 = (ListView) findViewById(R.id.orderListView2);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                // Resetting to page 1 makes the handler clear orderList and build a new adapter
                // for the fresh results.
                currentPageIndex=1;
                getStoreGoods();
                // The spinner is stopped right after the thread starts, so it ends before data
                // arrives; the handler updates the list later.
                refresh.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
                // Fetches currentPageIndex as it stands, which the handler already advanced after
                // the last non-empty page.
                getStoreGoods();
                refresh.finishLoadMore();
            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopInfo mcinfo = (ShopInfo) parent.getItemAtPosition(position);
                if (mcinfo != null) {
                    // Only tab 1 rows open the detail screen, and rows with mcstatus "4" are
                    // excluded; those rows get the tvmcinfo button from the adapter instead.
                    if (mctype == 1 && !mcinfo.mcstatus.equals("4")) {
                        Intent intent = new Intent(MyShopActivity.this, MyShopDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mcinfo", mcinfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Runs getShoplist off the main thread and maps the outcome to a handler message: 4097 with a
     * non-empty list, 4101 when a later page comes back empty, 36865 when page 1 is empty or any
     * exception is thrown. For example, an empty page 3 gives 4101, a toast, and the list left as
     * it was.
     */
    private void getStoreGoods() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ShopInfo> orderNo = getShoplist();
                    if (orderNo != null && orderNo.size() > 0) {
                        handler.obtainMessage(4097, orderNo).sendToTarget();
                    } else {
                        if (currentPageIndex != 1) {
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
     * Posts uname, mcKind, pageNo and a page size of 10, and builds one ShopInfo per element of
     * resData; any returncode other than "00" yields an empty list. It stores returnmsg, xlsCount
     * and count in fields for the handler even when the request fails. A missing returncode or
     * returnmsg makes getString throw JSONException, which getStoreGoods turns into 36865.
     */
    public List<ShopInfo> getShoplist() throws IOException, JSONException

    {
        // This local list shadows the orderList field, so the worker thread never touches the
        // adapter's list.
        List<ShopInfo> orderList = new ArrayList<ShopInfo>();
        Map<String, String> params = new HashMap<>();
        params.put("uname", mc_user_phone);
        if (mctype == 0) {
            params.put("mcKind", "1"); //1售货机，2经营商家
        } else {
            params.put("mcKind", "2");
        }
        params.put("pageNo", currentPageIndex + "");
        params.put("pagesize", "10");
        JSONObject jsonObject = HttpUtil.post("hmgf/gfappback/sellerMerchantByMcKind.do", params);
        String returncode = jsonObject.getString("returncode");
        errorlog = jsonObject.getString("returnmsg");
        xlsCount = jsonObject.optString("xlsCount");
        count = jsonObject.optString("count");
        if (returncode.equals("00")) {
            JSONArray array = jsonObject.optJSONArray("resData");
            for (int i = 0; i < array.length(); i++) {
                JSONObject order = array.optJSONObject(i);
                ShopInfo ordera = new ShopInfo(order);
                orderList.add(ordera);
            }
        }
        return orderList;
    }


    @Override
    public void onClick(View v) {
        // Each tab sets mctype and reloads through textchange, which restarts at page 1.
        switch (v.getId()) {//售货机
            case R.id.tvshj:
                mctype = 0;
                textchange();
                break;
            case R.id.tvshop://经营商家
                mctype = 1;
                textchange();
                break;
        }
    }

    private void textchange() {
        // Distance between the two cursor positions: two margins plus the image width, i.e. half
        // the screen; with offset 220 and bmpW 100 it is 540.
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        if (mctype == 0) {
            tvshj.setTextColor(getResources().getColor(R.color.yellow));
            tvshop.setTextColor(getResources().getColor(R.color.text_color));
        } else if (mctype == 1) {
            tvshj.setTextColor(getResources().getColor(R.color.text_color));
            tvshop.setTextColor(getResources().getColor(R.color.yellow));
        }
        // Start and end X are both mctype * one, so the cursor jumps straight to its tab and
        // setFillAfter keeps it there; for mctype 1 and one = 540 it sits 540 pixels right of its
        // start.
        Animation animation = new TranslateAnimation(mctype * one, mctype * one, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        cursor.startAnimation(animation);
        // Dismissed by the handler on whichever message the fetch produces.
        ProgressUtil.show(MyShopActivity.this, "请稍后...");
        currentPageIndex = 1;
        getStoreGoods();
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            ProgressUtil.dismiss();
            switch (msg.what) {
                case 4097:
                    // Page 1 replaces the list; later pages append to it.
                    if (currentPageIndex == 1) {
                        orderList.clear();
                    }
                    orderList.addAll((List<ShopInfo>) msg.obj);
                    if (TextUtil.isEmpty(xlsCount)) {
                        tvshj.setText("售货机(0)");
                    } else {
                        tvshj.setText("售货机(" + xlsCount + ")");
                    }
                    if (TextUtil.isEmpty(count)) {
                        tvshop.setText("商家(0)");
                    } else {
                        tvshop.setText("商家(" + count + ")");
                    }
                    // A new adapter is built only for page 1; later pages reuse it and just
                    // notify, since it wraps the same orderList.
                    if (currentPageIndex == 1) {
                        adapter = new BaseListAdapter<ShopInfo>(orderList, R.layout.mclist_item) {
                            @Override
                            public void bindView(ListViewHolder holder, final ShopInfo mcinfo) {
                                holder.setText2(R.id.tvmcname, mcinfo.mc_name);
                                holder.loadImage(R.id.shopimg, mcinfo.license);

                                holder.setText2(R.id.tvmcadrss, mcinfo.mc_adrss);
                                // A create_time longer than 11 characters shows only its first 10
                                // characters; for example a 19-character value is cut to 10, while
                                // shorter values are shown whole.
                                if (!TextUtil.isEmpty(mcinfo.create_time) && mcinfo.create_time.length() > 11) {
                                    holder.setText2(R.id.tvmcdata, "成立时间：" + mcinfo.create_time.substring(0, 10).toString());
                                } else {
                                    holder.setText2(R.id.tvmcdata, "成立时间：" + mcinfo.create_time);
                                }
                                // Status codes "0" to "4" each set a label and colour; tvmcinfo
                                // stays hidden for every code except "4" on tab 1.
                                if (mcinfo.mcstatus.equals("0")) {
                                    holder.setTextColor2(R.id.tvmcstatuse, R.color.shopingcolor);
                                    holder.setText2(R.id.tvmcstatuse, "启用");
                                    holder.setVisibility2(R.id.tvmcinfo, View.GONE);
                                } else if (mcinfo.mcstatus.equals("1")) {
                                    holder.setTextColor2(R.id.tvmcstatuse, R.color.shopovercolor);
                                    holder.setText2(R.id.tvmcstatuse, "禁用");
                                    holder.setVisibility2(R.id.tvmcinfo, View.GONE);
                                } else if (mcinfo.mcstatus.equals("2")) {
                                    holder.setTextColor2(R.id.tvmcstatuse, R.color.shopdshcolor);
                                    holder.setText2(R.id.tvmcstatuse, "待审核");
                                    holder.setVisibility2(R.id.tvmcinfo, View.GONE);
                                } else if (mcinfo.mcstatus.equals("3")) {
                                    holder.setTextColor2(R.id.tvmcstatuse, R.color.grgray);
                                    holder.setText2(R.id.tvmcstatuse, "审核不通过");
                                    holder.setVisibility2(R.id.tvmcinfo, View.GONE);
                                } else if (mcinfo.mcstatus.equals("4")) {
                                    holder.setTextColor2(R.id.tvmcstatuse, R.color.shopdwszlcolor);
                                    holder.setText2(R.id.tvmcstatuse, "待完善资料");
                                    // On tab 1 the button stores the merchant name and id through
                                    // the inherited editor and opens ComputActivity.
                                    if (mctype == 0) {
                                        holder.setVisibility2(R.id.tvmcinfo, View.GONE);
                                    } else {
                                        holder.setVisibility2(R.id.tvmcinfo, View.VISIBLE);
                                        holder.setOnClick(R.id.tvmcinfo, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(MyShopActivity.this, ComputActivity.class);
                                                editor.putString("mc_name", mcinfo.mc_name);
                                                editor.putString("mc_id", mcinfo.mc_id).commit();
                                                startActivity(intent);
                                            }
                                        });

                                    }
                                }
                                // The camera icon shows only when ishascamer is "0".
                                if (mcinfo.ishascamer.equals("0")) {
                                    holder.setVisibility2(R.id.camerimg, View.VISIBLE);
                                } else {
                                    holder.setVisibility2(R.id.camerimg, View.GONE);
                                }
                                // Stores the merchant id under binmc_id and starts the account
                                // lookup; the dialog stays until login succeeds or fails or the
                                // handler receives 36866.
                                holder.setOnClick(R.id.shopimglay, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ProgressUtil.show(MyShopActivity.this, "请稍后");
                                        editor.putString("binmc_id", mcinfo.mc_id).commit();
                                        getcameracount(mcinfo.mc_id);
                                    }
                                });
                            }
                        };
                        listView2.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Advanced only after a non-empty page, so an empty or failed fetch leaves the
                    // next load-more asking for the same page again.
                    currentPageIndex += 1;
                    break;
                case 4098:
                    ShowAlter("审核中", "您的信息已提交成功\n请耐心等待10-30秒再次新增", "", "确定", false, 2);
                    break;
                case 4099:
                    ShowAlter("审核未通过", "您的信息输入有误", "", "确定", false, 3);
                    break;
                case 4101:
                    ToastUtil.showToast(MyShopActivity.this, "没有更多数据了!");
                    break;
                // Clears the adapter if one exists, refreshes the tab counts from whatever the
                // last response set, and shows returnmsg or the network-error text.
                case 36865:
                    if (null != adapter) {
                        adapter.clear();
                    }
                    if (TextUtil.isEmpty(xlsCount)) {
                        tvshj.setText("售货机(0)");
                    } else {
                        tvshj.setText("售货机(" + xlsCount + ")");
                    }
                    if (TextUtil.isEmpty(count)) {
                        tvshop.setText("商家(0)");
                    } else {
                        tvshop.setText("商家(" + count + ")");
                    }
                    ToastUtil.showToast(MyShopActivity.this, TextUtil.isEmpty(errorlog) ? "网络异常！请刷新" : errorlog);
                    break;
                // Reports camera-account failures using errorLog, the returnmsg of the account
                // request, or the network text when it is empty.
                case 36866:
                    ToastUtil.showToast(MyShopActivity.this, TextUtil.isEmpty(errorLog) ? "网络异常！请刷新" : errorLog);
                    break;
            }
        }
    };

    /**
     * Runs cameracount on a worker thread; any exception clears errorLog and posts 36866, so the
     * network text is shown and the dialog dismissed.
     */
    private void getcameracount(final String mcid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    cameracount(mcid);
                } catch (Exception e) {
                    errorLog = null;
                    handler.sendEmptyMessage(36866);
                }
            }
        }).start();
    }

    private String errorLog;

    /**
     * Posts the inherited mc_user_id and the merchant id; on returncode "00" reads
     * mc_master_account and pwd from resData and logs into the SDK with them, otherwise posts
     * 36866 with returnmsg in errorLog.
     */
    public void cameracount(String mcId) throws AnotherUserLoginedException, InInitTimeException, NotInitException

            , IOException

            , JSONException {
        HashMap<String, String> params = new HashMap<>();
        params.put("mc_user_id", mc_user_id);
        params.put("mc_id", mcId);
        JSONObject jsonObject = HttpUtil.post("hmgf/gfappback/getMcNordaRenByMc.do", params);
        String returncode = jsonObject.getString("returncode");
        errorLog = jsonObject.getString("returnmsg");
        if (returncode.equals("00")) {
            Logger.error("-------------", "生成主账号成功");
            JSONObject resData = jsonObject.optJSONObject("resData");
            String sonCNo = resData.optString("mc_master_account");
            String sonPwd = resData.optString("pwd");
            login(sonCNo, sonPwd);
        } else {
            handler.sendEmptyMessage(36866);
        }
    }

    /**
     * Passes the credentials to xmLogin; on success dismisses the dialog and opens
     * CamerListActivity, on error dismisses it and hands the error info to ErrorCodeHandler.
     */
    private void login(String sonCNo, String sonPwd) throws AnotherUserLoginedException, InInitTimeException, NotInitException {
        xmSystem.xmLogin(sonCNo, sonPwd, new OnXmListener<XmAccount>() {
            @Override
            public void onSuc(XmAccount result) {
                ProgressUtil.dismiss();
                Intent intent = new Intent(MyShopActivity.this, CamerListActivity.class);
                startActivity(intent);
                Logger.error("-------------", "主账号登录成功");
            }

            @Override
            public void onErr(XmErrInfo err) {
                ProgressUtil.dismiss();
                ErrorCodeHandler.handleError(getBaseContext(), err);
            }
        });

    }
}
