/*
 * Process-wide singleton that keeps created activities and fragments in creation order. Lookups
 * scan from the newest entry for an exact class match. Activities can be finished singly, by class
 * or all at once. Only getAppManager is synchronized; the lists themselves have no locking.
 * ExitInSeconds implements double-back-to-exit with a static flag that a delayed main-thread post
 * resets.
 */
package com.obdavel.shop.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obdavel.shop.R;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.BaseFragment;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.constants.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面管理：记录已创建的Activity和Fragment，MainService按类找到接收结果的界面
 */
public class AppManager {
	private static AppManager instance;
	/**
	 * The end of the list is the newest entry, so the backward scans below return the latest
	 * match.
	 */
	private final List<BaseActivity> activityStack = new ArrayList<BaseActivity>();
	private final List<BaseFragment> fragmentStack = new ArrayList<BaseFragment>();
	/** 2秒内再按一次返回键退出 */
	private static boolean isExit = false;

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(BaseActivity activity) {
		activityStack.add(activity);
	}

	/** 移除并结束指定的Activity */
	public void finishActivity(BaseActivity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// finish is called only when the activity is not already finishing; it is removed from
			// the list either way.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** 结束指定类的所有Activity */
	public void finishActivity(Class<?> cls) {
		// Iterates a copy because finishActivity removes entries from the list while the loop
		// runs.
		for (BaseActivity activity : new ArrayList<BaseActivity>(activityStack)) {
			// The class must match exactly; subclasses of cls are not finished.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/** 结束所有Activity */
	public void finishAllActivity() {
		for (BaseActivity activity : new ArrayList<BaseActivity>(activityStack)) {
			finishActivity(activity);
		}
	}

	public void addFragment(BaseFragment fragment) {
		fragmentStack.add(fragment);
	}

	public void finishFragment(BaseFragment fragment) {
		fragmentStack.remove(fragment);
	}

	/** 最后创建的Activity，没有时为null */
	public BaseActivity getLastActivity() {
		if (activityStack.isEmpty()) {
			return null;
		}
		return activityStack.get(activityStack.size() - 1);
	}

	/** 指定类最后创建的Activity，没有时为null */
	public BaseActivity getActivityByName(Class<?> cls) {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).getClass().equals(cls)) {
				return activityStack.get(i);
			}
		}
		return null;
	}

	/** 指定类最后创建的Fragment，没有时为null */
	public BaseFragment getFragmentByName(Class<?> cls) {
		for (int i = fragmentStack.size() - 1; i >= 0; i--) {
			if (fragmentStack.get(i).getClass().equals(cls)) {
				return fragmentStack.get(i);
			}
		}
		return null;
	}

	/** 按两次返回键退出：第一次提示，2秒内第二次结束所有界面并停止服务 */
	public static void ExitInSeconds(Activity activity) {
		if (!isExit) {
			isExit = true;
			Constants.commonToast(activity, R.string.app_exit_in_seconds);
			// The reset runs on the main looper 2000 ms later. A second press before then takes
			// the else branch and exits.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			isExit = false;
			getAppManager().finishAllActivity();
			// The given activity is finished directly as well, since it is only an Activity and
			// may not be in the tracked list.
			activity.finish();
			// Stops MainService after the screens are finished, so background tasks end with the
			// app.
			activity.stopService(new Intent(activity, MainService.class));
		}
	}
}
