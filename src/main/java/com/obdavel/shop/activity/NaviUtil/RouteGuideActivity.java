/*
 * Reads the destination coordinates from the launching intent and shows them as plain text in one
 * view. The title bar gets a back button and a fixed title, while the click and message hooks do
 * nothing.
 */
package com.obdavel.shop.activity.NaviUtil;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;

/**
 * 路线导航：显示NewsWebActivity传来的目的地（double类型的extra "latitude"、"longitude"）。
 * 没有地图和导航SDK，只显示目的地坐标。
 */
public class RouteGuideActivity extends BaseActivity {

	@InjectView(id = R.id.map_guide)
	private TextView mapGuide;

	private double latitude;
	private double longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_guide);
		// A missing extra yields 0, so a screen opened without coordinates shows 0.0 for both
		// values instead of failing.
		latitude = getIntent().getDoubleExtra("latitude", 0);
		longitude = getIntent().getDoubleExtra("longitude", 0);
		mapGuide.setText("纬度：" + latitude + "\n经度：" + longitude);
	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle("路线导航");
	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	protected void refresh(Message msg) {

	}

	@Override
	public void onClick(View v) {

	}
}
