/*
 * Fills a list with goods search results: one row per GoodsSimpleInfo, showing a logo, name, brief
 * and price. getView inflates a row only when no recycled view is offered. It stores a ViewHolder
 * in the row's tag, so later calls reuse the child views already looked up. The logo is loaded
 * through the shared ImageLoader, which shows one placeholder drawable while loading, for an empty
 * URL and on failure.
 */
package com.obdavel.shop.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.model.goods.GoodsSimpleInfo;
import com.obdavel.shop.widget.RoundAngleImageView;

import java.util.List;

public class GoodsSearchAdapter extends BaseAdapter {
	private List<GoodsSimpleInfo> data;
	private Context context;

	public GoodsSearchAdapter(List<GoodsSimpleInfo> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row needs inflating and its child views looked up.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_search_item, null);
			holder = new ViewHolder();
			holder.logo = (RoundAngleImageView) convertView.findViewById(R.id.logo);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.brief = (TextView) convertView.findViewById(R.id.brief);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else
		{
			// A recycled row already carries the holder stored when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_loading_img_160x160)
				.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
				.showImageOnFail(R.drawable.default_loading_img_160x160).build();
		// Every call binds all four views, so values left from the row's earlier position are
		// overwritten.
		ImageLoader.getInstance().displayImage(data.get(position).getLogoUrl(), holder.logo, options);
		holder.name.setText(data.get(position).getName());
		holder.brief.setText(data.get(position).getBrief());
		// The price value is appended to the yuan sign by string concatenation.
		holder.price.setText("￥" + data.get(position).getPrice());
		return convertView;
	}
}
