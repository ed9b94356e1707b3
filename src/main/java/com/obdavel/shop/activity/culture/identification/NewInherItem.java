/*
 * A RelativeLayout tile for one inheritor. Every constructor calls init, which inflates
 * new_inheritors_item and adds it as this view's child. The image and name views are exposed as
 * public fields for the caller to fill.
 */
package com.obdavel.shop.activity.culture.identification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavel.shop.R;

public class NewInherItem extends RelativeLayout{
	public ImageView inheritor_item_img;
	public TextView inheritor_item_name;

	public NewInherItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public NewInherItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public NewInherItem(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		// Inflating with a null root ignores the layout root's XML layout params, so addView gives
		// the child default params.
		View view=LayoutInflater.from(getContext()).inflate(R.layout.new_inheritors_item, null);
		inheritor_item_img=(ImageView)view.findViewById(R.id.inheritor_item_img);
		inheritor_item_name=(TextView)view.findViewById(R.id.inheritor_item_name);
		addView(view);
	}
}
