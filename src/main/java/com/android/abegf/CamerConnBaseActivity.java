/*
 * Base activity that warns when the camera SDK has stayed disconnected from its server too long.
 * onCreate stores the SDK singleton in xmSystem for subclasses and registers a receiver for the
 * connect-timeout broadcast plus an SDK connection listener; onDestroy unregisters both. A timeout
 * while unconnected shows a non-cancelable dialog whose button closes the activity, and a later
 * connected event dismisses it.
 */
package com.android.abegf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.camera.service.WeakHandler;
import com.android.ibeierbuym.R;
import com.nordaren.core.model.XmAccount;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.IXmSystem;
import com.nordaren.core.sysInterface.OnXmMgrConnectStateChangeListener;

/**
 * 监听摄像机服务器连接状态的基类
 */
public class CamerConnBaseActivity extends BaseActivity {
    /**
     * Built on the first timeout and reused afterwards; shared by the receiver and the connection
     * listener.
     */
    private Dialog dialog;
    protected IXmSystem xmSystem;
    private WeakHandler< CamerConnBaseActivity> mBaseHandler = new WeakHandler< CamerConnBaseActivity>(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xmSystem = XmSystem.getInstance();//获取摄像机的SDK；
        registerReceivers();//注册receiver 等待自动连接服务器超时事件
    }
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter("com.showmo.mgr.connect.outtime");
        registerReceiver(mMgrConnectReceiver, filter);
        xmSystem.registerOnMgrConnectChangeListener(mMgrStateLis);//监听自动连接服务器事件
    }
    private void unregisterReceivers() {
        unregisterReceiver(mMgrConnectReceiver);
        xmSystem.unregisterOnMgrConnectChangeListener(mMgrStateLis);
    }
    private OnXmMgrConnectStateChangeListener mMgrStateLis = new OnXmMgrConnectStateChangeListener() {
        @Override
        public void onChange(final boolean connected) {
            // Only reconnection matters here; a lost connection is reported later through the
            // timeout broadcast.
            if (!connected) {
                return;
            }
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                    	 dialog.dismiss();//及隐藏覆盖摄像机连接失败对话框
                    }
                }
            });
        }
    };//连接状态改变事件

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate, so subclasses must call super in both.
        super.onDestroy();
        unregisterReceivers();
    }

   private BroadcastReceiver mMgrConnectReceiver = new BroadcastReceiver() {
       @Override
       public void onReceive(final Context context, Intent intent) {
           XmAccount account = xmSystem.xmGetCurAccount();
           // Local accounts never get the warning.
           if (account != null && account.isLocal()) {//本地账号不提示
               return;
           }
           if (intent.getAction().equals("com.showmo.mgr.connect.outtime")) {//照相机没有连接服务器的提示
               if (!xmSystem.isXmMgrConnected()) {//如果没有连接
                   // onReceive runs on the main thread for a receiver registered this way, so
                   // runOnUiThread runs the Runnable at once and dialog is set before show()
                   // below.
                   if (dialog == null) {
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {//创建提示对话框
                               dialog = new Dialog(CamerConnBaseActivity.this, R.style.FullHeightDialog);
                               View view = LayoutInflater.from(CamerConnBaseActivity.this).inflate(R.layout.altertoash, null);
             				TextView title  = (TextView) view.findViewById(android.support.v4.R.id.title);
            				TextView content_tv = (TextView) view.findViewById(R.id.content);
            				Button yestrue =(Button) view.findViewById(R.id.yestrue);
            				Button cancel =(Button) view.findViewById(R.id.cancel);
            				title.setText("提示");
            				cancel.setText("");
            				yestrue.setText("确定");
            				content_tv.setText("与服务器的连接断开时间太久了，请重新进入！");
            				cancel.setVisibility(View.GONE);
            				dialog.setContentView(view);
            				// Not cancelable, so the only way out is the confirm button, which
            				// also finishes the activity.
            				dialog.setCancelable(false);
            				yestrue.setOnClickListener(new  View.OnClickListener() {
    							@Override
    							public void onClick(View v) {
    								dialog.dismiss();
    								finish();
    							}
    						});
                           }
                       });
                   }
                   // On later timeouts the existing dialog is shown again rather than rebuilt.
                   dialog.show();
               }
           }
       }
   };//连接服务器失败的提示；
}
