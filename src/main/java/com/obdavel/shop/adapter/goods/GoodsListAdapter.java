/*
 * Grid adapter for goods. Each row gets its logo loaded asynchronously by Universal Image Loader,
 * plus name, brief and price text. Rows are recycled through a holder kept in the view tag. Every
 * field is rebound on each call, so a reused row shows the current goods.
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

/**
 * 商城商品网格：图片、名称、简介、价格
 */
public class GoodsListAdapter extends BaseAdapter {
	private List<GoodsSimpleInfo> data;
	private Context context;

	public GoodsListAdapter(List<GoodsSimpleInfo> data, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_list_item, null);
			holder = new ViewHolder();
			holder.logo = (RoundAngleImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.brief = (TextView) convertView.findViewById(R.id.brief);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else
		{
			// A recycled row reuses its holder; the image and all three texts are overwritten
			// below.
			holder = (ViewHolder) convertView.getTag();
		}
		// 加载中、空地址、失败都用同一张默认图
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_loading_img_160x160)
				.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
				.showImageOnFail(R.drawable.default_loading_img_160x160).build();
		GoodsSimpleInfo info = data.get(position);
		// Binding by view lets the loader replace a recycled row's old image: the row shows the
		// loading image until the new logo arrives.
		ImageLoader.getInstance().displayImage(info.getLogoUrl(), holder.logo, options);
		holder.name.setText(info.getName());
		holder.brief.setText(info.getBrief());
		// The price is appended as-is after the yuan sign: 12.5 becomes "￥12.5".
		holder.price.setText("￥" + info.getPrice());
		return convertView;
	}
}
