/*
 * Holds the views of one cart row so CartAdapter looks them up once per inflated row and reuses
 * them when the row is recycled.
 */
package com.obdavel.shop.adapter.cart;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdavel.shop.widget.ExtendedEditText;
import com.obdavel.shop.widget.RoundAngleImageView;

class ViewHolder {
	RoundAngleImageView logo;
	TextView name;
	TextView memo;
	TextView price;
	CheckBox check;
	Button minus;
	Button add;
	Button delete;
	Button myfavorites;
	ExtendedEditText amount;
	TextView goods_down;
}
