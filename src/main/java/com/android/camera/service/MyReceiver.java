/*
 * Receives JPush broadcasts and branches on the intent action: registration, custom message, rich
 * push and connection change are only logged, a tapped notification opens MainActivity with the
 * push extras, and a received notification is reposted as a local notification with sound and
 * vibration. For orders whose type is not 1 it also speaks the order amount through the iFlytek
 * SpeechSynthesizer two seconds later. The synthesizer is kept in a field so the shared listener
 * can stop and destroy it when speaking completes.
 */
package com.android.camera.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.abegf.MainActivity;
import com.android.camera.util.Logger;
import com.android.camera.util.TextUtil;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Only onCompleted does work, stopping and destroying the synthesizer currently held in the
     * field once speaking ends; the other callbacks are left empty.
     */
    private SynthesizerListener listener = new SynthesizerListener() {

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int arg0, int arg1, int arg2) {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        }

        @Override
        public void onCompleted(SpeechError arg0) {
            if (null != synthesizer) {
                synthesizer.stopSpeaking();
                synthesizer.destroy();
            }
        }

        @Override
        public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
        }
    };

    private SharedPreferences preferences;
    private SpeechSynthesizer synthesizer;
    private String mcId;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Logger.debug("JPush", "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.debug("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.debug("JPush", "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Logger.debug("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            if (preferences == null) {
                preferences = context.getSharedPreferences("member", Context.MODE_PRIVATE);
            }

            // mcId is read from the member preferences under mc_id, with an empty string when the
            // key is absent; preferences is loaded once and then reused by this receiver instance.
            mcId = preferences.getString("mc_id", "");
            // The order handling runs only when EXTRA_EXTRA is non-empty; its text must parse as a
            // JSON object, otherwise the JSONException is caught and logged and no local
            // notification is shown.
            if (!TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                Log.i("JPush", "This message has no Extra data");
                if (!TextUtil.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    try {
                        JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                        Logger.error("tag", json.toString() + "--------------------------------------");
                        String mcid = json.optString("mc_id");
                        String orderType = json.optString("order_type");
                        String orderPay = json.optString("order_pay");
                        // optString gives an empty string for a missing key, so only order_type
                        // exactly "1" picks variant 1; anything else, including an absent key,
                        // picks variant 2 with speech, and a missing order_pay is spoken as an
                        // empty amount.
                        if (orderType.equals("1")) {
                            showNotification(context,1,orderPay);
                        }else{
                            showNotification(context,2,orderPay);
                        }

                } catch (JSONException e) {
                    Logger.debug("JPush", "Get message extra JSON error!");
                }
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.debug("JPush", "[MyReceiver] 用户点击打开了通知");
            // The receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start one; FLAG_ACTIVITY_CLEAR_TOP reuses a running MainActivity by closing
            // activities above it.
            Intent intent1 = new Intent(context, MainActivity.class);
            intent1.putExtras(bundle);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent1);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Logger.debug("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Logger.debug("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Logger.debug("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * order picks one of two sound resource ids, 1 for the first and any other value for the
     * second, and only the second also schedules speech of soundString; both paths then post the
     * same notification.
     */
    private void showNotification(final Context context,int order,final String soundString){
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // setVibrate reads this as alternating off and on times in milliseconds, starting with
        // off: wait 0, vibrate 500, pause 1000, vibrate 1500.
        long[] pattern = { 0, 500, 1000, 1500 };
        if (order==1){
            // The sound is an android.resource URI built from the package name and a numeric
            // resource id, so the id has to match a resource in the same build.
            mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131427330"));
        }else{
            mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131427329"));
            // new Handler() binds to the looper of the calling thread, normally the main thread in
            // onReceive, and runs the speech task after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A new synthesizer is created for each spoken message with no init listener;
                    // if none is returned, the null check skips speech, otherwise soundString is
                    // spoken inside a fixed phrase.
                    synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
                    if (null != synthesizer) {
                        // 设置参数
                        synthesizer.setParameter("engine_type", "cloud");
                        synthesizer.setParameter("voice_name", "xiaoyan");
                        // 合成语速
                        synthesizer.setParameter("speed", "50");
                        // 合成音调
                        synthesizer.setParameter("pitch", "50");
                        // 合成音量
                        synthesizer.setParameter("volume", "100");
                        // 播放器音频流类型
                        synthesizer.setParameter("stream_type", "3");
                        // 播放合成音频时打断音乐播放
                        synthesizer.setParameter("request_audio_focus", "true");
                        synthesizer.setParameter("audio_format", "wav");
                        // The synthesized audio is also saved as a WAV file at msc/tts.wav under
                        // the external storage directory.
                        synthesizer.setParameter("tts_audio_path",
                                Environment.getExternalStorageDirectory() + "/msc/tts.wav");
                        // 播报进账金额
                        synthesizer.startSpeaking("贝返购进账" + soundString+"元", listener);
                    }
                }
            }, 2000);
        }
        // The app's own icon is the small icon, with the system default app icon as fallback when
        // the icon id is 0.
        int icon = context.getApplicationInfo().icon;
        mBuilder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon);
        mBuilder.setVibrate(pattern);
        // Every notification uses id 2, so a new one replaces any earlier one still shown rather
        // than stacking.
        mNotifyManager.notify(2, mBuilder.getNotification());
    }
}
