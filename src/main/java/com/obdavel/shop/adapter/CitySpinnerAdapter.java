/*
 * Reuses the area spinner adapter for cities and changes only the row text to the city name; the
 * list must hold CityInfo.
 */
package com.obdavel.shop.adapter;

import android.content.Context;

import com.obdavel.shop.bean.CityInfo;

import java.util.List;

/**
 * 城市下拉列表适配器
 */
public class CitySpinnerAdapter extends AreaSipnnerAdapter {

	public CitySpinnerAdapter(Context context, List<CityInfo> list) {
		super(context, list);
	}

	@Override
	protected String name(Object item) {
		return ((CityInfo) item).getCityName();
	}
}
