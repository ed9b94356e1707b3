/*
 * Reuses the area spinner adapter for counties and changes only the row text to the county name;
 * the list must hold CountyInfo.
 */
package com.obdavel.shop.adapter;

import android.content.Context;

import com.obdavel.shop.bean.CountyInfo;

import java.util.List;

/**
 * 区县下拉列表适配器
 */
public class CountySpinnerAdapter extends AreaSipnnerAdapter {

	public CountySpinnerAdapter(Context context, List<CountyInfo> list) {
		super(context, list);
	}

	@Override
	protected String name(Object item) {
		return ((CountyInfo) item).getCountyName();
	}
}
