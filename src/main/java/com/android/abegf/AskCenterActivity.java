/*
 * Lets the user write a reply to the consult message passed in as the "mebinfo" extra and post it
 * to the server. The submit button opens a confirmation dialog. Confirming shows a progress
 * indicator and runs the HTTP post on a new thread. That thread stores the server's message in
 * resultStr and signals the main-thread handler with 1 on success or 36865 otherwise. The handler
 * then shows that message and, only on success, closes the screen.
 */
package com.android.abegf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.listener.ConsultMessage;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AskCenterActivity extends BaseActivity {
    private ConsultMessage tsinfo;
    private EditText tvcontent;
    private Button powerback, mebadd;
    /**
     * Written by getMlist on the worker thread before it posts to the handler, which reads it as
     * the toast text; null or empty falls back to a generic notice.
     */
    private String resultStr;// 返回结果说明

    /**
     * Created without an explicit Looper, so it is bound to the thread that builds the activity
     * (the main thread); both result codes arrive here, where touching views and toasts is
     * allowed.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before branching, so the progress indicator closes whatever the outcome,
            // including codes not handled below.
            ProgressUtil.dismiss();
            switch (msg.what) {
                case 1://成功
                    Toast.makeText(AskCenterActivity.this, TextUtil.isEmpty(resultStr) ? "请求异常！请稍后重试" : resultStr, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                // Sent both when the server answers with a code other than "00" and when getdata
                // catches any exception; the screen stays open so the user can submit again.
                case 36865://异常
                    Toast.makeText(AskCenterActivity.this, TextUtil.isEmpty(resultStr) ? "请求异常！请稍后重试" : resultStr, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_main);
        StatusBarUtil.setStatusBar(this);
        onResume();
        // Its id field becomes the "id" parameter of the reply request in getMlist.
        tsinfo = (ConsultMessage) getIntent().getSerializableExtra("mebinfo");
        intviews();
    }

    private void intviews() {
        tvcontent = (EditText) findViewById(R.id.smscontent);
        tvcontent.setGravity(Gravity.TOP);
        tvcontent.setSingleLine(false);
        tvcontent.setHorizontallyScrolling(false);

        powerback = (Button) findViewById(R.id.powerback);
        powerback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mebadd = (Button) findViewById(R.id.smstsbtn);
        mebadd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                tShow("处理投诉", "是否立即提交");
            }
        });
    }

    /**
     * Shows the progress indicator on the calling thread, then does the network call on a new
     * thread, since getMlist blocks.
     */
    private void getdata() {
        ProgressUtil.show(this, "提交中,请稍后...");
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    getMlist();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from getMlist, such as a network error or a missing JSON key,
                    // ends here, so the handler still dismisses the progress indicator.
                    handler.sendEmptyMessage(36865);
                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread. It sends the inherited user and merchant ids, the message id and
     * the typed reply as post parameters, then treats returncode "00" as success.
     */
    public void getMlist() throws IOException, JSONException {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mc_user_id", mc_user_id);// 用户编号
        params.put("id", tsinfo.id);// 消息编号
        params.put("mc_id", mc_id);// 商户编号
        params.put("mc_reply", tvcontent.getText().toString());// 回复内容
        JSONObject returnJO = HttpUtil.post("hmgf/gfappback/addMcAdviseReply.do", params);
        // getString throws JSONException if the key is absent, which propagates to the catch in
        // getdata.
        String returncode = returnJO.getString("returncode");
        resultStr = returnJO.getString("returnmsg");
        if (returncode.equals("00")) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(36865);
        }
    }

    /**
     * 显示提示
     */
    public void tShow(String title, String content) {
        // The dialog is not cancelable, so only its two buttons close it. Confirm dismisses it
        // before starting getdata; cancel only dismisses it.
        final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.altertoash, null);
        TextView ftitle = (TextView) v.findViewById(android.support.v4.R.id.title);
        TextView fcontent = (TextView) v.findViewById(R.id.content);
        Button suret = (Button) v.findViewById(R.id.yestrue);
        Button cancel = (Button) v.findViewById(R.id.cancel);
        ftitle.setText(title);
        fcontent.setText(content);
        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.show();
        suret.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getdata();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
