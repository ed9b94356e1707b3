/*
 * Binds a list of CartInfo entries to the rows of an order-building list. getCount sets how many
 * rows the list requests, and getView fills each one with the goods image (through the shared
 * ImageLoader), the name, a memo, a line total and the quantity. A row layout is inflated only
 * when no recycled view is offered, and its child views are cached in the view's tag. A non-empty
 * customContent given at construction replaces every row's own memo.
 */
package com.obdavel.shop.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.model.cart.CartInfo;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.RoundAngleImageView;

import java.util.List;

public class BuildOrderAdapter extends BaseAdapter {

	private List<CartInfo> data;
	private Context context;
	private String customContent;

	public BuildOrderAdapter(List<CartInfo> data, Context context,
			String customContent) {
		this.data = data;
		this.context = context;
		this.customContent = customContent;
	}

	public List<CartInfo> getData() {
		return data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so an adapter built without data shows an empty list
		// instead of failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Row entries are not exposed here, and every row reports id 0, so callers that need an
		// entry read it through getData().
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its holder in its tag, so inflating and the findViewById
		// lookups happen once per created row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.build_order_item, null);
			viewHolder = new ViewHolder();
			viewHolder.logo = (RoundAngleImageView) convertView
					.findViewById(R.id.logo);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.memo = (TextView) convertView.findViewById(R.id.memo);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.amount = (TextView) convertView
					.findViewById(R.id.amount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_loading_img_160x160)
				.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
				.showImageOnFail(R.drawable.default_loading_img_160x160)
				.build();
		ImageLoader.getInstance().displayImage(data.get(position).getGoodsLogoUrl(), viewHolder.logo, options);
		viewHolder.name.setText(data.get(position).getGoodsName());
		// The shared customContent takes priority over each entry's memo when it is not empty.
		if (StringUtil.isNotNull(customContent)) {
			viewHolder.memo.setText(customContent);
		} else {
			viewHolder.memo.setText(data.get(position).getMemo());
		}
		// The line total is unit price times quantity, rounded to two decimals, for example 12.5 ×
		// 3 is shown as "￥37.50".
		viewHolder.price.setText(String.format(
				"￥%.2f",
				data.get(position).getGoodPrice()
						* data.get(position).getAmount()));
		viewHolder.amount.setText("×" + data.get(position).getAmount());
		return convertView;
	}

}
