/*
 * Lists inheritor entries as rows showing name, title, point text, needs and introduction, with a
 * button that opens InheritTrainActivity for that row's teacher. getView reuses row views through
 * a ViewHolder kept in the view's tag, writes the row position into the button's tag, and attaches
 * one shared click listener that reads the tag back to find the id in the same list.
 */
package com.obdavel.shop.adapter.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.activity.culture.inherit.train.InheritTrainActivity;
import com.obdavel.shop.bean.InheritorInfo;

import java.util.List;

public class INeedTeacherAdapter extends BaseAdapter {
	private Context context;
	private InheritorInfo inheritorInfo;
	private List<InheritorInfo> list;

	public INeedTeacherAdapter(Context context, List<InheritorInfo> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * This constructor leaves list null, so getCount reports 0 and no rows are ever built; the
	 * given info is only kept in inheritorInfo.
	 */
	public INeedTeacherAdapter(Context context, InheritorInfo info) {
		this.context = context;
		this.inheritorInfo = info;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int pos) {
		return list.get(pos);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Child lookups run only when no recycled view is passed in, and the setters below run on
	 * every call so a reused row loses its old values.
	 */
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_ineed_teacher, null);
			holder = new ViewHolder();
			holder.ineedTeachListItem = (LinearLayout) convertView
					.findViewById(R.id.ineed_teach_list_item);
			holder.name = (TextView) convertView
					.findViewById(R.id.ineed_teach_name);
			holder.title = (TextView) convertView
					.findViewById(R.id.ineed_teach_title);
			holder.text = (TextView) convertView
					.findViewById(R.id.ineed_teach_point_text);
			holder.needs = (TextView) convertView
					.findViewById(R.id.ineed_teach_needs);
			holder.introduce = (TextView) convertView
					.findViewById(R.id.ineed_teach_introduce);
			holder.ineedTeachBtn = (Button) convertView
					.findViewById(R.id.ineed_teach_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InheritorInfo info = list.get(pos);
		holder.name.setText(info.getName());
		holder.title.setText(info.getTitle());
		holder.text.setText(info.getPointText());
		holder.needs.setText(info.getNeeds());
		holder.introduce.setText(info.getIntroduce());
		// The single listener can only tell rows apart through this tag; pressing the button in
		// row 3 reads tag 3 and sends list.get(3)'s id.
		holder.ineedTeachBtn.setTag(pos);
		holder.ineedTeachBtn.setOnClickListener(click);
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ineedTeachListItem;
		TextView name;
		TextView title;
		TextView text;
		TextView needs;
		TextView introduce;
		Button ineedTeachBtn;
	}

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ineed_teach_btn:
				int position = (Integer) v.getTag();
				Intent intent = new Intent(context, InheritTrainActivity.class);
				int teacherId = list.get(position).getId();
				// The id is sent under the "TEACHER_ID" extra, and the context is then cast to
				// Activity, so the adapter must be built with an Activity or the click throws
				// ClassCastException.
				intent.putExtra("TEACHER_ID", teacherId);
				((Activity) context).startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
}
