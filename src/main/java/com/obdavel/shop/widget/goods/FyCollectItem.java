/*
 * Builds a product cell by inflating fy_collect_item into this LinearLayout and exposing its
 * image, name and price views as public fields for callers to fill. Every constructor ends in
 * init, so the fields are set however the view is created.
 */
package com.obdavel.shop.widget.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavel.shop.R;

public class FyCollectItem extends LinearLayout {

	public ImageView fy_item_img;
	public TextView fy_item_name;
	public TextView fy_item_price;

	/* ------构造\初始化------ */
	@SuppressLint("NewApi")
	public FyCollectItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FyCollectItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FyCollectItem(Context context) {
		super(context);
		init();
	}

	/**
	 * Inflating with a null root drops the layout root's own layout attributes, so addView gives
	 * the inflated view this LinearLayout's default wrap-content params.
	 */
	private void init() {

		View view = LayoutInflater.from(getContext()).inflate(R.layout.fy_collect_item, null);

		fy_item_img = (ImageView) view.findViewById(R.id.fy_item_img);
		fy_item_name = (TextView) view.findViewById(R.id.fy_item_name);
		fy_item_price = (TextView) view.findViewById(R.id.fy_item_price);

		addView(view);
	}
}
