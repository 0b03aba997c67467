/*
 * Initializes process-wide services when the application process starts. onCreate runs
 * AppInitializer and the map SDK, stores the instance, starts XmSystem through initDemo, starts
 * MgrServerConnectService, then builds and installs the shared ImageLoader configuration before
 * initializing xUtils. The static block runs when the class is loaded, before onCreate, and
 * registers default header and footer creators that every SmartRefreshLayout without its own
 * header or footer will use. After onCreate, mInstance and imageLoader hold the running
 * application and the configured loader for other code to reach.
 */
package com.android.abegf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.camera.service.ErrorCodeHandler;
import com.android.camera.service.MgrServerConnectService;
import com.android.camera.util.AppInitializer;
import com.android.camera.util.Logger;
import com.android.ibeierbuym.R;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.IXmSystem;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

import java.io.File;

import org.xutils.x;

public class SpaceApplication extends Application {

    
    final String TAG = "SpaceApplication";
	
    static final boolean DEBUG = false;
	
	/**
	 * Assigned in onCreate; until then it is null unless getInstance has already filled it.
	 */
	public static SpaceApplication mInstance;
		
	IXmSystem xmSystem;

	/**
	 * Synchronized so that concurrent callers see a single check-and-assign; once onCreate has
	 * run, this returns the application object the system created.
	 */
	public static synchronized SpaceApplication getInstance() {
		if (mInstance == null) {
			mInstance = new SpaceApplication();
		}
		return mInstance;
	}

	



	@Override
	public void onCreate() {
		super.onCreate();
		// Given the application context rather than this, so the initializer holds a context that
		// lives as long as the process.
		AppInitializer.getInstance().init(getApplicationContext());
		SDKInitializer.initialize(this);
		// From here on getInstance returns this object, before initDemo and the service start run.
		mInstance = this;
		initDemo();
		startService(new Intent(this, MgrServerConnectService.class));
		// Cache directory chosen by StorageUtils; it becomes the root of the unlimited disk cache
		// below.
		File file = StorageUtils.getCacheDirectory(this);
		// Sizes are in bytes: 10 * 1024 * 1024 = 10,485,760 for memory and 50 * 1024 * 1024 =
		// 52,428,800 for disk. Decoded images are kept at no more than 480x800, and tasks run
		// first-in first-out on threads of priority NORM_PRIORITY - 2 = 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(480, 800)
				.diskCacheExtraOptions(480, 800, null)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(10 * 1024 * 1024))
				.memoryCacheSize(10 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiskCache(file))
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(this))
				.imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();
		// ImageLoader is a process singleton; init must run before any display call, so it is done
		// during application start.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		x.Ext.init(this);
	}



	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	private void initDemo() {
		xmSystem = XmSystem.getInstance();
		// Registers with region "CN"; a failure is passed to ErrorCodeHandler with the base
		// context, and a success is only logged.
		xmSystem.xmInit(this, "CN", new OnXmSimpleListener()  {
			@Override
			public void onErr(XmErrInfo xmErrInfo) {
				ErrorCodeHandler.handleError(getBaseContext(),xmErrInfo);
			}

			@Override
			public void onSuc() {
				Logger.error("AAAAA", "init Suc");
			}
		});
	}

	/**
	 * Null until onCreate reaches the ImageLoader setup; afterwards it is the initialized
	 * singleton.
	 */
	public ImageLoader imageLoader;
	static {
		// 全局设置默认的 Header Footer 创建器，这里使用的是 ClassicsHeader（经典下拉刷新）
		SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
			// Called for each layout that has no header of its own, so every such layout gets a
			// fresh ClassicsHeader and its own color setting.
			@Override
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {


				layout.setPrimaryColorsId(R.color.white, R.color.text_color);//全局设置主题颜色


				return new ClassicsHeader(context);
			}
		});
		// 全局设置默认的 Footer 创建器，这里使用的是 ClassicsFooter（经典上拉加载更多）。
		SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
			// Each call returns a new ClassicsFooter with its arrow and progress drawables set to
			// size 20.
			@Override
			public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
				//指定为经典Footer
				return new ClassicsFooter(context).setDrawableSize(20.0F);
			}
		});
	}
}
