/*
 * Resets a forgotten password using a phone number and an SMS verification code. The code button
 * checks the phone number, starts a 90-second countdown with delay, and then sendmsg requests a
 * code on a worker thread. The accept button checks the code and password, shows progress, and
 * changepwd sends the new password in encrypted form. The worker threads and the Timer reach the
 * views only through handler, and they share errorlog (the last server message) and time (the
 * seconds left). onclik, which overrides an inherited hook, saves the phone number and password to
 * preferences and closes the screen.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.camera.util.EncryptUtil;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
import com.android.camera.util.ValidatorUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FindpwActivity extends BaseActivity {
    EditText username = null;
    EditText pwd = null;
    EditText code;
    Button btngetcode = null;
    Button btnaccept = null;
    Button btngpexit;
    /**
     * Seconds left on the countdown. delay sets it to 90, and the Timer thread lowers it by one
     * after each tick message.
     */
    int time;
    /**
     * Only the timer from the most recent delay call is kept here. The handler cancels it when the
     * countdown reaches 0 or the code request fails.
     */
    Timer timer;
    /**
     * The returnmsg from the latest request, read by the handler for toasts and the result alert.
     */
    private String errorlog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpw_main);
        StatusBarUtil.setTranslucent(FindpwActivity.this);
        show();
    }

    void show() {
        username = (EditText) findViewById(R.id.txtUserName);
        pwd = (EditText) findViewById(R.id.txtpwd);
        code = (EditText) findViewById(R.id.txtcheckcode);
        btngpexit = (Button) findViewById(R.id.btngpexit);
        btngpexit.setOnClickListener(new onButtonClick());
        btnaccept = (Button) findViewById(R.id.btnAccept);
        btngetcode = (Button) findViewById(R.id.btngetcode);
        btnaccept.setOnClickListener(new onButtonClick());
        btngetcode.setOnClickListener(new onButtonClick());
    }

    public void sendmsg() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    SendSms();
                } catch (Exception e) {
                    // Any exception while requesting a code goes to 4101, which resets the button
                    // and stops the countdown.
                    handler.sendEmptyMessage(4101);
                }
            }
        }).start();
    }

    private void SendSms() throws IOException, JSONException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uname", username.getText().toString());
        JSONObject result = HttpUtil.post("hmgf/gfappback/verifyAppMcRegCode.do", params);
        String returnCode = result.getString("returncode");
        errorlog = result.getString("returnmsg");
        if (returnCode.equals("00")) {
            // On "00" the server message is shown. One extra 4100 message is then sent, so the
            // button is redrawn with the countdown before the first timer tick.
            ToastUtil.show(FindpwActivity.this, TextUtil.isEmpty(errorlog) ? "请求异常！请刷新" : errorlog);
            handler.sendEmptyMessage(4100);
        } else {
            handler.sendEmptyMessage(4101);
        }
    }

    public void changepwd() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    changepwdTread();
                } catch (Exception e) {
                    handler.sendEmptyMessage(36864);
                }
            }
        }).start();
    }

    private void changepwdTread() throws IOException, JSONException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uname", username.getText().toString());
        params.put("verifyCode", code.getText().toString());
        // Only the new password goes through EncryptUtil; the phone number and verification code
        // are sent as typed.
        params.put("newPwd", EncryptUtil.encrypt(pwd.getText().toString()));
        JSONObject result = HttpUtil.post("hmgf/gfappback/retrieveAppMcUserPwd.do", params);
        String returnCode = result.getString("returncode");
        errorlog = result.getString("returnmsg");
        if (returnCode.equals("00")) {
            handler.sendEmptyMessage(4096);
        } else {
            handler.sendEmptyMessage(36864);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The dialog is dismissed on every message, including countdown ticks that come when
            // no progress dialog is showing.
            ProgressUtil.dismiss();
            switch (msg.what) {
                case 4096:
                    ShowAlter("提示", TextUtil.isEmpty(errorlog) ? "密码找回成功" : errorlog, "", "确定", false, 0);
                    break;
                case 36864:
                    ToastUtil.show(FindpwActivity.this, TextUtil.isEmpty(errorlog) ? "请求异常！请刷新" : errorlog);
                    break;
                // Each tick redraws the button as disabled, with the seconds left in brackets.
                // delay starts time at 90 and each tick lowers it by one, so once the handler sees
                // 0 or less, it restores the button and cancels the timer.
                case 4100:
                    btngetcode.setEnabled(false);
                    btngetcode.setBackground(getResources().getDrawable(R.drawable.roundbuttonno));
                    btngetcode.setText("(" + time + "S)");
                    if (time <= 0) {
                        btngetcode.setText("验证码");
                        btngetcode.setBackground(getResources().getDrawable(R.drawable.roundbutton));
                        btngetcode.setEnabled(true);
                        if (timer != null) timer.cancel();
                    }
                    break;
                // A failed code request ends the countdown at once and re-enables the button, so
                // the user can ask again.
                case 4101:
                    btngetcode.setBackground(getResources().getDrawable(R.drawable.roundbutton));
                    btngetcode.setText("验证码");
                    btngetcode.setEnabled(true);
                    if (timer != null) timer.cancel();
                    ToastUtil.show(FindpwActivity.this, TextUtil.isEmpty(errorlog) ? "请求异常！请刷新" : errorlog);
                    break;
            }
        }
    };

    /**
     * Saves the phone number as mc_user_phone, the password as typed under "passdworld", and
     * ischeck as "1". commit writes the values synchronously, before the screen closes.
     */
    @Override
    public void onclik(int i) {
        super.onclik(i);
        editor.putString("mc_user_phone", username.getText().toString());
        editor.putString("passdworld", pwd.getText().toString());
        editor.putString("ischeck", "1");
        editor.commit();
        finish();
    }

    //验证码计时
    public void delay() {
        // The first tick runs 1000 ms after scheduling, then one runs every 1000 ms on the Timer's
        // own thread.
        time = 90;
        timer = new Timer();
        btngetcode.setBackground(getResources().getDrawable(R.drawable.roundbuttonno));
        btngetcode.setEnabled(false);
        // The code field is enabled only once a code has been requested.
        code.setEnabled(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread posts a message instead of changing the button itself, because
                // views may only be changed on the main thread.
                handler.sendEmptyMessage(4100);
                time--;
            }
        }, 1000, 1000);
    }

    class onButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btngpexit) {
                finish();
            } else if (v.getId() == R.id.btngetcode) {
                if (username.getText().length() == 0) {
                    ToastUtil.show(FindpwActivity.this, "手机号不能为空！！");
                } else if (!ValidatorUtil.isPhone(username.getText().toString())) {
                    ToastUtil.show(FindpwActivity.this, "请输入正确的手机号码！！");
                } else {
                    // delay runs before sendmsg, so the button is disabled before the request can
                    // finish and call for a reset.
                    delay();
                    sendmsg();
                }
            } else if (v.getId() == R.id.btnAccept) {
                // pwd.length() is the length of the typed text. After both fields are non-empty,
                // ValidatorUtil.isPassword checks the password rule.
                if (pwd.length() == 0 || code.getText().length() == 0) {
                    ToastUtil.show(FindpwActivity.this, "输入项不能为空");
                } else if (!ValidatorUtil.isPassword(pwd.getText().toString())) {
                    ToastUtil.show(FindpwActivity.this, "密码应由不少于6位字母与数字组成");
                } else {
                    ProgressUtil.show(FindpwActivity.this, "正在找回密码！请稍后...");
                    changepwd();
                }
            }
        }
    }
}
