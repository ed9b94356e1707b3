/*
 * Overlays either a loading panel or an error panel, inflating R.layout.load_view into itself on
 * the first startLoad. startLoad, loadError and loadDone switch which panel is visible, and
 * isLoadView is true only between startLoad and the next loadError or loadDone. In the error state
 * the whole panel is clickable, and a click passes the stored type to ErrorClickListener.reload.
 * loadError and loadDone use the inflated views without checking them, so startLoad must run
 * first.
 */
package com.obdavel.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdavel.shop.R;
import com.obdavel.shop.callback.ErrorClickListener;

public class LoadView extends RelativeLayout implements View.OnClickListener {
	private RelativeLayout mainLayout;
	private LinearLayout load, error;
	private int type;

	private ErrorClickListener errorClickListener;
	private boolean isLoadView =false;

	public void setErrorClickListener(ErrorClickListener errorClickListener) {
		this.errorClickListener = errorClickListener;
	}

	public LoadView(Context context) {
		super(context);
	}

	public LoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * 是否LoadView处于显示加载过程中状态
	 */
	public boolean isLoadView() {
		return isLoadView;
	}
	/**
	 * 显示正在加载的进度框
	 */
	public void startLoad() {
		if (mainLayout == null) {
			mainLayout = (RelativeLayout) LayoutInflater.from(getContext())
					.inflate(R.layout.load_view, null);
			load = (LinearLayout) mainLayout.findViewById(R.id.progress_view);
			error = (LinearLayout) mainLayout.findViewById(R.id.error_view);
			 addView(mainLayout);
		}
		load.setVisibility(View.VISIBLE);
		error.setVisibility(View.GONE);
		// Clicks are ignored while loading; only the error state registers this view as the click
		// listener.
		mainLayout.setOnClickListener(null);
		setVisibility(View.VISIBLE);
		isLoadView = true;
	}

	/**
	 * 显示加载错误
	 * 
	 * @param type
	 *            错误状态，点击重新加载时回传
	 */
	public void loadError(int type) {
		this.type = type;
		load.setVisibility(View.GONE);
		error.setVisibility(View.VISIBLE);
		mainLayout.setOnClickListener(this);
		setVisibility(View.VISIBLE);
		isLoadView = false;
	}

	/**
	 * 显示加载错误，沿用上次的错误状态
	 */
	public void loadError() {
		// type keeps the value from the last loadError(int), or 0 if there was none, and that
		// value is what reload receives.
		load.setVisibility(View.GONE);
		error.setVisibility(View.VISIBLE);
		mainLayout.setOnClickListener(this);
		setVisibility(View.VISIBLE);
		isLoadView = false;
	}

	/**
	 * 加载完毕
	 */
	public void loadDone() {
		mainLayout.setOnClickListener(null);
		// Hides the whole view rather than the inner panels, so the next startLoad makes it
		// visible again with the progress panel.
		setVisibility(View.GONE);
		isLoadView = false;
	}

	@Override
	public void onClick(View arg0) {
		if (errorClickListener != null) {
			errorClickListener.reload(type);
		}
	}

}
