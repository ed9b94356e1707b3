/*
 * Shows delivery progress records as a sequence of rows, each with the record's accept time and
 * remark plus two connector images and a point image. Which connectors appear depends on the row's
 * place in the list. Every item reports itself disabled, so rows are for display and cannot be
 * selected or clicked.
 */
package com.obdavel.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.bean.DeliveryInfo;

import java.util.List;

public class DeliveryListAdapter extends BaseAdapter {

	private Context context;
	private List<DeliveryInfo> list;

	public DeliveryListAdapter(Context context, List<DeliveryInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Returning false for every position, together with areAllItemsEnabled, keeps the rows
	 * display-only.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		// 第一次加载，convertView为null，需要加载视图，以及设置标签
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_delivery, null);
			viewHold = new ViewHold();
			viewHold.deliveryTime = (TextView) convertView
					.findViewById(R.id.delivery_time);
			viewHold.deliveryRemark = (TextView) convertView
					.findViewById(R.id.delivery_remark);
			viewHold.line1 = (ImageView) convertView.findViewById(R.id.line1);
			viewHold.line2 = (ImageView) convertView.findViewById(R.id.line2);
			viewHold.point = (ImageView) convertView.findViewById(R.id.point);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}

		DeliveryInfo deliveryInfo = list.get(position);
		// A recycled row may come from the first or last row: start from a middle row.
		viewHold.line1.setVisibility(View.VISIBLE);
		viewHold.line2.setVisibility(View.VISIBLE);
		viewHold.point.setImageDrawable(null);
		// With three records, row 0 hides line1 and gets the start_point image, row 1 keeps both
		// lines and no point image, and row 2 hides line2. A single record hides both lines and
		// gets no start_point image.
		if (list.size() == 1) {
			viewHold.line1.setVisibility(View.GONE);
			viewHold.line2.setVisibility(View.GONE);
		} else {
			if (position == 0) {
				viewHold.line1.setVisibility(View.GONE);
				viewHold.point.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.start_point));
			}

			if (position == list.size() - 1) {
				viewHold.line2.setVisibility(View.GONE);
			}
		}
		viewHold.deliveryTime.setText(deliveryInfo.getAcceptTime());
		viewHold.deliveryRemark.setText(deliveryInfo.getRemark());
		return convertView;
	}

	class ViewHold {
		ImageView line1;
		ImageView line2;
		ImageView point;
		TextView deliveryTime;
		TextView deliveryRemark;
	}

}
