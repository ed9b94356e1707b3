/*
 * Spinner adapter that shows one name per row from a list of area objects. getView inflates a
 * single-text row and asks name for its text. Here name casts to ProvinceInfo, and the city and
 * county subclasses override only name.
 */
package com.obdavel.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.bean.ProvinceInfo;

import java.util.List;

/**
 * 省份下拉列表适配器；城市、区县的适配器继承它，只换显示的名称
 */
public class AreaSipnnerAdapter extends BaseAdapter {

	private Context context;
	/**
	 * A wildcard list so subclasses can pass other area types. The elements must match the cast in
	 * name, or getView throws ClassCastException.
	 */
	private List<?> list;

	private class ViewHolder {
		TextView tvItem;
	}

	public AreaSipnnerAdapter(Context context, List<?> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is given; otherwise its holder comes back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.area_spinner_adpater, null);
			holder = new ViewHolder();
			holder.tvItem = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 显示名称
		holder.tvItem.setText(name(list.get(position)));
		return convertView;
	}

	/** 条目显示的名称 */
	protected String name(Object item) {
		return ((ProvinceInfo) item).getProvinceName();
	}
}
