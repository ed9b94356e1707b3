/*
 * Package-private holder with a single TextView field, read and written within this package.
 */
package com.obdavel.shop.adapter.dialog;

import android.widget.TextView;

class ViewHolder {
	TextView text;
}
