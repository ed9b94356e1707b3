/*
 * Builds the home screen as a FragmentTabHost with four tabs, each described by one index of three
 * parallel arrays. It also starts a version-update check whose reply is handled in refresh, and
 * hands back-press handling to AppManager.
 */
package com.obdavel.shop.activity.main;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.app.AppManager;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.VersionUpdateInfo;
import com.obdavel.shop.fragement.CultureFragment;
import com.obdavel.shop.fragement.MainFragment;
import com.obdavel.shop.fragement.MineFragment;
import com.obdavel.shop.fragement.ShopFragment;

/** 首页 */
public class MainActivity extends BaseActivity{

	/**
	 * TAB_WIDGET_IMG, TAB_NAME and TO_FRAGMENT are read at the same index for each tab, so all
	 * three must keep the same length and order. The loop is bounded by TAB_WIDGET_IMG.length.
	 */
	private static final int[] TAB_WIDGET_IMG = new int[] {
			R.drawable.home_tab_item1, R.drawable.home_tab_item2, R.drawable.home_tab_item3,R.drawable.home_tab_item4 };
	private static final int[] TAB_NAME = new int[] {
			R.string.tab_hostname_sy, R.string.tab_hostname_sc, R.string.tab_hostname_wh,R.string.tab_hostname_wd };
	
	/**
	 * Static, so it holds the host of the latest MainActivity to run onCreate.
	 */
	public static FragmentTabHost tabHost;
	private Class<?>[] TO_FRAGMENT;
	
	/**
	 * 页面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		TO_FRAGMENT = new Class[] { MainFragment.class, ShopFragment.class,
				CultureFragment.class,MineFragment.class };
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before any addTab call; tab fragments are placed into
		// R.id.realtabcontent.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		tabHost.setOnTabChangedListener(onTabChangeListener);
		for (int i = 0; i < TAB_WIDGET_IMG.length; i++) {
			// Each tab's tag is its index as text, "0" to "3". onResume uses "0" to find
			// MainFragment.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(i));
			View view = LayoutInflater.from(this).inflate(R.layout.home_tab_item, null);
			ImageView img_view = (ImageView) view.findViewById(R.id.img);
			img_view.setImageResource(TAB_WIDGET_IMG[i]);
			TextView tvName = (TextView) view.findViewById(R.id.tab_name);
			tvName.setText(TAB_NAME[i]);
			tabSpec.setIndicator(view);
			tabHost.addTab(tabSpec, TO_FRAGMENT[i], null);
		}
		tabHost.setCurrentTab(0);
		
		//检测应用更新
		versionUpdateRequest();
		
	}

	/**
	 * 实现单击事件
	 */
	@Override
	public void onClick(View arg0) {
	}
	
	@Override
	protected void initView() {
		
	}
	
	/**点击事件 */
	@Override
	protected void setOnClickListener() {
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Runs 100 ms after resume on baseHandler and looks up the first tab's fragment by its tag
		// "0".
		baseHandler.postDelayed(new Runnable() {
			public void run() {
				MainFragment fragment= (MainFragment) getSupportFragmentManager().findFragmentByTag("0");
			}
		}, 100);
	}


	@Override
	protected void refresh(Message msg) {
		switch (msg.what) {
		case TaskType.VERSIONUPDATE: // Version update
			 Object obj = msg.obj;
			 // versionInfo is stored and updateMessage(true) is called only when a result exists
			 // and its code is true; any other reply is ignored silently.
			 if(obj != null){
				 ConnResult<VersionUpdateInfo> result = (ConnResult<VersionUpdateInfo>) obj;
				 if(result.getResultCode()){
					 versionInfo = result.getResultObject();
					 updateMessage(true);
				 }
			 }
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behavior; super is not called, so AppManager.ExitInSeconds
		// decides whether the app exits.
		AppManager.ExitInSeconds(this);
	}
	
	private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
		}

	};

}
