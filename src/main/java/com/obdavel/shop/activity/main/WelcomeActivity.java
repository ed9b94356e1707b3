/*
 * Splash screen: it starts MainService if it is not running, records screen size and IMEI, starts
 * push, asks for the launch advertisement, and loads the ad picture whose URL was saved on an
 * earlier launch. After 1.5 seconds advertiseStart checks whether refresh() has stored an
 * advertisement. If it has, the picture and tip are shown and the picture becomes tappable;
 * MainActivity opens after 3 more seconds unless the user tapped. If it has not, MainActivity
 * opens at once.
 */
package com.obdavel.shop.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.AdvertiseInfo;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.AsyncBitmapLoader;

public class WelcomeActivity extends BaseActivity {

	/** 欢迎页  */
	@InjectView(id = R.id.iv_welcome)
	private ImageView iv_welcome;

	@InjectView(id = R.id.adv_tips)
	private TextView adv_tips;

	/** 启动广告信息 */
	private AdvertiseInfo adverinfo;

	/** 启动广告类型：商品 */
	public static final int adverTypeOfGoods = 1;
	/** 启动广告类型：非遗资讯 */
	public static final int adverTypeOfFyzx = 2;

	/** 是否尚未点击启动广告 */
	private boolean isNoClick = true;

	/**
	 * May be null; advertiseStart shows it only when non-null.
	 */
	private Bitmap bitMapAd;

	private AsyncBitmapLoader adBitmapLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		if (!MainService.isrun) {
			Intent intent = new Intent(WelcomeActivity.this, MainService.class);
			startService(intent);
		}
		Constants.initScreenWH(WelcomeActivity.this);
		Constants.IMEI = Constants.getIMEI(WelcomeActivity.this);

		// 初始化推送
		pushInit();
		// 网络请求广告信息
		adverImageRequet();
		// 加载启动广告图
		adBitmapLoader = new AsyncBitmapLoader();
		// The URL comes from the previous launch's saved value; the callback is empty, and the
		// returned bitmap is used later in advertiseStart.
		bitMapAd = adBitmapLoader.loadBitmap(iv_welcome,
				WorkApplication.getInstance().mSpUtil.getAdPicUrl(),
				new AsyncBitmapLoader.ImageCallBack() {
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
					}
				}, Constants.cacheRootPathOfImg);

		// The 1.5 second delay gives the advertisement request time to come back through
		// refresh(); if it has not, adverinfo is still null and the app goes straight to
		// MainActivity.
		baseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				advertiseStart();
			}
		}, 1500L);
		
	}

	/** 启动广告的处理逻辑 */
	private void advertiseStart() {
		if (adverinfo != null) {

			if (bitMapAd != null) {
				iv_welcome.setImageBitmap(bitMapAd);
			}

			// 启动广告文字标识可见
			adv_tips.setVisibility(View.VISIBLE);
			// 可点击
			iv_welcome.setClickable(true);
			iv_welcome.setOnClickListener(this);

			// 延时3秒后自动跳转
			baseHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// onClick clears isNoClick, so a tap stops this automatic move to
					// MainActivity.
					if (isNoClick) {
						WelcomeActivity.this.openActivity(MainActivity.class);
						WelcomeActivity.this.finish();
					}
				}
			}, 3000);

		} else {
			// 没有启动广告，直接跳至主页，并结束WelcomeActivity
			WelcomeActivity.this.openActivity(MainActivity.class);
			WelcomeActivity.this.finish();
		}
	}

	private void adverImageRequet() {
		MainService.newTask(new Task(TaskType.ADVERTISEMENTREQUEST, null));
	}

	@Override
	public void onClick(View v) {
		isNoClick = false;
		// 商品广告
		if (adverinfo.getType() == adverTypeOfGoods) {
			// For goods advertisements the ad URL field is read as an integer goods id.
			WelcomeActivity.this.goToGoodsDetail(
					StringUtil.getInt(adverinfo.getAdUrl()),
					adverTypeOfGoods);
		}
		// 非遗资讯
		else if (adverinfo.getType() == adverTypeOfFyzx) {
			WelcomeActivity.this.goToNewsDetailWithoutShare("非遗资讯",
					adverinfo.getAdUrl(), adverTypeOfFyzx);
		}
		// Runs for every tap; a type other than the two constants just closes the splash.
		WelcomeActivity.this.finish();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	protected void refresh(Message msg) {
		switch (msg.what) {
		case TaskType.ADVERTISEMENTREQUEST:
			if (msg.obj != null) {
				ConnResult<AdvertiseInfo> result = (ConnResult<AdvertiseInfo>) msg.obj;
				if (result.getResultCode()) {
					// 启动广告信息
					adverinfo = result.getResultObject();
					// 保存启动广告图片地址，供下次启动时加载
					WorkApplication.mSpUtil.setAdPicUrl(adverinfo
							.getPic());
				}
			}
			break;
		default:
			break;
		}
	}

}
