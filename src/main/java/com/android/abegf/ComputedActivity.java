/*
 * Collects a notice title and body, posts them to the server as a new notice, and reports the
 * outcome. The send button checks both fields on the UI thread. getdata then shows a progress
 * dialog and runs getMlist on a worker thread, which posts the fields and signals handler with a
 * message code. handler runs on the main thread, dismisses the progress dialog, and shows either a
 * dialog with the server message (code 1) or a toast (code 36865). resultStr is shared: the worker
 * writes it before sending a message, and the handler reads it afterwards.
 */
package com.android.abegf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComputedActivity extends BaseActivity {
    private Button powerback;
    private Button mebadd;
    /**
     * Holds the server's returnmsg from the latest request. It is assigned before the handler
     * message is sent, so the handler reads the value for that request.
     */
    private String resultStr;
    private EditText tvcontent;
    private EditText smstel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.computed_main);
        intviews();
    }

    private void intviews() {
        this.tvcontent = (EditText) findViewById(R.id.smscontent);
        // Top gravity, multi-line input and no horizontal scrolling make the body field wrap and
        // grow like a text area.
        this.tvcontent.setGravity(Gravity.TOP);
        this.tvcontent.setSingleLine(false);
        this.tvcontent.setHorizontallyScrolling(false);
        this.powerback = (Button) findViewById(R.id.powerback);
        this.smstel = (EditText) findViewById(R.id.smstel);
        this.powerback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ComputedActivity.this.finish();
            }
        });
        this.mebadd = (Button) findViewById(R.id.smstsbtn);
        this.mebadd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The body field is checked first, then the title field; smstel holds the title,
                // since getMlist sends it under "title". A request starts only when both are
                // non-empty.
                if (tvcontent.getText().length() == 0) {
                    Toast.makeText(ComputedActivity.this, "通知内容不能为空！",
                            Toast.LENGTH_SHORT).show();
                } else if (smstel.getText().toString().length() == 0) {
                    Toast.makeText(ComputedActivity.this, "通知标题不能为空！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    getdata();
                }
            }
        });
    }

    private void getdata() {
        // The progress dialog is shown before the thread starts. Every path through the worker
        // ends in a handler message, and handling that message dismisses the dialog.
        ProgressUtil.show(ComputedActivity.this, "提交中,请稍后...");
        new Thread(new Runnable() {
            public void run() {
                try {
                    getMlist();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any IO, JSON or other exception, including a missing returncode, takes the
                    // failure path. resultStr changes only after returnmsg has been read.
                    handler.sendEmptyMessage(36865);
                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread. mc_user_id and mc_id are inherited from BaseActivity. A
     * returncode of "00" counts as success; any other code goes to the failure message, with
     * returnmsg as the text to show.
     */
    public void getMlist() throws IOException, JSONException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mc_user_id", mc_user_id);
        params.put("mc_id", mc_id);
        params.put("msg", tvcontent.getText().toString());
        params.put("title", smstel.getText().toString());
        JSONObject result = HttpUtil.post("hmgf/gfappback/addMcNotice.do", params);
        String returnCode = result.getString("returncode");
        resultStr = result.getString("returnmsg");
        if (returnCode.equals("00")) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(36865);
        }
    }

    /**
     * The handler is created while the activity is built, so its messages are handled on that
     * thread, and it may touch the views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressUtil.dismiss();
            switch (msg.what) {
                case 1:
                    tShow1("发布通知", resultStr, "确定");
                    break;
                case 36865:
                    // When the server sent no message, or the request failed before returnmsg was
                    // read, a generic retry text is shown instead.
                    Toast.makeText(ComputedActivity.this, TextUtil.isEmpty(resultStr) ? "请求异常！请稍后重试" : resultStr, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
