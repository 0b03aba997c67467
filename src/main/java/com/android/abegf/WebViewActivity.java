/*
 * Shows a web page whose title and address come from the "title" and "url" intent extras, with
 * JavaScript on and file access off. The cache mode is chosen from connectivity when the screen
 * opens, and links open inside the same WebView. The back key walks back through the page history
 * before it closes the screen.
 */
package com.android.abegf;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.camera.util.NetUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.ibeierbuym.R;

public class WebViewActivity extends BaseActivity {
	private ImageButton backbtn = null;
	private TextView shop_title;
	private WebView webView1 = null;
    private String title,url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_main);
		StatusBarUtil.initStatusBar(this);
		shop_title = (TextView) findViewById(R.id.shop_title);

		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");

		shop_title.setText(title);
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebViewActivity.this.finish();
			}
		});

		webView1 = (WebView) findViewById(R.id.mywebView1);
		// With a network, pages are fetched fresh with LOAD_NO_CACHE. Without one, LOAD_DEFAULT
		// lets the WebView use cached copies where its rules allow it.
		if (NetUtil.isNetworkAvailable(WebViewActivity.this)) {
			webView1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			webView1.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		webView1.setVerticalScrollBarEnabled(false);
		// Overview mode zooms a page out so it fits the width of the view when it first loads.
		webView1.getSettings().setLoadWithOverviewMode(true);

        WebSettings ws = webView1.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(false);
        ws.setBuiltInZoomControls(false);

		webView1.loadUrl(url);
		webView1.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

			}
		});
		webView1.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView1.canGoBack()) {
			webView1.goBack();
			return true;
		}
		// Otherwise close the activity on Back and pass the event on
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WebViewActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
