/*
 * Lists the merchant shops tied to the logged-in phone number with a total device count, and on a
 * tap logs into that shop's camera master account and opens the device list. Shop pages are
 * fetched on background threads and delivered to the handler, which clears the list on page one,
 * appends later pages and advances currentPageIndex. A tap stores the shop's mc_id through the
 * inherited editor, asks the server for the master account and password, and passes them to
 * XmSystem.xmLogin, whose success callback starts CamerListActivity. IniCamer must run before a
 * tap, because login uses xmSystem.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
*   封装商家的设备列表
*   */
public class ShopCamerListActivity extends CamerConnBaseActivity {
    /**
     * Both handles are taken from XmSystem in IniCamer; login calls through xmSystem.
     */
    IXmAccountManager xmAccountManager;
    IXmSystem xmSystem;
    private ListView listView2;
    private Button backbtn;
    private SmartRefreshLayout refreshLayout;
    private TextView tvcamernum;
    /**
     * Next shop page to request. It is reset to 1 for a full load and advanced by the handler only
     * after a non-empty page.
     */
    private int currentPageIndex = 1;
    private BaseListAdapter<ShopInfo> adapter;
    /**
     * errorlog and xlsCount are filled by the shop-list request. errorLog, which differs only in
     * case, holds the returnmsg of the master-account request and is shown by postCameraError.
     */
    private String errorlog, xlsCount, errorLog;
    private ArrayList<ShopInfo> orderList = new ArrayList<>();

    public void IniCamer() {
        xmSystem = XmSystem.getInstance();
        xmAccountManager = xmSystem.xmGetAccountManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopcamerlist_main);
        StatusBarUtil.applyStatusBar(this);
        initViews();
        IniCamer();
        onResume();
        // Starts the first load from page one.
        currentPageIndex =1;
        getStoreGoods();
        // Replaces the back listener set in initViews; both listeners finish the screen.
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initViews() {
        tvcamernum=(TextView) findViewById(R.id.tvcamernum);
        backbtn = (Button) findViewById(R.id.search_back_btn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView2 = (ListView) findViewById(R.id.orderListView2);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPageIndex = 1;
                getStoreGoods();
                // finishRefresh runs right after the thread starts, so the indicator ends before
                // the data arrives.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Keeps currentPageIndex, so it requests the page after the last one received.
                getStoreGoods();
                refreshlayout.finishLoadMore();
            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posit, long arg3) {
                ShopInfo item = (ShopInfo) parent.getItemAtPosition(posit);
                if (item != null) {
                    ProgressUtil.show(ShopCamerListActivity.this, "请稍后");
                    // Saves the chosen shop's id under binmc_id before the lookup and login start.
                    editor.putString("binmc_id", item.mc_id).commit();
                    getcameracount(item.mc_id);
                }
            }
        });
    }

    /**
     * Receives results on the main thread. Code 4097 carries a page of shops, 36865 means an error
     * or an empty first page, and 4101 means a later page was empty. The progress dialog is
     * dismissed first for each code.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressUtil.dismiss();
            switch (msg.what) {
                case 4097:
                    if (currentPageIndex == 1) {
                        orderList.clear();
                    }
                    orderList.addAll((List<ShopInfo>) msg.obj);
                    // xlsCount is the server's totalRecords: an empty value shows "0台", otherwise,
                    // for example, "12" shows "12台".
                    if (TextUtil.isEmpty(xlsCount)) {
                        tvcamernum.setText("0台");
                    } else {
                        tvcamernum.setText(xlsCount+"台");
                    }
                    // On page one a new adapter is built over orderList and attached; later pages
                    // only notify it, because orderList was already extended in place.
                    if (currentPageIndex == 1) {//第一页
                        adapter = new BaseListAdapter<ShopInfo>(orderList, R.layout.shopcamerlist_item) {
                            @Override
                            public void bindView(ListViewHolder holder, final ShopInfo object) {
                                holder.setText2(R.id.tvmcname, object.mc_name);
                                holder.loadImage(R.id.shopimg, object.license);
                                holder.setText2(R.id.tvmcadrss,object.mc_adrss);
                                // Values longer than 11 characters keep only their first 10, so a
                                // 19-character timestamp shows characters 0 to 9. Shorter values
                                // are shown as they are.
                                if (!TextUtil.isEmpty(object.create_time) && object.create_time.length() > 11) {
                                    holder.setText2(R.id.tvmcdata, "成立时间：" + object.create_time.substring(0, 10).toString());
                                }else {
                                    holder.setText2(R.id.tvmcdata, "成立时间：" + object.create_time);
                                }
                            }
                        };
                        listView2.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    currentPageIndex++;
                    break;
                case 36865:
                    // The adapter is created only by the 4097 case, so clear is skipped when no
                    // page has been shown yet.
                    if (adapter != null){
                        adapter.clear();
                    }
                    if (TextUtil.isEmpty(xlsCount)) {
                        tvcamernum.setText("0台");
                    } else {
                        tvcamernum.setText(xlsCount+"台");
                    }
                    ToastUtil.show(ShopCamerListActivity.this, TextUtil.isEmpty(errorlog) ? "网络异常！请刷新" : errorlog);
                    break;
                case 4101://没有更多数据了
                    ToastUtil.show(ShopCamerListActivity.this, "没有更多数据了!");
                    break;
            }
        }
    };

    /**
     * Runs getShoplist off the main thread. Non-empty results go as 4097, an empty later page as
     * 4101, and an empty first page or any exception as 36865.
     */
    private void getStoreGoods() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ShopInfo> objects = getShoplist();
                    if (objects != null && objects.size() > 0) {
                        handler.obtainMessage(4097, objects).sendToTarget();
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
     * Requests page currentPageIndex, ten rows at a time, for the phone number in mc_user_phone.
     * The total count is saved even when returncode is not "00", and a failed call returns an
     * empty list.
     */
    public List<ShopInfo> getShoplist() throws IOException, JSONException {
        List<ShopInfo> items = new ArrayList<ShopInfo>();
        Map<String, String> params = new HashMap<>();
        params.put("uname", mc_user_phone);
        params.put("pageNo", "" + currentPageIndex);
        params.put("pagesize", "10");
        JSONObject json = HttpUtil.post("hmgf/gfappback/getPlatXlsMcTrueAllV2_5.do", params);
        String resultCode = json.getString("returncode");
        errorlog = json.getString("returnmsg");
        // optString does not throw when totalRecords is missing, unlike the getString calls above.
        xlsCount = json.optString("totalRecords");
        if (resultCode.equals("00")) {
            JSONArray jsonArray = json.optJSONArray("resData");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.optJSONObject(i);
                ShopInfo info = new ShopInfo(jsonobject);
                items.add(info);
            }
        }
        return items;
    }


    /**
     * Runs the master-account lookup and login off the main thread; any exception, including the
     * login exceptions, ends in postCameraError.
     */
    private void getcameracount(final String shopInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    cameracount(shopInfo);
                } catch (Exception e) {
                    postCameraError();
                }
            }
        }).start();
    }

    /*
    * 获取商家摄像头主账号并登录
    * */
    public void cameracount(String mc_id) throws AnotherUserLoginedException, InInitTimeException, NotInitException, IOException, JSONException {
        // Asks the server for the shop's master account. On "00" it reads mc_master_account and
        // pwd from resData and logs in; otherwise it reports the server message.
        HashMap<String, String> map = new HashMap<>();
        map.put("mc_user_id", mc_user_id);
        map.put("mc_id", mc_id);
        JSONObject json = HttpUtil.post("hmgf/gfappback/getMcNordaRenByMc.do", map);
        String resultCode = json.getString("returncode");
        errorLog = json.getString("returnmsg");
        if (resultCode.equals("00")) {
            Logger.error("-------------", "生成主账号成功");
            JSONObject resData = json.optJSONObject("resData");
            String master_account = resData.optString("mc_master_account");
            String pwd = resData.optString("pwd");
            login(master_account, pwd);
        } else {
            postCameraError();
        }
    }

    /**
     * Posts to the handler's thread because it is called from the worker thread, then dismisses
     * the dialog shown on the tap and toasts errorLog or a generic message.
     */
    private void postCameraError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.dismiss();
                ToastUtil.show(ShopCamerListActivity.this, TextUtil.isEmpty(errorLog) ? "网络异常！请刷新" : errorLog);
            }
        });
    }


    private void login(final String account, final String password) throws AnotherUserLoginedException, InInitTimeException, NotInitException {
        // xmLogin reports back through the listener: success dismisses the dialog and opens the
        // device list, and failure passes the error info to ErrorCodeHandler with the base
        // context. Exceptions thrown by the call itself propagate up to getcameracount.
        xmSystem.xmLogin(account, password, new OnXmListener<XmAccount>() {

            @Override
            public void onSuc(final XmAccount account) {
                ProgressUtil.dismiss();
                //设备列表
                Intent intent = new Intent(ShopCamerListActivity.this, CamerListActivity.class);
                startActivity(intent);
                Logger.error("-------------", "主账号登录成功");
            }

            @Override
            public void onErr(XmErrInfo err) {
                ProgressUtil.dismiss();
                ErrorCodeHandler.handleError(ShopCamerListActivity.this.getBaseContext(), err);
            }
        });
    }
}
