// Stand-in for the SlidingMenu library: a FrameLayout whose XML children are the content; the menu lies behind and shows when the content moves aside.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private int mode = LEFT;
	private int behindOffset;
	private View menu;
	private boolean showing;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMode(int mode) {
		this.mode = mode;
		layoutMenu();
	}

	/** No swiping here; the menu opens by toggle() only. */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowWidth(int width) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setSecondaryShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		layoutMenu();
	}

	public void setMenu(int layoutRes) {
		if (menu != null) {
			removeView(menu);
		}
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		menu.setVisibility(showing ? VISIBLE : INVISIBLE);
		addView(menu, 0);
		layoutMenu();
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void toggle() {
		showing = !showing;
		layoutMenu();
	}

	public void toggle(boolean animate) {
		toggle();
	}

	/** The menu is as wide as this view less the offset; the content moves aside by that width. */
	private void layoutMenu() {
		if (menu == null) {
			return;
		}
		LayoutParams lp = (LayoutParams) menu.getLayoutParams();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		lp.leftMargin = mode == RIGHT ? behindOffset : 0;
		lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
		menu.setLayoutParams(lp);
		menu.setVisibility(showing ? VISIBLE : INVISIBLE);
		float shift = showing ? Math.max(0, getWidth() - behindOffset) : 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != menu) {
				child.setTranslationX(mode == RIGHT ? -shift : shift);
			}
		}
	}
}
