/*
 * Menu of inheritor categories with a fixed "all" row in front. Every position is shifted by one
 * against the list: row 0 is "all" and row n shows element n-1.
 */
package com.obdavel.shop.adapter.inheritor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.activity.culture.identification.inherlist.InheritorCategoryInfo;

import java.util.List;

/**
 * 传承人分类菜单：第0行为“全部”，第n行为list中第n-1个分类
 */
public class InheritorCategoryAdapter extends BaseAdapter {

	private List<InheritorCategoryInfo> list;
	private Context context;

	private class ViewHolder {
		TextView categoryText;
	}

	public InheritorCategoryAdapter(List<InheritorCategoryInfo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// One more row than the list holds, and one row even for a null list: 3 categories give 4
		// rows.
		return list == null ? 1 : list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Row 0 has no category object and returns null; row 2 returns list element 1.
		return position == 0 ? null : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.inheritor_category_item, null);
			viewHolder = new ViewHolder();
			viewHolder.categoryText = (TextView) convertView.findViewById(R.id.inheritor_category_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Uses the same shift as getItem, so the text and the item for a row always agree.
		viewHolder.categoryText.setText(position == 0 ? "全部" : list.get(position - 1).getCategoryName());
		return convertView;
	}
}
