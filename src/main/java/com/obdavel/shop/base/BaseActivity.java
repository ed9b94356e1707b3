/*
 * setContentView fills @InjectView fields by reflection, and onCreate and onDestroy register and
 * unregister the screen with MainService. The first onStart calls initView and then
 * setOnClickListener, once per instance. Subclasses receive task results in refresh, keyed by task
 * number. Also holds shared helpers: top-bar controls, screen launches with extras, click
 * debouncing, a dotted version comparison for update prompts, push setup and soft-keyboard
 * control.
 */
package com.obdavel.shop.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.culture.news.NewsWebActivity;
import com.obdavel.shop.activity.goods.GoodsDetailActivity;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.bean.VersionUpdateInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.widget.MyDialog;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 所有界面的基类：注入@InjectView控件，在MainService登记以接收任务结果（refresh），
 * 提供顶部栏、跳转、防重复点击、版本更新、推送初始化等公共方法。
 * onCreate结束后（首次onStart时）依次调用initView()和setOnClickListener()。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/** 第三方平台的应用标识（占位，不是真实值） */
	public static final String webChatappID = "YOUR_WX_APPID";
	public static final String webChatappSecret = "YOUR_WX_APPSECRET";
	public static final String QQAppId = "YOUR_QQ_APPID";
	public static final String QQAppKey = "YOUR_QQ_APPKEY";

	/** 主线程Handler */
	protected Handler baseHandler = new Handler(Looper.getMainLooper());
	/** 服务器返回的最新版本信息，refresh(55)里赋值后调用updateMessage */
	protected VersionUpdateInfo versionInfo;
	/** 当前应用版本名，getAppVersion()赋值 */
	protected String versionName;
	/** 顶部收藏按钮，showTopFav()后可用 */
	protected ImageView btn_fav;
	/** 上次有效点击的时间（SystemClock.uptimeMillis），0表示还没有点击 */
	private long lastClickTime = 0;
	/**
	 * Set on the first onStart so that returning to the screen does not run initView and
	 * setOnClickListener again.
	 */
	private boolean isViewInited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens inside super.onCreate, so a subclass that queues tasks after
		// calling super is already registered when results come back.
		MainService.addActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!isViewInited) {
			isViewInited = true;
			initView();
			setOnClickListener();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before the platform teardown, so MainService stops handing results to this
		// screen.
		MainService.removeActivity(this);
		super.onDestroy();
	}

	/** 设置布局后注入@InjectView控件 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection runs after the layout is inflated, since findViewById needs it. Only this int
		// overload injects; other setContentView overloads leave the fields unset.
		injectViews();
	}

	private void injectViews() {
		// Walks from the concrete class up to, but not including, BaseActivity, so annotated
		// fields in intermediate base classes are filled too.
		for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				InjectView inject = field.getAnnotation(InjectView.class);
				// An id of -1 is skipped. An id missing from the layout sets the field to null.
				if (inject != null && inject.id() != -1) {
					try {
						field.setAccessible(true);
						field.set(this, findViewById(inject.id()));
					} catch (IllegalAccessException e) {
						// Rethrown unchecked so a failed injection stops the screen instead of
						// leaving a field unset.
						throw new RuntimeException(e);
					}
				}
			}
		}
	}

	/** 初始化界面（onCreate之后调用） */
	protected abstract void initView();

	/** 设置监听（initView之后调用） */
	protected abstract void setOnClickListener();

	/** 接收MainService的任务结果，msg.what为任务号 */
	protected abstract void refresh(Message msg);

	/**
	 * Abstract so every screen must implement the listener, even with an empty body, as the order
	 * detail does.
	 */
	@Override
	public abstract void onClick(View v);

	/** 防重复点击：距上次有效点击不足Constants.CLICK_TIME时返回false */
	public boolean checkClick() {
		// Uptime is not affected by wall-clock changes. A click at t and another at t + CLICK_TIME
		// − 1 is rejected, and a rejected click does not move lastClickTime.
		long now = SystemClock.uptimeMillis();
		if (lastClickTime != 0 && now - lastClickTime < Constants.CLICK_TIME) {
			return false;
		}
		lastClickTime = now;
		return true;
	}

	/** 顶部标题 */
	public void showTopTitle(int resId) {
		showTopTitle(getString(resId));
	}

	public void showTopTitle(String title) {
		// The layout must contain R.id.title, or this throws NullPointerException.
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	/** 顶部返回键，点击结束当前界面 */
	public void showTopBack() {
		showTopBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 顶部返回键，点击由listener处理 */
	public void showTopBack(View.OnClickListener listener) {
		// The layout must contain R.id.btn_back; the given listener replaces any earlier one.
		View back = findViewById(R.id.btn_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(listener);
	}

	/** 显示顶部收藏按钮（btn_fav），监听由界面自己设置 */
	public void showTopFav() {
		// btn_fav stays null until this runs, so subclasses must call this before setting its
		// listener.
		btn_fav = (ImageView) findViewById(R.id.btn_fav);
		btn_fav.setVisibility(View.VISIBLE);
	}

	/** 顶部右侧加载进度 */
	public void showRightProgress() {
		findViewById(R.id.right_progress).setVisibility(View.VISIBLE);
	}

	public void dismissRightProgress() {
		findViewById(R.id.right_progress).setVisibility(View.GONE);
	}

	public void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	public void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		// A null bundle starts the screen with no extras.
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	/** 商品详情 */
	public void goToGoodsDetail(int goodsId) {
		// Type 0 opens a normal goods detail.
		goToGoodsDetail(goodsId, 0);
	}

	/** 商品详情；adverTypeOfGoods为1时（启动广告）返回键回到首页 */
	public void goToGoodsDetail(int goodsId, int adverTypeOfGoods) {
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		intent.putExtra(GoodsDetailActivity.GOODS_ID, goodsId);
		intent.putExtra("adverTypeOfGoods", adverTypeOfGoods);
		startActivity(intent);
	}

	/** 资讯详情（可分享） */
	public void goToNewsDetail(String title, String url, int newsId) {
		Intent intent = newsIntent(title, url);
		intent.putExtra("newsId", newsId);
		// "from" set to "share" tells NewsWebActivity to allow sharing; the non-share variants
		// leave it unset.
		intent.putExtra("from", "share");
		startActivity(intent);
	}

	/** 轮播图等没有标题的资讯（可分享） */
	public void goToNewsDetail(String url, int newsId) {
		// Uses the generic news-detail string as the title.
		goToNewsDetail(getString(R.string.news_detail), url, newsId);
	}

	/** 网页详情（不分享），如商品详情、帮助 */
	public void goToNewsDetailWithoutShare(String title, String url) {
		startActivity(newsIntent(title, url));
	}

	/** 网页详情（不分享）；adverTypeOfFyzx为2时（启动广告）返回键回到首页 */
	public void goToNewsDetailWithoutShare(String title, String url, int adverTypeOfFyzx) {
		Intent intent = newsIntent(title, url);
		intent.putExtra("adverTypeOfFyzx", adverTypeOfFyzx);
		startActivity(intent);
	}

	/** 文化馆详情，带经纬度以便导航 */
	public void goToWhgDetail(String title, String url, String latitude, String longitude) {
		Intent intent = newsIntent(title, url);
		intent.putExtra("from", "whg");
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		startActivity(intent);
	}

	private Intent newsIntent(String title, String url) {
		Intent intent = new Intent(this, NewsWebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		return intent;
	}

	/** 请求最新版本（任务55），结果交给最后一个界面的refresh */
	public void versionUpdateRequest() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Only the device type is sent; the result arrives in a screen's refresh as VERSIONUPDATE.
		params.put("deviceType", Constants.DEVICE_ANDROID);
		MainService.newTask(new Task(TaskType.VERSIONUPDATE, params));
	}

	/**
	 * 比较versionInfo与当前版本，有新版本时弹窗提示更新。
	 *
	 * @param isAuto true为启动时自动检查，已是最新时不提示；false为用户手动检查，已是最新时提示
	 */
	public void updateMessage(boolean isAuto) {
		// Does nothing until a version result has been stored.
		if (versionInfo == null) {
			return;
		}
		// Compares numerically by segment. A server "1.10.0" against an app "1.9.2" differs at 10
		// versus 9, gives a positive result and shows the dialog, where a string comparison would
		// not.
		if (compareVersion(versionInfo.getVersionNo(), getAppVersion()) > 0) {
			final MyDialog dialog = new MyDialog(this);
			dialog.show();
			dialog.setTitle(getString(R.string.version_update) + " " + versionInfo.getVersionNo());
			dialog.setMessage(versionInfo.getUpdateContent());
			dialog.setPositiveButton(getString(R.string.dialog_ok), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					try {
						// If no app can open the download address, the error toast is shown
						// instead.
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(versionInfo.getDownloadUrl())));
					} catch (ActivityNotFoundException e) {
						Constants.commonToast(BaseActivity.this, R.string.download_erro);
					}
				}
			});
			dialog.setCancelButton(getString(R.string.dialog_cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else if (!isAuto) {
			Constants.commonToast(this, R.string.latest_version);
		}
	}

	/** 按“.”分段比较数字版本号，a较新时大于0 */
	private static int compareVersion(String a, String b) {
		// null becomes an empty string, which splits into one empty segment worth 0.
		String[] as = (a == null ? "" : a).split("\\.");
		String[] bs = (b == null ? "" : b).split("\\.");
		// Missing segments count as 0, so "1.2" equals "1.2.0".
		for (int i = 0; i < Math.max(as.length, bs.length); i++) {
			int x = i < as.length ? versionPart(as[i]) : 0;
			int y = i < bs.length ? versionPart(bs[i]) : 0;
			if (x != y) {
				return x - y;
			}
		}
		return 0;
	}

	private static int versionPart(String s) {
		// Keeps only digits, so "2-beta" counts as 2 and "rc" as 0.
		String digits = s.replaceAll("\\D", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	/** 当前应用的versionName，同时存入versionName */
	public String getAppVersion() {
		try {
			// Also stores the name in versionName; an unknown package yields "".
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
		}
		return versionName;
	}

	/** 初始化个推 */
	public void pushInit() {
		// The push SDK is initialized with the application context rather than this activity.
		PushManager.getInstance().initialize(getApplicationContext());
	}

	/** 显示或隐藏软键盘 */
	public void hideOrShowSoftInput(boolean isShow, EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isShow) {
			// Focus is requested first because showSoftInput acts on the focused view.
			editText.requestFocus();
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} else {
			// Hiding uses the field's window token, so the field must be attached to a window.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
