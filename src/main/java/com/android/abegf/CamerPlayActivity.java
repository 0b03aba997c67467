/*
 * Shows one camera's live video in a square GL view and lets the user capture stills, record
 * clips, change stream quality, mute audio and hold a button to talk. The camera is handed in
 * through the "deviceinfo" intent extra; onCreate gets the SDK controllers, builds the views and
 * timeline fragment, registers callbacks, then starts live play. The timeline fragment switches
 * the same GL view between live play and remote playback, and Stop must run before either starts
 * because Play refuses to start while anything is playing. Both controllers feed one bitrate
 * callback that keeps a three-sample moving average. A five-minute timer, restarted whenever play
 * begins, ends viewing with a dialog.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.camera.listener.PlaybackListener;
import com.android.camera.service.XmTimeLineFragment;
import com.android.camera.service.ErrorCodeHandler;
import com.android.camera.util.Logger;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.ToastUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.ibeierbuym.R;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmPermissonAction;
import com.nordaren.core.model.XmRemoteFile;
import com.nordaren.core.model.XmStreamMode;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.IXmPlaybackCameraCtrl;
import com.nordaren.core.sysInterface.IXmRealplayCameraCtrl;
import com.nordaren.core.sysInterface.IXmSystem;
import com.nordaren.core.sysInterface.IXmTalkManager;
import com.nordaren.core.sysInterface.OnGetDetailStreamListener;
import com.nordaren.core.sysInterface.OnStreamRateListener;
import com.nordaren.core.sysInterface.OnXmBeginTalkListener;
import com.nordaren.core.sysInterface.OnXmEndTalkListener;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.core.sysInterface.OnXmStartResultListener;
import com.nordaren.core.sysInterface.OnXmTalkVolumListener;
import com.nordaren.core.view.decoderView.XmGlView;
import com.nordaren.core.view.widget.talkview.XmTalkView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to its own buttons, to playback cache-progress callbacks and to bitrate reports from
 * both the live and the playback controller.
 */
public class CamerPlayActivity extends CamerConnBaseActivity implements OnClickListener, XmSysDataDef.XmPlaybackPosCallback, OnStreamRateListener {

    private Button capture;           //拍照按钮
    private Button Record;            //录像按钮
    private Button modebtn;           //选择清晰度按钮
    private IXmSystem xmSystem;
    private IXmTalkManager talkManager;
    private IXmRealplayCameraCtrl realplayCameraCtrl;
    private XmGlView glView;//显示视频的窗口控件
    /**
     * Handle returned by the live controller's start callback; Stop passes it back to stop live
     * play.
     */
    private int playId;//实时视频ID
    private Button voicebtn;//对讲按钮
    private TextView tvtitle;
    private XmTalkView xmtalk;
    /**
     * Seconds of viewing left; set to 300 by delay, decremented on the Timer thread and read on
     * the UI thread by the handler.
     */
    private int time;
    Timer timer;
    private ImageButton play_back;
    private TextView mStreamRateText;
    private TextView mAudioStreamRateText;
    private IXmPlaybackCameraCtrl mPlaybackCtrl;
    /**
     * Handle returned when playback starts; used by Stop and realPlayback to stop the current
     * playback before another begins.
     */
    private int playBackId;
    private Button voebtn;
    private FragmentManager mFm;
    private XmTimeLineFragment mTimelineFrag;
    private FrameLayout playContent;
    TextView tv;
    private LinearLayout linelay;
    /**
     * Whether the user wants sound on; the mute button toggles it, and after talk ends audio is
     * reopened only while it is true.
     */
    private boolean isopen = true;//当前是否开启声音

    private XmDevice deviceinfo;/*用来接收摄像机的数据*/

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent once a second by the delay timer; does nothing until the countdown reaches
                // zero, then cancels the timer and shows a dialog whose confirm button closes the
                // activity.
                case 49157:
                    if (time <= 0) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        ShowAlter("提示", "客官观看时间过长，请先休息一下吧", "", "确定", false);

                    }
                    break;

                // Message code that only closes the progress indicator.
                case 49161:
                    ProgressUtil.dismiss();
                    break;

                default:
                    break;
            }

        }

    };
    /**
     * True until the first I-frame of the current live session arrives; Play resets it so each new
     * session switches to HD once.
     */
    private boolean isFirstGetIFrame = true;
    PopupWindow window;
    PopupWindow pop_progress = null;
    public File FILE_SDCARD = Environment.getExternalStorageDirectory();//SD卡路径
    public File basefile = new File(FILE_SDCARD, "bffile/bfmange");//根目录
    boolean isRecord = false;//当前是否为录像状态

    /**
     * Ring buffers of the last three video and audio bitrate samples; both must stay the same
     * length because one index and one count serve both.
     */
    private long[] mVideoRateCache = new long[3];//存储视频码率
    private long[] mAudioRateCache = new long[3];
    /**
     * Number of samples received since the last clear; until it reaches the buffer length it, not
     * the length, is the divisor, so unfilled zero slots do not drag the average down.
     */
    private int mTotalRateCount = 0;
    private int mCurRateIndex = 0;
    /**
     * Flag set in initDate.
     */
    boolean isJustCreate = false;

    /**
     * Restarts the viewing countdown: any earlier timer is cancelled so two timers never tick
     * together, time goes back to 300 and a message is sent every second from the first second on,
     * so the limit dialog appears roughly five minutes after the last start of live play or
     * playback.
     */
    public void delay() {
        if (timer != null) {
            timer.cancel();
        }
        time = 300;
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(49157);
                time--;
            }
        }, 1000, 1000);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camerplay_main);
        StatusBarUtil.setStatusBar(this);
        mFm = getSupportFragmentManager();
        // Every later step dereferences deviceinfo through getmCameraId, so the activity needs
        // this extra to be present.
        deviceinfo = (XmDevice) getIntent().getSerializableExtra("deviceinfo");
        // Controllers must exist before initViews, because the timeline listener and the talk
        // button use them, and before Play.
        initDate();
        initViews();
        if (deviceinfo != null) {
            tvtitle.setText(deviceinfo.getmName());
        }
        regitserListener();
        Play();

    }

    /**
     * Fetches the SDK singleton and its talk, live and playback controllers, asks whether the
     * camera is online, and hooks the stream callbacks; on an offline reply it sends a broadcast
     * with the connect-timeout action and leaves the screen as is.
     */
    private void initDate() {
        xmSystem = XmSystem.getInstance();
        talkManager = xmSystem.xmGetTalkManager(deviceinfo.getmCameraId());
        // 获取设备在线状态,如果对方不在线则提示
        xmSystem.xmGetOnlineState(deviceinfo.getmCameraId(), new OnXmSimpleListener() {
            @Override
            public void onSuc() {
                // 对方在线
            }

            @Override
            public void onErr(XmErrInfo err) {
                sendBroadcast(new Intent("com.showmo.mgr.connect.outtime"));
                // 对方不在线
            }
        });
        realplayCameraCtrl = xmSystem.xmGetRealplayController();
        mPlaybackCtrl = xmSystem.xmGetPlaybackController();
        isJustCreate = true;
        // Both controllers report to onStreamRate, so the rate text shows whichever stream is
        // running.
        realplayCameraCtrl.registerOnStreamRateListener(this);
        mPlaybackCtrl.registerOnStreamRateListener(this);
        realplayCameraCtrl.setOnGetDetailStreamListener(new OnGetDetailStreamListener() {

            @Override
            public void onGetStream() {// 获取到第一帧音视频数据

            }

            @Override
            public void onGetDetailStream(int streamType, int arg1) {
                // Only the first I-frame (stream type 0) received while live play is running marks
                // the stream as ready; later frames and other types only close the progress
                // indicator.
                boolean firstIFrame = false;
                if (streamType == 0) {// IFrame
                    if (isFirstGetIFrame && realplayCameraCtrl.isPlaying()) {
                        isFirstGetIFrame = false;
                        firstIFrame = true;
                    }
                }
                // Any detail-stream report closes the spinner that Play opened, so it also closes
                // on non-I-frame data.
                ProgressUtil.dismiss();
                if (!firstIFrame) {
                    return;
                }
                // 切换到高清
                realplayCameraCtrl.xmSwitchStream(XmStreamMode.ModeHd, new OnXmSimpleListener() {

                    @Override
                    public void onSuc() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                modebtn.setBackground(CamerPlayActivity.this.getResources().getDrawable(R.drawable.hd));
                            }
                        });
                        Logger.error("-----------------", "高清切换成功");

                    }

                    @Override
                    public void onErr(XmErrInfo err) {
                        ErrorCodeHandler.handleError(getBaseContext(), err);
                    }
                });
            }

        });

    }

    /**
     * Builds the screen: a square video area sized to the screen width minus 10 pixels, e.g. 1070
     * by 1070 on a 1080-pixel-wide display, with the GL view filling it, then the button
     * listeners, the timeline and the talk button.
     */
    private void initViews() {
        mStreamRateText = (TextView) findViewById(R.id.tv_main_streamrate);
        mAudioStreamRateText = (TextView) findViewById(R.id.tv_audio_main_streamrate);
        glView = new XmGlView(this, null);
        playContent = (FrameLayout) findViewById(R.id.glview);
        FrameLayout.LayoutParams pas = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        final int defaultHeight = outMetrics.widthPixels - 10;
        pas.width = defaultHeight;
        pas.height = defaultHeight;
        playContent.setLayoutParams(pas);

        // The -1 sizes are MATCH_PARENT, so the GL view fills the square container.
        playContent.addView(glView, -1, -1);
        capture = (Button) findViewById(R.id.captbtn);
        voicebtn = (Button) findViewById(R.id.voicebtn);
        Record = (Button) findViewById(R.id.Recordbtn);
        modebtn = (Button) findViewById(R.id.modebtn);
        voebtn = (Button) findViewById(R.id.voebtn);
        voebtn.setOnClickListener(this);
        xmtalk = (XmTalkView) findViewById(R.id.xmtalk);
        xmtalk.setWaveColor(getResources().getColor(R.color.basecolor));
        capture.setOnClickListener(this);
        Record.setOnClickListener(this);
        modebtn.setOnClickListener(this);
        linelay = (LinearLayout) findViewById(R.id.linlay);
        play_back = (ImageButton) findViewById(R.id.play_back);
        play_back.setOnClickListener(this);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        initTimeFragment();
        StrarVoice();

    }

    /**
     * Adds the timeline fragment, or shows it again if one with the "TimeLine" tag already exists,
     * such as after the activity is recreated, then gives it the camera id and the listener that
     * switches between live and playback.
     */
    private void initTimeFragment() {
        FragmentTransaction ft = mFm.beginTransaction();
        mTimelineFrag = (XmTimeLineFragment) mFm.findFragmentByTag("TimeLine");

        if (mTimelineFrag == null) {
            mTimelineFrag = new XmTimeLineFragment();
            ft.add(R.id.timeline_container, mTimelineFrag, "TimeLine");
        } else {
            ft.show(mTimelineFrag);
        }
        ft.commit();
        // These calls go to the fragment object directly and do not wait for the asynchronous
        // commit.
        mTimelineFrag.setCameraId(deviceinfo.getmCameraId());/*设置要播放的设备的ID*/
        mTimelineFrag.setOnPlaybackListener(new PlaybackListener() {

            @Override
            public void onRealplay() {
                // Stop runs before Play because Play returns at once while playback is still
                // running; if live play is already on, only the tip is refreshed. Timeline touches
                // stay off until Play's start callback turns them back on.
                if (!realplayCameraCtrl.isPlaying()) {
                    mTimelineFrag.setTimelineTouchable(false);
                    mTimelineFrag.showTip(R.string.real_time);
                    Stop();
                    Play();
                } else {
                    mTimelineFrag.showTip(R.string.real_time);
                }
            }

            @Override
            public void onPlayback(XmRemoteFile procFile, int pos) {
                CamerPlayActivity.this.Stop();
                CamerPlayActivity.this.realPlayback(procFile, pos);
            }

            @Override
            public void onCtrlBegin() {

            }

            @Override
            public void onCtrlEnd() {

            }

        });
    }

    /**
     * Routes playback cache-progress values to onPlaybackPos; onDestroy passes null to undo it.
     */
    private void regitserListener() {
        // 注册回放进度回调
        if (mPlaybackCtrl != null) {
            mPlaybackCtrl.xmSetPlaybackCachePosListener(this);
        }
    }

    // 打开视频
    private void Play() {
        // Returns without effect if live play or playback is already running, so callers switch
        // modes by calling Stop first.
        if (realplayCameraCtrl.isPlaying()) {
            return;
        }
        if (mPlaybackCtrl.isPlaying()) {
            return;
        }
        isFirstGetIFrame = true;
        // The spinner is closed by the first detail-stream report or by a start error.
        ProgressUtil.show(this, "请稍后...");

        realplayCameraCtrl.xmStart(glView, deviceinfo.getmCameraId(), new OnXmStartResultListener() {
            //播放视频

            @Override
            public void onStartSuc(boolean p, int pk, int id) {
                mTimelineFrag.setTimelineTouchable(true);
                mTimelineFrag.centerOnCurrentTime();
                mTimelineFrag.showTip(R.string.real_time);
                // Kept so Stop can end this session; the viewing timer starts only after a
                // successful start.
                playId = id;/*视频播放的id*/
                delay();
            }

            @Override
            public void onStartErr(XmErrInfo err) {
                ProgressUtil.dismiss();
                ErrorCodeHandler.handleError(getBaseContext(), err);

            }
        });
    }

    /**
     * Starts playback only when the SDK grants the playback-control permission for this camera;
     * otherwise nothing happens.
     */
    public void onPlayback(XmRemoteFile procFile, int pos) {
        // 没有回放权限则不播放
        if (!xmSystem.xmCheckPermisson(XmPermissonAction.Ctrl_Playback, deviceinfo.getmCameraId())) {
            return;
        }
        realPlayback(procFile, pos);
    }

    // 开始回放
    private void realPlayback(XmRemoteFile procFile, int pos) {
        // Stops the running playback with the stored id before asking for a new one, so seeking to
        // a new file or position replaces the old session.
        if (mPlaybackCtrl.isPlaying()) {
            mPlaybackCtrl.xmStop(playBackId);
        }
        mPlaybackCtrl.xmStartPlayback(glView, deviceinfo.getmCameraId(), procFile, pos, new OnXmListener<Integer>() {
            @Override
            public void onErr(XmErrInfo err) {
                ErrorCodeHandler.handleError(getBaseContext(), err);
                ProgressUtil.dismiss();
            }

            @Override
            public void onSuc(Integer id) {
                // Restarts the five-minute countdown, makes the timeline touchable and stores the
                // new id for Stop.
                delay();
                mTimelineFrag.setTimelineTouchable(true);
                mTimelineFrag.showTip(R.string.play_back_time);
                playBackId = id;/*回放的id*/
                ProgressUtil.dismiss();
            }
        });
    }

    @Override
    public void onPlaybackPos(final int pos) {//回放进度回调
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (pos < 0) {
                    dismissProgressPop();
                } else {
                    showProgressPop(pos);
                }

            }
        });
    }

    /**
     * Nulling the field lets the next non-negative position build a fresh popup.
     */
    private void dismissProgressPop() {
        if (pop_progress != null) {
            pop_progress.dismiss();
        }
        pop_progress = null;
    }

    /**
     * Builds the popup only once per showing, placed 150 pixels above the centre of the window
     * that holds the talk button with a translucent background; later calls only update the text,
     * e.g. pos 42 shows "42%".
     */
    private void showProgressPop(int pos) {
        if (pop_progress == null) {
            View v = LayoutInflater.from(CamerPlayActivity.this).inflate(R.layout.pop_progress, null);
            // The text view is kept in a field so later calls can update the popup that is already
            // shown.
            tv = (TextView) v.findViewById(R.id.tv_pos);
            pop_progress = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            pop_progress.setFocusable(false);
            ColorDrawable cd = new ColorDrawable(0xb0000000);
            pop_progress.setBackgroundDrawable(cd);
            pop_progress.setOutsideTouchable(true);
            pop_progress.setAnimationStyle(R.style.mypopwindow_anim_style);
            pop_progress.showAtLocation(voicebtn, Gravity.CENTER, 0, -150);
            // Outside touches end up disabled; the earlier true setting is overridden before any
            // touch can arrive.
            pop_progress.setOutsideTouchable(false);
        }
        tv.setText(pos + "%");

    }

    //开启、关闭对讲功能

    private void StrarVoice() {

        // Push-to-talk: pressing hides the capture/record row, shows the voice wave view and
        // starts talking; lifting or cancelling restores the row and ends the talk. Returning
        // false leaves the event to the button's own handling, and because a Button is clickable
        // it still receives the later UP and CANCEL events.
        voicebtn.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    linelay.setVisibility(View.GONE);//单击时先让判断拍照/录像的控件消失，在让对讲动画显示
                    xmtalk.setVisibility(View.VISIBLE);
                    talkManager.xmBeginTalk(new OnXmBeginTalkListener() {
                        // 开启对讲功能
                        @Override
                        public void onSuc() {
                            // If either live or playback audio is playing, both are closed so the
                            // camera's sound is not played during the talk.
                            if (realplayCameraCtrl.isPlaying() && realplayCameraCtrl.isPlayAudioOpen()
                                    || mPlaybackCtrl.isPlaying() && mPlaybackCtrl.isPlayAudioOpen()) {
                                realplayCameraCtrl.closePlayAudio();// 开启对讲后关闭音频播放
                                mPlaybackCtrl.closePlayAudio();
                            }
                        }

                        @Override
                        public void onIPCIsTalking() {

                        }

                        @Override
                        public void onAlreadyTalking() {

                        }

                        @Override
                        public void onNoRecordPermission() {

                        }

                        @Override
                        public void onOpenTalkErr(XmErrInfo err) {
                            ErrorCodeHandler.handleError(CamerPlayActivity.this, err);
                        }
                    }, new OnXmTalkVolumListener() {
                        @Override
                        public void onVolumeChange(int volume) {
                            // Feeds the microphone level into the wave animation.
                            xmtalk.inputDb(volume);
                        }
                    });
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    linelay.setVisibility(View.VISIBLE);//抬起手指时把对讲按钮消失,在把拍照/录像控件出现
                    xmtalk.setVisibility(View.GONE);
                    // 关闭对讲
                    talkManager.xmEndTalk(new OnXmEndTalkListener() {
                        @Override
                        public void onSuc() {
                            // Speaker audio comes back two seconds after talk ends, through the
                            // UI-thread handler, and only if the user has not muted; both
                            // controllers are reopened whichever one is playing.
                            if (isopen) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 延时开启声音
                                        realplayCameraCtrl.openPlayAudio();
                                        mPlaybackCtrl.openPlayAudio();
                                    }
                                }, 2000);
                            }
                        }

                        @Override
                        public void onCloseTalkErr(XmErrInfo err) {
                            ErrorCodeHandler.handleError(CamerPlayActivity.this, err);
                        }

                        @Override
                        public void onTalkClosing() {

                        }

                        @Override
                        public void onAlreadyClosed() {

                        }
                    });
                }
                return false;
            }
        });

    }

    /**
     * Ends whatever is running: live play and playback are each stopped by their stored id if
     * playing, the timeline tip is cleared and any live recording is stopped, with the saved path
     * ignored and only errors reported.
     */
    private void Stop() {
        // 停止视频

        if (realplayCameraCtrl.isPlaying()) {
            realplayCameraCtrl.xmStop(playId);
        }
        if (mPlaybackCtrl.isPlaying()) {
            mPlaybackCtrl.xmStop(playBackId);

        }
        if (mTimelineFrag != null) {
            mTimelineFrag.clearTip();
        }
        if (realplayCameraCtrl.isRecording()) {
            realplayCameraCtrl.xmStopRecord(new OnXmListener<String>() {
                @Override
                public void onSuc(String path) {
                }

                @Override
                public void onErr(XmErrInfo err) {
                    ErrorCodeHandler.handleError(CamerPlayActivity.this, err);
                }
            });
        }

    }

    /**
     * Closes the quality popup, shows a spinner and asks the live controller for the chosen mode;
     * on success the spinner closes and the quality button gets the icon for that mode on the UI
     * thread.
     */
    private void SwitchStream(final XmStreamMode mode) {
        if (window != null && window.isShowing()) {
            window.dismiss();
            window = null;
        }
        ProgressUtil.show(this, "请稍后...");
        realplayCameraCtrl.xmSwitchStream(mode, new OnXmSimpleListener() {
            @Override
            public void onSuc() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ProgressUtil.dismiss();
                        if (mode == XmStreamMode.ModeAdapter) {
                            modebtn.setBackground(CamerPlayActivity.this.getResources().getDrawable(R.drawable.ad));
                        } else if (mode == XmStreamMode.ModeFluency) {
                            modebtn.setBackground(CamerPlayActivity.this.getResources().getDrawable(R.drawable.sd));
                        } else if (mode == XmStreamMode.ModeHd) {
                            modebtn.setBackground(CamerPlayActivity.this.getResources().getDrawable(R.drawable.hd));
                        }
                    }
                });
            }

            @Override
            public void onErr(XmErrInfo err) {
                ErrorCodeHandler.handleError(getBaseContext(), err);
            }
        });

    }

    //截屏
    @SuppressLint("SdCardPath")
    private void Capture() {
        // Names the still "p" plus the current milliseconds plus ".jpg" inside basefile, so
        // successive captures do not share a name.
        long time = System.currentTimeMillis();
        realplayCameraCtrl.xmCapture(basefile.getAbsolutePath(), "p" + time + ".jpg", new OnXmListener<String>() {

            @Override
            public void onSuc(String path) {
                ToastUtil.show(CamerPlayActivity.this, "截图成功");
            }

            @Override
            public void onErr(XmErrInfo err) {
                ErrorCodeHandler.handleError(getBaseContext(), err);
            }
        });
    }

    //录像
    @SuppressLint("SdCardPath")
    private void Record() {
        // Marks recording on and starts a clip named "v" plus milliseconds plus ".mp4" in
        // basefile; xmRecord answers at once with a boolean, and on true the button shows the stop
        // icon.
        isRecord = true;
        long time = System.currentTimeMillis();

        if (realplayCameraCtrl.xmRecord(basefile.getAbsolutePath(), "v" + time + ".mp4")) {

            Record.setBackground(getResources().getDrawable(R.drawable.stopr));
        } else {
            ToastUtil.show(this, "录像失败");
        }
    }

    //停止录像后,根据返回结果提示录像成功或时长过短
    private void StopRecord() {
        // Resets the button and flag before the result arrives; the SDK's error reply is shown to
        // the user as the clip being too short.
        Record.setBackground(getResources().getDrawable(R.drawable.starer));
        isRecord = false;
        realplayCameraCtrl.xmStopRecord(new OnXmListener<String>() {
            @Override
            public void onSuc(String path) {
                ToastUtil.show(CamerPlayActivity.this, "录像完成,快去相册看看吧");
            }

            @Override
            public void onErr(XmErrInfo err) {
                ToastUtil.show(CamerPlayActivity.this, "录像时长过短");
            }
        });
    }

    /**
     * Gate for the capture, record, quality and mute buttons: only live play counts, so during
     * playback they show the "not started" toast and do nothing.
     */
    private boolean isPlay() {
        if (!realplayCameraCtrl.isPlaying()) {
            ToastUtil.show(this, "视频未开启");

        }
        return realplayCameraCtrl.isPlaying();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.captbtn:
                if (!isPlay()) {
                    return;
                }
                Capture();
                break;
            case R.id.play_back:
                finish();
                break;
            case R.id.Recordbtn:
                if (!isPlay()) {
                    return;
                }
                // The same button starts or stops recording according to isRecord.
                if (!isRecord) {
                    Record();

                } else {
                    StopRecord();
                }
                break;

            case R.id.modebtn:
                if (!isPlay()) {
                    return;
                }
                showWindow();
                break;
            case R.id.voebtn:
                if (!isPlay()) {
                    return;
                }
                // Mutes or unmutes only live audio and swaps the icon; isopen records the choice
                // so the end of a talk does not reopen muted sound.
                if (isopen) {
                    realplayCameraCtrl.closePlayAudio();
                    voebtn.setBackground(getResources().getDrawable(R.drawable.quier));
                    isopen = false;
                } else {
                    realplayCameraCtrl.openPlayAudio();
                    voebtn.setBackground(getResources().getDrawable(R.drawable.notice));
                    isopen = true;
                }
                break;
        }

    }

    /**
     * Builds a three-choice quality popup whose entries map to adaptive, fluency and HD,
     * highlights the current mode in the base colour, and places it just above the quality button.
     */
    public void showWindow() {

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = mLayoutInflater.inflate(R.layout.camerchosepop, null); //引入窗口配置文件

        TextView tv1 = (TextView) vPopupWindow.findViewById(R.id.tv1);
        TextView tv2 = (TextView) vPopupWindow.findViewById(R.id.tv2);
        TextView tv3 = (TextView) vPopupWindow.findViewById(R.id.tv3);
        tv1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SwitchStream(XmStreamMode.ModeAdapter);
            }
        });
        tv2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SwitchStream(XmStreamMode.ModeFluency);

            }
        });
        tv3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SwitchStream(XmStreamMode.ModeHd);

            }
        });
        if (realplayCameraCtrl.getStreamMode() == XmStreamMode.ModeAdapter) {
            tv1.setTextColor(getResources().getColor(R.color.basecolor));
            tv2.setTextColor(getResources().getColor(R.color.text_color));
            tv3.setTextColor(getResources().getColor(R.color.text_color));
        } else if (realplayCameraCtrl.getStreamMode() == XmStreamMode.ModeFluency) {
            tv1.setTextColor(getResources().getColor(R.color.text_color));
            tv2.setTextColor(getResources().getColor(R.color.basecolor));
            tv3.setTextColor(getResources().getColor(R.color.text_color));
        } else if (realplayCameraCtrl.getStreamMode() == XmStreamMode.ModeHd) {
            tv1.setTextColor(getResources().getColor(R.color.text_color));
            tv2.setTextColor(getResources().getColor(R.color.text_color));
            tv3.setTextColor(getResources().getColor(R.color.basecolor));
        }
        // 创建PopupWindow对象
        window = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.WRAP_CONTENT, 240);

        // 设置焦点策略
        window.setFocusable(true);

        window.setTouchable(true);
        // 设置可以触摸Outside区域
        window.setOutsideTouchable(true);
        // A background drawable is set so outside touches can dismiss the popup.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        window.setBackgroundDrawable(colorDrawable);
        window.setOnDismissListener(new OnDismissListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onDismiss() {
                if (window != null && window.isShowing()) {
                    window.dismiss();
                    window = null;

                }
            }
        });
        int[] location = new int[2];
        modebtn.getLocationOnScreen(location);
        // Places the popup 10 pixels right of the button's left edge and 10 pixels above its top,
        // e.g. a button at (50, 1500) puts it at (60, 1250).
        window.showAtLocation(modebtn, Gravity.NO_GRAVITY, location[0] + 10,
                location[1] - window.getHeight() - 10);

    }

    @Override
    protected void onDestroy() {
        Stop();
        if (mTimelineFrag != null) {
            mTimelineFrag.clearListeners();
        }
        if (realplayCameraCtrl != null) {
            realplayCameraCtrl.setOnGetDetailStreamListener(null);
            realplayCameraCtrl.registerOnStreamRateListener(null);
        }

        if (mPlaybackCtrl != null) {
            mPlaybackCtrl.xmSetPlaybackCachePosListener(null);
            mPlaybackCtrl.registerOnStreamRateListener(null);
        }

        if (timer != null) {
            timer.cancel();
        }

        clearRateCache();
        mStreamRateText.setText("0KB/s");
        mAudioStreamRateText.setText("0KB/s");
        super.onDestroy();
    }

    /**
     * Shows a dialog that back press cannot close; the confirm button also finishes the activity
     * and the cancel button appears only when state is true. state is unboxed, so it must not be
     * null.
     */
    public void ShowAlter(String title, String message, String ncontent, String ycontent, Boolean state) {

        final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.alterdilago_item, null);
        TextView titleview = (TextView) v.findViewById(R.id.title);
        TextView contenview = (TextView) v.findViewById(R.id.content);
        Button yesbtn = (Button) v.findViewById(R.id.yestrue);
        Button cannlebtn = (Button) v.findViewById(R.id.cancel);

        titleview.setText(title);
        cannlebtn.setText(ncontent);
        yesbtn.setText(ycontent);
        contenview.setText(message);
        if (state) {
            cannlebtn.setVisibility(View.VISIBLE);
        } else {
            cannlebtn.setVisibility(View.GONE);
        }

        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.show();
        cannlebtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });
        yesbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                CamerPlayActivity.this.finish();
            }
        });
    }


    /**
     * Both caches are cleared in one loop because they share a length; the count and index go back
     * to zero so the next average starts fresh.
     */
    public void clearRateCache() {
        for (int i = 0; i < mVideoRateCache.length; i++) {
            mVideoRateCache[i] = 0;
            mAudioRateCache[i] = 0;
        }
        mTotalRateCount = 0;
        mCurRateIndex = 0;
    }

    @Override
    public void onStreamRate(final long videoRate, final long audioRate) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mVideoRateCache[mCurRateIndex] = videoRate;
                mAudioRateCache[mCurRateIndex] = audioRate;
                mCurRateIndex++;
                mTotalRateCount++;
                long total = 0;
                long audioTotal = 0;
                int cacheLen = mVideoRateCache.length;
                for (int i = 0; i < mVideoRateCache.length; i++) {
                    total += mVideoRateCache[i];
                    audioTotal += mAudioRateCache[i];
                }
                int divideNum = mTotalRateCount <= mVideoRateCache.length ? mTotalRateCount : cacheLen;
                long rate = total / divideNum;
                long audioRateRet = audioTotal / divideNum;
                // Wraps the write index so the fourth sample overwrites the oldest slot.
                if (mCurRateIndex >= mVideoRateCache.length)
                    mCurRateIndex = 0;

                mStreamRateText.setText(String.format(rate + "KB/s"));
                mAudioStreamRateText.setText(audioRateRet + "KB/s");
            }
        });
    }
}
