/*
 * Caches the four child views of a goods search row for GoodsSearchAdapter.
 */
package com.obdavel.shop.adapter.goods;

import android.widget.TextView;

import com.obdavel.shop.widget.RoundAngleImageView;

class ViewHolder {
	RoundAngleImageView logo;
	TextView name;
	TextView brief;
	TextView price;
}
