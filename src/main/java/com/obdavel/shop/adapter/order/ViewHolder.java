package com.obdavel.shop.adapter.order;

import android.widget.TextView;

import com.obdavel.shop.widget.RoundAngleImageView;

/**
 * Views of one build_order_item row, looked up once and kept as the row's tag.
 */
class ViewHolder {
	RoundAngleImageView logo;
	TextView name;
	TextView memo;
	TextView price;
	TextView amount;
}
