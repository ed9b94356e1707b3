/*
 * Shows a list of articles, each row with a title, subheading, reply count and a thumbnail loaded
 * through ImageLoader. Rows are inflated once and their child views kept in a ViewHolder tag for
 * reuse. Tapping a row reads its position from the layout's tag and opens that article's detail
 * through the hosting BaseActivity, passing the constructor's title with the article's url and id.
 */
package com.obdavel.shop.adapter.culture;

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
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.model.home.HomeArticleInfo;

import java.util.List;

public class ArticleListAdapter extends BaseAdapter {

	private Context context;
	private List<HomeArticleInfo> data;
	/**
	 * Passed unchanged to every detail page opened from this list.
	 */
	private String title;

	/**
	 * context must be a BaseActivity, since the click handler casts it to one.
	 */
	public ArticleListAdapter(List<HomeArticleInfo> data, Context context,
			String title) {
		this.data = data;
		this.context = context;
		this.title = title;
	}

	@Override
	public int getCount() {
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

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fy_article_item, null);

			holder.fy_ArticleLayout = (RelativeLayout) convertView
					.findViewById(R.id.fy_ArticleLayout);
			holder.fy_ArticleTitle = (TextView) convertView.findViewById(R.id.fy_ArticleTitle);
			holder.fy_ArticleContent = (TextView) convertView.findViewById(R.id.fy_ArticleContent);
			holder.fy_ArticleComment = (TextView) convertView.findViewById(R.id.fy_ArticleComment);
			holder.fy_ArticlePicture = (ImageView) convertView.findViewById(R.id.fy_ArticlePicture);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The position is set on every bind, so a recycled row opens the article it currently
		// shows.
		holder.fy_ArticleLayout.setTag(position);
		holder.fy_ArticleLayout.setOnClickListener(click);

		HomeArticleInfo info = data.get(position);

		holder.fy_ArticleTitle.setText(info.getTitle());
		holder.fy_ArticleContent.setText(info.getSubHead());
		// Shows the reply label followed by the count in parentheses, e.g. "(5)" for five
		// comments.
		holder.fy_ArticleComment.setText(
				"回复"+" (" + info.getCommentAmount() + ")");

		// The same placeholder is shown while loading, for an empty url and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_loading_img_160x160)
				.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
				.showImageOnFail(R.drawable.default_loading_img_160x160)
				.build();
		ImageLoader.getInstance().displayImage(info.getLogoUrl_160x160(),
				holder.fy_ArticlePicture, options);

		return convertView;
	}

	/**
	 * One listener is shared by all rows; the position comes from the tapped view's tag, not from
	 * a captured variable.
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			((BaseActivity) context).goToNewsDetail(title,data.get(position).getUrl(),data.get(position).getId());
		}
	};
	
	private class ViewHolder{
		
		RelativeLayout fy_ArticleLayout;
		TextView fy_ArticleTitle;
		TextView fy_ArticleContent;
		TextView fy_ArticleComment;
		ImageView fy_ArticlePicture;
	}

}
