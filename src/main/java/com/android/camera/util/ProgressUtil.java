package com.android.camera.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * 
 * 封装进度加载框
 * 
 *
 */
public class ProgressUtil {
    public static ProgressDialog progressDialog;
    public static void show(Context context, String message) {
        dismiss();
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
        if (progressDialog.getWindow()!=null){
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            params.width = (int) (200 * context.getResources().getDisplayMetrics().density  + 0.5f);
            params.height = (int) (120 * context.getResources().getDisplayMetrics().density  + 0.5f);
            progressDialog.getWindow().setAttributes(params);
        }
    }

    public static void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
