/*
 * Composite list-row view that inflates the space-article row layout inside itself and exposes its
 * picture, title and content views as public fields for the caller to fill.
 */
package com.obdavel.shop.activity.culture.space;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavel.shop.R;

/**
 * 
  * @ClassName: SpaceArticleItem
  * @Description:创意空间文章item
  *
 */
public class SpaceArticleItem extends RelativeLayout {

	public SpaceArticleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public SpaceArticleItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SpaceArticleItem(Context context) {
		super(context);
		init();
	}

	public ImageView space_article_picture;

	public TextView space_article_title;

	public TextView space_article_content;

	/**
	 * All three constructors call this. The row is inflated with no parent and then added as this
	 * layout's only child, so the public fields point into that child.
	 */
	private void init() {
		View view=LayoutInflater.from(getContext()).inflate(R.layout.space_article_list_item,null);
		space_article_picture=(ImageView) view.findViewById(R.id.space_article_picture);
		space_article_title=(TextView) view.findViewById(R.id.space_article_title);
		space_article_content=(TextView) view.findViewById(R.id.space_article_content);
		addView(view);
	}
}
