/*
 * Lists IntanProjectInfo entries. Each row shows a project name and project number, with no image
 * loading. A row is inflated only when no recycled view is offered, and its child views are cached
 * in a private ViewHolder kept as the view's tag. The constructor taking one IntanProjectInfo
 * leaves the list null, so getCount returns 0 and no row is built. The row's outer layout is
 * tagged with its position so code reading that tag can find the list index.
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

import com.obdavel.shop.R;
import com.obdavel.shop.bean.IntanProjectInfo;

import java.util.List;

public class IntanProjectAdapter extends BaseAdapter {
	
	private Context context;
	private List<IntanProjectInfo> list;
	private IntanProjectInfo intanProjectInfo;
	
	private class ViewHolder {
		RelativeLayout	projectListItem;
		ImageView		inheritorImage;
		TextView		name;
		TextView		num;
	}
	
	public IntanProjectAdapter(Context context,List<IntanProjectInfo> list) {
		this.context = context;
		this.list = list;
	}
	
	public IntanProjectAdapter(Context context, IntanProjectInfo intanProjectInfo) {
		this.context = context;
		this.intanProjectInfo = intanProjectInfo;
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty.
		return list == null ? 0 : list.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Callers must pass a position below getCount; the list is read directly.
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id equals the position, so it is not tied to a particular project.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Only a new row is inflated and has its children looked up; recycled ones skip this.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_intan_project_query, null);
			viewHolder = new ViewHolder();
			viewHolder.projectListItem 		= (RelativeLayout) convertView.findViewById(R.id.project_info_list_item);
			viewHolder.name 				= (TextView)convertView.findViewById(R.id.project_name);
			viewHolder.num 					= (TextView) convertView.findViewById(R.id.project_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Local variable shadows the field; values come from the list entry at this position.
		IntanProjectInfo intanProjectInfo = list.get(position);
		viewHolder.name.setText(intanProjectInfo.getProjectName());
		viewHolder.num.setText(intanProjectInfo.getProjectNo());
		// Rewritten on every bind, so a recycled row's tag tracks its current position.
		viewHolder.projectListItem.setTag(position);
		return convertView;
	}
}
