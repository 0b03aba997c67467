package com.android.camera.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageOptions {
	public static class FadeInListener extends SimpleImageLoadingListener {
		static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				if (!loadedUris.contains(imageUri)) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
			}
		}
	}

	public static ImageLoadingListener defaultListener = new FadeInListener();
	public static DisplayImageOptions buildDisplayOptions(int resId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)			//加载中显示的图片
				.showImageForEmptyUri(resId)		//图片加载路径为空显示的图片
				.showImageOnFail(resId)				//加载失败显示的图片
				.resetViewBeforeLoading(false)		//图片加载前不重置图片
				.cacheInMemory(true)				//设置图片缓存在内存里
				.cacheOnDisk(true)					//缓存在硬盘
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();
	}
}
