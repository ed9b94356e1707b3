/*
 * Shows one block of buttons per filter attribute, with an extra first button, 全部, ahead of the
 * attribute's values, and reports the chosen positions. setAttrs and setSelAttrs must be called
 * before showAttrs. selAttrs holds one position per attribute, where 0 is the all button and n is
 * value n-1. Clicks only restyle buttons and update selAttrs; OK passes selAttrs to the listener
 * without any check, and cancel just notifies it.
 */
package com.obdavel.shop.widget.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.callback.GoodsAttrListener;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.model.goods.GoodsAttrInfo;
import com.obdavel.shop.model.goods.ViewTag;
import com.obdavel.shop.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsFilterView extends LinearLayout implements View.OnClickListener {
	private GoodsAttrListener goodsAttrListener;

	public void setGoodsAttrListener(GoodsAttrListener goodsAttrListener) {
		this.goodsAttrListener = goodsAttrListener;
	}

	/**
	 * Per attribute, the buttons in display order with the all button first, so btns.get(i).get(j)
	 * matches selAttrs[i] == j.
	 */
	private List<List<Button>> btns;
	/**
	 * Id shared by every value button so onClick can route them apart from cancel and OK.
	 */
	private static final int BTN_ID = -1;
	private List<GoodsAttrInfo> attrs;

	public void setAttrs(List<GoodsAttrInfo> attrs) {
		this.attrs = attrs;
	}

	private LinearLayout goods_specification_layout;
	private Button attr_cancel;
	private TextView attr_title;
	private Button attr_ok;
	public static final int ATTR_BTN_HEIGHT = 28;
	private int[] selAttrs;

	/**
	 * Copies the array, so later clicks change only this view's copy and not the caller's. Its
	 * length must cover every attribute that has values, since showAttrs reads selAttrs[i] for
	 * each of them.
	 */
	public void setSelAttrs(int[] selAttrs) {

		this.selAttrs = new int[selAttrs.length];
		for (int i = 0; i < selAttrs.length; i++) {
			this.selAttrs[i] = selAttrs[i];
		}
	}

	/* ------构造\初始化------ */
	@SuppressLint("NewApi")
	public GoodsFilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GoodsFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GoodsFilterView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View popupWindow_view = LayoutInflater.from(getContext()).inflate(R.layout.goods_specification, null);
		addView(popupWindow_view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		goods_specification_layout = (LinearLayout) popupWindow_view.findViewById(R.id.goods_specification_layout);
		attr_cancel = (Button) popupWindow_view.findViewById(R.id.attr_cancel);
		attr_title = (TextView) popupWindow_view.findViewById(R.id.attr_title);
		attr_ok = (Button) popupWindow_view.findViewById(R.id.attr_ok);

		attr_title.setText(R.string.filter);
		attr_cancel.setOnClickListener(this);
		attr_ok.setOnClickListener(this);
	}

	public void showAttrs() {

		// Clearing first lets showAttrs run again after new attrs or selections without stacking
		// blocks.
		goods_specification_layout.removeAllViews();
		btns = new ArrayList<List<Button>>(attrs.size());// 二级数据的选项数组

		for (int i = 0; i < attrs.size(); i++) {
			List<Button> items = new ArrayList<Button>();

			LinearLayout itemLayout = new LinearLayout(getContext());
			itemLayout.setOrientation(VERTICAL);
			itemLayout.setBackgroundColor(Color.WHITE);
			LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 15));
			if (i > 0) {
				lp.topMargin = DisplayUtil.dip2px(getContext(), 20);
			}
			goods_specification_layout.addView(itemLayout, lp);

			TextView title = new TextView(getContext());
			title.setGravity(Gravity.CENTER_VERTICAL);
			title.setText(attrs.get(i).getName());
			title.setTextSize(16);
			title.getPaint().setFakeBoldText(true);
			title.setSingleLine();
			LayoutParams lptitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			title.setPadding(DisplayUtil.dip2px(getContext(), 20), 0, 0, 0);
			itemLayout.addView(title, lptitle);

			View view = new View(getContext());
			view.setBackgroundColor(getResources().getColor(R.color.color_main_color));
			LayoutParams lpsp = new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.dip2px(getContext(), 1));
			lpsp.bottomMargin = DisplayUtil.dip2px(getContext(), 10);
			itemLayout.addView(view, lpsp);

			// 加入2级
			if (attrs.get(i).getValues() != null && attrs.get(i).getValues().size() > 0) {
				LinearLayout valueLayout = new LinearLayout(getContext());
				valueLayout.setOrientation(VERTICAL);
				valueLayout.setGravity(Gravity.CENTER);
				LayoutParams lpval = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				itemLayout.addView(valueLayout, lpval);

				// One more button than there are values: j 0 is the all button and j maps to value
				// j-1. Example: values red and blue give buttons 全部, red, blue at positions 0, 1,
				// 2.
				for (int j = 0; j < attrs.get(i).getValues().size() + 1; j++) {
					Button btn = new Button(getContext());
					btn.setText(j == 0 ? "全部" : attrs.get(i).getValues().get(j - 1).getName());
					btn.setTextColor(Color.DKGRAY);

					// A stored position outside 0 to the value count, such as -1, leaves every
					// button of the attribute unselected.
					if (selAttrs[i] == j) {
						btn.setBackgroundResource(R.drawable.specifications_selected);
						btn.setTextColor(getResources().getColor(R.color.color_main_color));
					} else {
						btn.setBackgroundResource(R.drawable.specifications_normal);
						btn.setTextColor(Color.DKGRAY);
					}
					btn.setPadding(DisplayUtil.dip2px(getContext(), 5), DisplayUtil.dip2px(getContext(), 5), DisplayUtil.dip2px(getContext(), 5), DisplayUtil.dip2px(getContext(), 5));
					btn.setMinWidth(Constants.ScreenW / 5);

					LayoutParams lpbtn = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(getContext(), ATTR_BTN_HEIGHT));
					// The margins below still apply because the button keeps this params object.
					valueLayout.addView(btn, lpbtn);
					lpbtn.topMargin = DisplayUtil.dip2px(getContext(), 2);
					lpbtn.bottomMargin = DisplayUtil.dip2px(getContext(), 2);
					lpbtn.rightMargin = DisplayUtil.dip2px(getContext(), 10);
					lpbtn.leftMargin = DisplayUtil.dip2px(getContext(), 10);

					// 标志数据在二级数组中的position
					ViewTag tag = new ViewTag();
					// Position j keeps the all-button offset, and selAttrs stores it unchanged.
					tag.attrPosition = i;
					tag.valuePosition = j;
					btn.setTag(tag);

					btn.setId(BTN_ID);// 用于点击后更新btns对象的数据
					btn.setOnClickListener(this);
					items.add(btn);
				}
			}
			// Added even when the attribute has no values, keeping btns aligned with attrs.
			btns.add(items);
		}
	}

	/**
	 * Loops over the value count plus one so the all button is reset too, then marks the clicked
	 * button and stores its position.
	 */
	private void btnClicked(Button button) {
		ViewTag tag = (ViewTag) button.getTag();

		// 点击后： 更新背景和 字体颜色
		for (int i = 0; i < attrs.get(tag.attrPosition).getValues().size() + 1; i++) {
			Button item = btns.get(tag.attrPosition).get(i);
			item.setTextColor(Color.DKGRAY);
			item.setBackgroundResource(R.drawable.specifications_normal);
		}
		button.setBackgroundResource(R.drawable.specifications_selected);
		button.setTextColor(getResources().getColor(R.color.color_main_color));

		selAttrs[tag.attrPosition] = tag.valuePosition;
	}

	@Override
	public void onClick(View v) {
		// Every value button carries BTN_ID, so all of them land in the first case.
		switch (v.getId()) {
		case BTN_ID:// 表示为属性按钮
			btnClicked((Button) v);
			break;
		case R.id.attr_cancel:
			if (goodsAttrListener != null) {
				goodsAttrListener.cancelClick();
			}
			break;
		case R.id.attr_ok:
			if (goodsAttrListener != null) {
				// Passes this view's own array, so a listener that keeps it sees any later clicks.
				goodsAttrListener.okClick(selAttrs);
			}
			break;
		}
	}
}
