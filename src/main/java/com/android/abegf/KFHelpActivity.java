/*
 * Lists customer-service contacts and lets the user dial one. onCreate binds the views, creates
 * the list and starts a worker thread running CheckandGetmc. That method fills the list and sends
 * the handler 0x1003 for a non-empty success or 0x1002 otherwise. The handler builds the adapter.
 * Tapping a phone number stores it in tel and requests the CALL_PHONE permission with code 1.
 * permissionSuccess then opens the dialer with tel.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.hkmjgf.adapter.BaseListAdapter;
import com.android.hkmjgf.bean.JpgDecoder;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KFHelpActivity extends BaseActivity  {
    private ImageButton about_back;
    private BaseListAdapter<JpgDecoder> adapter;
    private String resultStr;
    private ListView listView;
    private List<JpgDecoder> list;
    /**
     * Phone number of the last tapped contact, shared between the click listener and the
     * permission callback.
     */
    private String tel;
    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        if(requestCode==1){
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + tel);
            intent.setData(data);
            startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mclist_main);
        StatusBarUtil.setup(this);
        tel="";
        intViews();
        // Created before the thread starts, because CheckandGetmc appends to it.
        list=new ArrayList<JpgDecoder>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CheckandGetmc();
                } catch (Exception e) {
                    handler.sendEmptyMessage(0x1002);
                }
            }
        }).start();
    }

    /**
     * Sends no parameters. Success needs returncode "00" and a non-empty resData. Anything else,
     * or an exception in the thread, ends in 0x1002, which shows resultStr when it is not empty.
     */
    public void CheckandGetmc() throws IOException, JSONException {
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject json = HttpUtil.post("hmgf/gfappback/showKeFuV2.do", params);
        String issuccess = json.getString("returncode");
        resultStr = json.getString("returnmsg");
        if (issuccess.equals("00")) {
            JSONArray ja = json.optJSONArray("resData");
            if (ja != null && ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject o = ja.optJSONObject(i);
                    JpgDecoder u = new JpgDecoder(o);
                    list.add(u);
                }
                handler.sendEmptyMessage(0x1003);
            } else {
                handler.sendEmptyMessage(0x1002);
            }
        } else {
            handler.sendEmptyMessage(0x1002);
        }
    }

    @SuppressLint("HandlerLeak") Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressUtil.dismiss();
            switch (msg.what) {
                case 0x1003:
                    adapter = new BaseListAdapter<JpgDecoder>(list, R.layout.kf_item) {
                        @Override
                        public void bindView(ListViewHolder holder, final JpgDecoder obj) {
                            holder.loadBanner(R.id.kfimg, obj.imageUrl);
                            // Type "1" is labelled operations support; every other value is
                            // labelled technical support.
                            if (obj.type.equals("1")) {
                                holder.setText2(R.id.kftype, "运营客服");
                            } else {
                                holder.setText2(R.id.kftype, "支持客服");
                            }
                            holder.setText2(R.id.kfnote, obj.note);
                            holder.setText2(R.id.kftel, "客服电话:" + obj.phone);
                            holder.setOnClick(R.id.kftel, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // tel is set before the permission request, so the callback
                                    // dials the contact that was tapped.
                                    tel = obj.phone;
                                    requestPermission(new String[]{"android.permission.CALL_PHONE"}, 1);
                                }
                            });
                        }
                    };
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 0x1002:
                    Toast.makeText(KFHelpActivity.this, TextUtil.isEmpty(resultStr) ? "网络异常，请重试！" : resultStr, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };
    /**
     * Runs before the thread starts, so listView is bound when the handler sets the adapter.
     */
    private void intViews() {
        about_back = (ImageButton) findViewById(R.id.merchant_back_btn);
        about_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.mclistview);

    }

}
