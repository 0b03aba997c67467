/*
 * Splash screen that checks for a newer app version, then opens the main screen or the login
 * screen. onCreate posts 36865 after 1500 ms, and the handler starts a worker thread that runs
 * checkUpdate. On "00", checkUpdate builds an AppVersion from resData and posts 4 to show the
 * update dialog. Otherwise, or on any exception, message 1 picks MainActivity (2) when the
 * inherited islogin is above 0, or LoginActivity (3). In the update dialog, both buttons finish
 * the activity, and the update button first opens the download URL.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.camera.listener.AppVersion;
import com.android.camera.util.HttpUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashActivity extends BaseActivity {

    /**
     * Assigned on the worker thread in checkUpdate before message 4 is posted, then read by the
     * handler and the dialog buttons.
     */
    private AppVersion info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flash_page);
        onResume();
        // The 1500 ms delay keeps the splash on screen before the version check starts.
        handler.sendEmptyMessageDelayed(36865, 1500);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 36865) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            checkUpdate();
                        } catch (Exception e) {
                            // Network, JSON or other failures skip the update dialog and, after
                            // 500 ms, go straight to navigation.
                            handler.sendEmptyMessageDelayed(1, 500);
                        }
                    }
                }).start();
            } else if (msg.what == 1) {
                // islogin is inherited from BaseActivity; any value above 0 opens the main screen.
                if (islogin > 0) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }
            } else if (msg.what == 2) {
                startActivity(new Intent(FlashActivity.this, MainActivity.class));
                finish();
            } else if (msg.what == 3) {
                startActivity(new Intent(FlashActivity.this, LoginActivity.class));
                finish();
            } else if (msg.what == 4) {
                UpShow("发 现 新 版 本  " + info.clientVersion, info.clientDesc);
            }
        }
    };

    public void UpShow(String title, String content) {
        final Dialog dialog = new Dialog(FlashActivity.this,
                R.style.FullHeightDialog);
        View dialoglayout = LayoutInflater.from(this).inflate(
                R.layout.upversion_alter, null);
        TextView textview1 = (TextView) dialoglayout.findViewById(R.id.title);
        TextView content_tv = (TextView) dialoglayout.findViewById(R.id.content);
        Button yestrue = (Button) dialoglayout.findViewById(R.id.yestrue);
        Button canclebtn = (Button) dialoglayout.findViewById(R.id.canclebtn);
        textview1.setText(title);
        content_tv.setText(content);
        dialog.setContentView(dialoglayout);
        // With setCancelable(false), the back key and outside touches leave the dialog open, so
        // only its two buttons close it.
        dialog.setCancelable(false);
        dialog.show();
        canclebtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // Cancel closes the splash without starting the main or login screen.
                finish();
            }
        });
        yestrue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // The download URL is opened with ACTION_VIEW, so whichever installed app handles
                // that URI shows it.
                Uri uri = Uri.parse(info.downUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
            }
        });
    }

    public void checkUpdate() throws IOException, JSONException {
        Map<String, String> params = new HashMap<>();
        params.put("client_type", "1");
        // getVersionCode returns the versionName, so that is what the server receives as
        // client_version.
        params.put("client_version", getVersionCode(this));
        JSONObject result = HttpUtil.post("hmgf/gfappback/uppAppAzVersion.do", params);
        String returnCode = result.getString("returncode");
        if (returnCode.equals("00")) {
            // optJSONObject gives null when resData is missing or is not an object, and that value
            // is passed to AppVersion as it is.
            JSONObject entity = result.optJSONObject("resData");
            info = new AppVersion(entity);
            if (info == null) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(4);
            }
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    public static String getVersionCode(Context ctx) {
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // String.valueOf turns a null versionName into the text "null". The method returns
            // null only when the package lookup fails.
            return String.valueOf(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

}
