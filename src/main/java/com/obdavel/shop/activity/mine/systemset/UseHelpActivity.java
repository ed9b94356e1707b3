/*
 * Shows the static use-help layout under a back button and title; it handles no clicks and no task
 * replies, so those hooks stay empty.
 */
package com.obdavel.shop.activity.mine.systemset;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.obdavel.shop.R;
import com.obdavel.shop.base.BaseActivity;

/**
 * 使用帮助
 *
 */
public class UseHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_help);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle(R.string.use_help);
	}

	@Override
	protected void setOnClickListener() {
		
	}

	@Override
	protected void refresh(Message msg) {
		
	}

}
