/*
 * Shows one string per row from a plain array for a list dialog, recycling rows through a holder
 * kept in the view tag.
 */
package com.obdavel.shop.adapter.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavel.shop.R;

/**
 * 列表对话框的选项适配器
 */
public class ListDialogAdapter extends BaseAdapter {
	private String[] arr;
	private Context context;

	public ListDialogAdapter(String[] arr, Context context) {
		this.arr = arr;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null array gives zero rows. getItem and getView index the array directly, so positions
		// must stay below its length.
		return arr == null ? 0 : arr.length;
	}

	@Override
	public Object getItem(int position) {
		return arr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_dialog_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(arr[position]);
		return convertView;
	}
}
