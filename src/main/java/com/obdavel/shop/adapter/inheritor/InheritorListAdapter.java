/*
 * Lists inheritors. Each row shows a logo, the inheritor's name and a project name. getView
 * inflates the row layout only when no recycled view is given and keeps the looked-up children in
 * a private ViewHolder stored as the view's tag. Later calls rebind those children from the list
 * entry at the requested position. With the single-InheritorInfo constructor the list stays null,
 * so getCount is 0 and getView is never reached. The row's outer layout is tagged with its
 * position so listeners can recover the index.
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

public class InheritorListAdapter extends BaseAdapter {
	
	private String url;
	private Context context;
	private List<InheritorInfo> list;
	private InheritorInfo inheritorInfo;
	
	private class ViewHolder {
		RelativeLayout	inheritorListItem;
		ImageView		inheritorLogo;
		TextView		name;
		TextView		projectName;
	}
	
	public InheritorListAdapter(Context context, List<InheritorInfo> list) {
		this.context = context;
		this.list = list;
	}

	public InheritorListAdapter(Context context, InheritorInfo inheritorInfo) {
		this.context = context;
		this.inheritorInfo = inheritorInfo;
	}

	@Override
	public int getCount() {
		// Null list means zero rows, which keeps getItem and getView from running on it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects a position below getCount; the list is read without a null check.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids shift if entries move.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent; the ListView attaches the returned row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_inheritor_list, null);
			viewHolder = new ViewHolder();
			viewHolder.inheritorListItem 	= (RelativeLayout) 	convertView.findViewById(R.id.inheritor_list_item);		
			viewHolder.inheritorLogo 		= (ImageView) 		convertView.findViewById(R.id.inheritor_list_image);
			viewHolder.name 				= (TextView) 		convertView.findViewById(R.id.inheritor_list_name);
			viewHolder.projectName 			= (TextView) 		convertView.findViewById(R.id.inheritor_list_project);
			convertView.setTag(viewHolder);
		} else {
			// Recycled rows already hold their ViewHolder in the tag.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Shadows the field of the same name; data always comes from the list.
		InheritorInfo inheritorInfo = list.get(position);
		DisplayImageOptions optionsLittle = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_loading_img_160x160)
				.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
				.showImageOnFail(R.drawable.default_loading_img_160x160).build();
		// Image is loaded through the shared ImageLoader, with one placeholder drawable while
		// loading, for an empty URL and on failure.
		ImageLoader.getInstance().displayImage(inheritorInfo.getInheritorLogoUrl(), viewHolder.inheritorLogo, optionsLittle);
		viewHolder.name.setText(inheritorInfo.getInheritorName());
		viewHolder.projectName.setText(inheritorInfo.getProjectName());
		// Refreshed on every bind, so a reused row reports its current index rather than its old
		// one.
		viewHolder.inheritorListItem.setTag(position);
		return convertView;
	}
	
	
}
