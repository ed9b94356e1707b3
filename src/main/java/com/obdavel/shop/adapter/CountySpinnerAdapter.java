package com.obdavel.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.bean.CountyInfo;

import java.util.List;

/**
 * 区县下拉列表适配器
 */
public class CountySpinnerAdapter extends BaseAdapter {

	private Context context;
	private List<CountyInfo> list;

	private class ViewHolder {
		TextView tvItem;
	}

	public CountySpinnerAdapter(Context context, List<CountyInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.area_spinner_adpater, null);
			holder = new ViewHolder();
			holder.tvItem = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 显示区县名称
		holder.tvItem.setText(list.get(position).getCountyName());
		return convertView;
	}
}
