/*
 * Lists inheritors. Each row shows a logo, name and number from one InheritorInfo. Rows are
 * inflated once, cached with a private ViewHolder in the view tag, and rebound on each getView
 * call. The constructor taking a single InheritorInfo stores it but leaves the list null, so
 * getCount reports 0 and no row is built. Each row's outer layout is tagged with its position, so
 * code reading that tag gets the list index back.
 */
package com.obdavel.shop.adapter.inheritor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.bean.InheritorInfo;

import java.util.List;

public class InheritorAdapter extends BaseAdapter {
	
	private Context context;
	private List<InheritorInfo> list;
	private InheritorInfo inheritorInfo;
	
	private class ViewHolder {
		RelativeLayout	inheritorListItem;
		ImageView		inheritorLogo;
		TextView		name;
		TextView		num;
		TextView		projectName;
	}
	
	public InheritorAdapter(Context context, List<InheritorInfo> list) {
		this.context = context;
		this.list = list;
	}

	public InheritorAdapter(Context context, InheritorInfo inheritorInfo) {
		this.context = context;
		this.inheritorInfo = inheritorInfo;
	}

	@Override
	public int getCount() {
		// A null list, as left by the single-item constructor, gives zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Valid only for positions below getCount, because the list is read directly.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id changes if the list is reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_inheritor_query, null);
			viewHolder = new ViewHolder();
			viewHolder.inheritorListItem 	= (RelativeLayout) convertView.findViewById(R.id.inheritor_info_list_item);
			viewHolder.inheritorLogo 		= (ImageView) convertView.findViewById(R.id.inheritor_logo_image);
			viewHolder.name 				= (TextView) convertView.findViewById(R.id.inheritor_query_name);
			viewHolder.num 					= (TextView) convertView.findViewById(R.id.inheritor_query_num);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row reuses the holder stored on first inflation.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// This local shadows the field of the same name, so binding always reads from the list.
		InheritorInfo inheritorInfo = list.get(position);
		DisplayImageOptions optionsLittle = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_loading_img_160x160)
				.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
				.showImageOnFail(R.drawable.default_loading_img_160x160).build();
		// The shared ImageLoader shows the small placeholder while loading, for an empty URL and
		// on failure.
		ImageLoader.getInstance().displayImage(inheritorInfo.getInheritorLogoUrl(), viewHolder.inheritorLogo, optionsLittle);
		viewHolder.name.setText(inheritorInfo.getInheritorName());
		viewHolder.num.setText(inheritorInfo.getInheritorNo());
		// Set on every bind, so a recycled row's tag always matches its current position.
		viewHolder.inheritorListItem.setTag(position);
		return convertView;
	}
}
