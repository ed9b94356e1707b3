/*
 * Lists first-level goods categories with one name per row. A row is inflated only when no
 * recycled view is given; otherwise its holder is reused from the tag. Item ids are simply
 * positions.
 */
package com.obdavel.shop.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.model.goods.GoodsCategoryInfo;

import java.util.List;

/**
 * 侧滑菜单的一级分类列表，每行一个分类名
 */
public class GoodsFirstCategoryAdapter extends BaseAdapter {
	private List<GoodsCategoryInfo> data;
	private Context context;

	public GoodsFirstCategoryAdapter(List<GoodsCategoryInfo> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_first_category_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is read fresh for each position, so a recycled row never keeps an old category.
		holder.name.setText(data.get(position).getCategoryName());
		return convertView;
	}
}
