/*
 * First-run help screen. Each tap on the image posts message 1, and the handler counts taps in
 * position. On the fourth tap it stores isFirst as false in the "FunctionHelp" preferences, opens
 * MainActivity and finishes.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.ibeierbuym.R;

public class FunctionHelpActivity extends BaseActivity {
    /**
     * Taps counted so far. Taps one to three only raise it; the fourth tap makes it 4 and ends the
     * guide.
     */
    private int position = 0;
    ImageView imageView;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once the content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.firstpop_main);
        imageView = (ImageView) findViewById(R.id.popimg);
        preferences = FunctionHelpActivity.this.getSharedPreferences(
                "FunctionHelp", Context.MODE_PRIVATE);
        editor = preferences.edit();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1);
            }
        });
    }
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                position++;
                if (position == 4) {
                    editor.putBoolean("isFirst", false);
                    // commit writes the flag synchronously, so it is stored before MainActivity
                    // starts.
                    editor.commit();
                    Intent intent = new Intent(FunctionHelpActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                    finish();

                }
            }
        };
    };
}
