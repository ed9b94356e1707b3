/*
 * The application object: onCreate publishes itself as a static instance, reads the network state,
 * opens the preferences wrapper, and records the screen size. It then picks a cache root and
 * configures the image loader, in that order, because initImageLoader reads
 * Constants.cacheRootPathOfImg, which initCathPath assigns. It also keeps the current UserInfo in
 * memory, creates an empty one on demand, and reports login from whether that object's name is
 * non-null.
 */
package com.obdavel.shop.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.obdavel.shop.bean.UserInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.DebugLog;
import com.obdavel.shop.utils.NetUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WorkApplication extends Application {
	private static WorkApplication mInstance = null;
	private UserInfo userInfo;// 用户信息
	public static SharePreference mSpUtil = null;// 用于存储
	private int screenHeight;// 用于记录手机的屏幕高，宽
	private int screenWidth;
	public static int mNetWorkState;// 用于检测网络

	/**
	 * Returns null until onCreate has run, since mInstance is only assigned there.
	 */
	public static synchronized WorkApplication getInstance() {
		return mInstance;
	}

	public UserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * 已经登录过，可以直接进入主页，否则进入登录页
	 */
	public boolean ifLoginIn() {
		// An empty UserInfo is created here, as getUserInfo also does, so the name check never
		// meets null.
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		if (userInfo.getName() != null) {// 有用户信息，表示登录已成功过
			return true;
		}
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this; // 初始化
		mNetWorkState = NetUtil.getNetworkState(this);
		mSpUtil=new SharePreference(mInstance, SharePreference.preference);
		// 获取屏幕分辨率
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		screenHeight = wm.getDefaultDisplay().getHeight();
		screenWidth = wm.getDefaultDisplay().getWidth();
		initCathPath(this);// 初始化缓存目录
		initImageLoader(this);// 图片加载相关参数设置
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	/**
	 * 图片加载组件配置
	 * 
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		// NORM_PRIORITY is 5, so loader threads run at priority 3, below ordinary threads.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();// 拒绝缓存多个图片
		config.diskCache(new UnlimitedDiskCache(
				new File(Constants.cacheRootPathOfImg)));
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		config.diskCacheFileCount(200); // 缓存的File数量
		// LIFO loads the most recently queued image request first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		DebugLog.i("Cache path:", Constants.cacheRootPathOfImg);
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * 初始化缓存目录
	 * 
	 * @param context
	 */
	public static void initCathPath(Context context) {
		// The app-internal files directory stays the result when external storage is not mounted.
		String localRootPath = context.getFilesDir().getAbsolutePath(); // 应用内部目录
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			localRootPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + "cjfy"; // 内置sd卡目录
			if (Build.VERSION.SDK_INT >= 11) { // 通过StorageManager查找外置sd卡
				StorageManager sm = (StorageManager) context
						.getSystemService(Context.STORAGE_SERVICE);
				try {
					// getVolumePaths is reached by reflection because it is not public
					// StorageManager API; each caught exception is only logged and keeps the
					// "/cjfy" path.
					Method methodGetVolumePaths = sm.getClass().getMethod(
							"getVolumePaths", new Class[0]); // 通过反射检验是否存在外置sd卡
					String[] externalStoragePaths = (String[]) methodGetVolumePaths
							.invoke(sm, new Object[0]);
					// With two or more volumes, the second entry is used; for example,
					// {"/storage/emulated/0", "/storage/sdcard1"} gives
					// "/storage/sdcard1/driving".
					if (externalStoragePaths.length >= 2) {
						String tempLocalRootPath = externalStoragePaths[1]
								+ "/driving"; // 应用在外置sd卡的目录
						File file = new File(tempLocalRootPath);
						file.mkdirs();
						// mkdirs can fail, so the root is switched only if the directory really
						// exists.
						if (file.exists()) { // 目录创建成功才使用
							localRootPath = tempLocalRootPath; // 外置sd卡目录
						} else {
							DebugLog.i("外置sd卡未插入", "使用路径-->" + localRootPath);
						}
					}
				} catch (IllegalArgumentException e) {
					DebugLog.e("error", e.getMessage());
				} catch (IllegalAccessException e) {
					DebugLog.e("error", e.getMessage());
				} catch (InvocationTargetException e) {
					DebugLog.e("error", e.getMessage());
				} catch (NoSuchMethodException e) {
					DebugLog.e("error", e.getMessage());
				}
			}
		}
		// For example, external storage at /storage/emulated/0 with no second volume gives an
		// image cache of "/storage/emulated/0/cjfy/cache/img/".
		Constants.cacheRootPath = localRootPath;
		Constants.cacheRootPathOfImg = localRootPath + "/cache/img/";
		File imgDir = new File(Constants.cacheRootPathOfImg);
		// The folder is created here so the disk cache built in initImageLoader has a place to
		// write.
		if (!imgDir.exists())
			imgDir.mkdirs();

	}

}
