/*
 * Lets the user crop an image given by a file path and returns the cropped result to the caller.
 * init loads the "path" intent extra into the CropView. Save writes the crop output as a JPEG
 * under a bfg folder on external storage, named by the current time in milliseconds, and returns
 * the saved path as RESULT_OK with a "path" extra. Cancel finishes without setting a result, so
 * the caller receives RESULT_CANCELED.
 */
package com.android.abegf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.android.camera.util.JpgDecoder;
import com.android.hkmjgf.CImageutil.CropView;
import com.android.ibeierbuym.R;

import java.io.File;

public class CropImageActivity extends Activity implements View.OnClickListener {

    public static final int SHOW_PROGRESS = 2000;
    public static final int REMOVE_PROGRESS = 2001;

    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_SDCARD, "images/screenshots");

    private Button mSave, mCancel;
    private CropView mImageView;
    private String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_modify_avatar);
        init();
    }

    private void init() {
        mSave = (Button) findViewById(R.id.gl_modify_avatar_save);
        mCancel = (Button) findViewById(R.id.gl_modify_avatar_cancel);
        mCancel.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mImageView = (CropView) findViewById(R.id.gl_modify_avatar_image);
        path = getIntent().getStringExtra("path");
        mImageView.setImagePath(path).reset().setCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gl_modify_avatar_save:

                // This local path hides the field of the same name. For example, a clock value of
                // 1234567890123 gives <storage>/bfg/1234567890123.jpg.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/bfg/" + System.currentTimeMillis() + ".jpg";
                // The path returned by JpgDecoder.save is what goes back to the caller, not the
                // one built above.
                path = JpgDecoder.save(path, mImageView.getOutput());
                Intent mIntent = new Intent();
                mIntent.putExtra("path", path);
                // 设置结果，并进行传送
                this.setResult(Activity.RESULT_OK, mIntent);
                finish();
                break;
            case R.id.gl_modify_avatar_cancel:
                finish();
                break;
            default:
                break;
        }
    }



}
