/*
 * Shows one image full screen with pinch-zoom from PhotoViewAttacher, and a tap on the photo
 * closes the screen. The "imgurl" extra picks the source: if it contains "http", the shared
 * imageLoader from SpaceApplication loads it asynchronously with a spinner and shows a toast on
 * failure; otherwise the image is decoded from the local file path.
 */
package com.android.abegf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.ibeierbuym.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class BigActivity extends Activity {
	private ImageView mImageView;
	private PhotoViewAttacher mAttacher;
	private ProgressBar progressBar;
	private String mImageUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.big_main);
		Intent intent = getIntent();
		mImageUrl = intent.getStringExtra("imgurl");
		mImageView = (ImageView) findViewById(R.id.image);
		// update() has to be called after the drawable changes so the zoom bounds match the new
		// image, as both branches below do.
		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher
				.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

					@Override
					public void onPhotoTap(View view, float x, float y) {
						finish();
					}
				});
		progressBar = (ProgressBar) findViewById(R.id.loading);
		// This is a substring test, so "https" addresses match too, and so does any path with
		// "http" anywhere in it.
		if(mImageUrl.contains("http")){
			SpaceApplication.getInstance().imageLoader.displayImage(
					mImageUrl, mImageView,new SimpleImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressBar.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {
					String message = null;
					switch (failReason.getType()) {
						case IO_ERROR:
							message = "下载错误";
							break;
						case DECODING_ERROR:
							message = "图片无法显示";
							break;
						case NETWORK_DENIED:
							message = "网络有问题，无法下载";
							break;
						case OUT_OF_MEMORY:
							message = "图片太大无法显示";
							break;
						case UNKNOWN:
							message = "未知的错误";
							break;
					}
					Toast.makeText(BigActivity.this, message, Toast.LENGTH_SHORT).show();
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
											  Bitmap loadedImage) {
					progressBar.setVisibility(View.GONE);
					mAttacher.update();
				}
			});
		}else{
			progressBar.setVisibility(View.VISIBLE);
			// decodeFile runs on the UI thread and returns null if the file cannot be decoded,
			// which leaves the view empty.
			mImageView.setImageBitmap(BitmapFactory.decodeFile(mImageUrl));
			progressBar.setVisibility(View.GONE);
			mAttacher.update();
		}
	}
}
