/*
 * Binds notices to list rows showing title, content and send time. Rows are recycled through a
 * holder kept in the view tag. The send time string is converted to a number and formatted through
 * StringUtils.
 */
package com.obdavel.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.bean.NoticeInfo;
import com.obdavel.shop.utils.StringUtils;

import java.util.List;

/**
 * 通知列表适配器：标题、内容、发送时间
 */
public class NoticeNewsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, so changes the caller makes to this list appear after
	 * notifyDataSetChanged.
	 */
	private List<NoticeInfo> list;

	private class ViewHolder {
		TextView name;
		TextView content;
		TextView time;
	}

	public NoticeNewsAdapter(Context context, List<NoticeInfo> list) {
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
		// Inflates only when no recycled row is given, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.liast_item_noticenews, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.news_name);
			holder.content = (TextView) convertView.findViewById(R.id.news_content);
			holder.time = (TextView) convertView.findViewById(R.id.news_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call, so a recycled row never keeps the previous notice.
		NoticeInfo info = list.get(position);
		holder.name.setText(info.getNewName());
		holder.content.setText(info.getNewContent());
		// 发送时间为毫秒数字串
		holder.time.setText(StringUtils.getTime(StringUtils.toLong(info.getSendTime())));
		return convertView;
	}
}
