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
import com.obdavel.shop.model.goods.GoodsDetailInfo;
import com.obdavel.shop.model.goods.GoodsSpecificationInfo;
import com.obdavel.shop.model.goods.GoodsValueInfo;
import com.obdavel.shop.model.goods.ViewTag;
import com.obdavel.shop.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one value per product attribute and resolves the picks to one of the
 * product's specifications. setDetail must come first; setGoodsSpecificationInfo can preselect
 * from an existing specification, then showAttrs builds a titled block of value buttons per
 * attribute. selAttrs holds the chosen value index for each attribute and is shared by the build,
 * the click handler and the matching step. Each value click updates it and reruns matching, and OK
 * hands the matched specification to the listener.
 */
public class GoodsAttrView extends LinearLayout implements View.OnClickListener {
	private GoodsAttrListener goodsAttrListener;

	public void setGoodsAttrListener(GoodsAttrListener goodsAttrListener) {
		this.goodsAttrListener = goodsAttrListener;
	}

	/**
	 * Buttons per attribute in the order of detail's attributes and their values, so
	 * btns.get(i).get(j) is the button for selAttrs[i] == j.
	 */
	private List<List<Button>> btns;
	/**
	 * Serves both as the id given to every value button, so onClick can tell them from cancel and
	 * OK, and as the selAttrs marker for an attribute with nothing chosen.
	 */
	private static final int BTN_ID = -1;
	private GoodsDetailInfo detail;
	private GoodsSpecificationInfo specification;

	public void setDetail(GoodsDetailInfo detail) {
		this.detail = detail;
	}

	private LinearLayout goods_specification_layout;
	private Button attr_cancel;
	private TextView attr_title;
	private Button attr_ok;
	public static final int ATTR_BTN_HEIGHT = 28;
	/**
	 * One value index per attribute, -1 meaning nothing chosen; stays null until
	 * setGoodsSpecificationInfo or showAttrs creates it.
	 */
	private int[] selAttrs;
	/**
	 * Specifications still matching the picks after the last checkToSpecifications run.
	 */
	private List<GoodsSpecificationInfo> specsCache;

	/* ------构造\初始化------ */
	@SuppressLint("NewApi")
	public GoodsAttrView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GoodsAttrView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GoodsAttrView(Context context) {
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

		attr_title.setText(R.string.select_specifications);
		attr_cancel.setOnClickListener(this);
		attr_ok.setOnClickListener(this);
	}

	/**
	 * Needs setDetail first. For each value of the given specification it finds the attribute with
	 * the same id, then that attribute's value with the same id, or the same name when the value
	 * id is 0. Entries with no match keep the array default 0, so they show the first value as
	 * selected rather than none.
	 */
	public void setGoodsSpecificationInfo(GoodsSpecificationInfo specification) {
		this.specification = specification;
		selAttrs = new int[detail.getAttributes().size()];
		for (int i = 0; i < specification.getValues().size(); i++) {
			GoodsValueInfo spValue = specification.getValues().get(i);
			for (int j = 0; j < detail.getAttributes().size(); j++) {
				GoodsAttrInfo attrInfo = detail.getAttributes().get(j);
				if (spValue.getAttributeId() == attrInfo.getId()) {
					for (int k = 0; k < attrInfo.getValues().size(); k++) {
						GoodsAttrInfo valueInfo = attrInfo.getValues().get(k);
						if (spValue.getValueId() != 0) {
							if (spValue.getValueId() == valueInfo.getId()) {
								selAttrs[j] = k;
								break;
							}
						} else {
							if (spValue.getValue().equals(valueInfo.getName())) {
								selAttrs[j] = k;
								break;
							}
						}
					}
				}
			}
		}
	}

	public void showAttrs() {

		// Only reached when no specification was preset: every attribute starts unselected at -1.
		if (selAttrs == null) {
			selAttrs = new int[detail.getAttributes().size()];
			for (int i = 0; i < detail.getAttributes().size(); i++) {
				selAttrs[i] = -1;
			}
		}

		// Each call rebuilds everything, replacing btns and dropping the old buttons.
		goods_specification_layout.removeAllViews();
		btns = new ArrayList<List<Button>>(detail.getAttributes().size());// 二级数据的选项数组

		for (int i = 0; i < detail.getAttributes().size(); i++) {
			List<Button> items = new ArrayList<Button>();

			LinearLayout itemLayout = new LinearLayout(getContext());
			itemLayout.setOrientation(VERTICAL);
			itemLayout.setBackgroundColor(Color.WHITE);
			LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 15));
			// 20dp gap between attribute blocks, none above the first.
			if (i > 0) {
				lp.topMargin = DisplayUtil.dip2px(getContext(), 20);
			}
			goods_specification_layout.addView(itemLayout, lp);

			TextView title = new TextView(getContext());
			title.setGravity(Gravity.CENTER_VERTICAL);
			title.setText(detail.getAttributes().get(i).getName());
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
			if (detail.getAttributes().get(i).getValues() != null && detail.getAttributes().get(i).getValues().size() > 0) {
				LinearLayout valueLayout = new LinearLayout(getContext());
				valueLayout.setOrientation(VERTICAL);
				valueLayout.setGravity(Gravity.CENTER);
				LayoutParams lpval = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				itemLayout.addView(valueLayout, lpval);

				for (int j = 0; j < detail.getAttributes().get(i).getValues().size(); j++) {
					Button btn = new Button(getContext());
					btn.setText(detail.getAttributes().get(i).getValues().get(j).getName());
					btn.setTextColor(Color.DKGRAY);

					if (selAttrs[i] == j) {
						btn.setBackgroundResource(R.drawable.specifications_selected);
						btn.setTextColor(getResources().getColor(R.color.color_main_color));
					} else {
						btn.setBackgroundResource(R.drawable.specifications_normal);
						btn.setTextColor(Color.DKGRAY);
					}
					btn.setPadding(DisplayUtil.dip2px(getContext(), 5), DisplayUtil.dip2px(getContext(), 5), DisplayUtil.dip2px(getContext(), 5), DisplayUtil.dip2px(getContext(), 5));
					// Minimum width is a fifth of the screen width held in Constants.
					btn.setMinWidth(Constants.ScreenW / 5);

					LayoutParams lpbtn = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(getContext(), ATTR_BTN_HEIGHT));
					valueLayout.addView(btn, lpbtn);
					// Margins set after addView still apply, because the button keeps this same
					// params object and no layout pass has run yet.
					lpbtn.topMargin = DisplayUtil.dip2px(getContext(), 2);
					lpbtn.bottomMargin = DisplayUtil.dip2px(getContext(), 2);
					lpbtn.rightMargin = DisplayUtil.dip2px(getContext(), 10);
					lpbtn.leftMargin = DisplayUtil.dip2px(getContext(), 10);

					// 标志数据在二级数组中的position
					ViewTag tag = new ViewTag();
					// The tag lets a click find its attribute and value without searching btns.
					tag.attrPosition = i;
					tag.valuePosition = j;
					btn.setTag(tag);

					btn.setId(BTN_ID);// 用于点击后更新btns对象的数据
					btn.setOnClickListener(this);
					items.add(btn);
				}
			}
			// Added even when the attribute has no values, so btns.get(i) stays aligned with
			// attribute i.
			btns.add(items);
		}
	}

	/**
	 * Resets every button of the clicked attribute to the normal look, then marks only the clicked
	 * one and records its index in selAttrs.
	 */
	private void btnClicked(Button button) {
		ViewTag tag = (ViewTag) button.getTag();

		// 点击后： 更新背景和 字体颜色
		for (int i = 0; i < detail.getAttributes().get(tag.attrPosition).getValues().size(); i++) {
			Button item = btns.get(tag.attrPosition).get(i);
			item.setTextColor(Color.DKGRAY);
			item.setBackgroundResource(R.drawable.specifications_normal);
		}
		button.setBackgroundResource(R.drawable.specifications_selected);
		button.setTextColor(getResources().getColor(R.color.color_main_color));

		selAttrs[tag.attrPosition] = tag.valuePosition;
	}

	/**
	 * Narrows detail's specifications to those matching every chosen value and keeps the first as
	 * specification. Returns false if any attribute with values is unselected (toast only when
	 * isOk) or if nothing matches (toast always).
	 */
	private boolean checkToSpecifications(boolean isOk) {
		//判断属性是否为选择
		for (int i = 0; i < selAttrs.length; i++) {
			// An attribute without values has nothing to choose.
			List<GoodsAttrInfo> values = detail.getAttributes().get(i).getValues();
			// -1 counts as missing only for attributes that have values.
			if (selAttrs[i] == BTN_ID && values != null && values.size() > 0) {
				if (isOk) {
					Constants.commonToast(getContext(), "请选择" + detail.getAttributes().get(i).getName());
				}
				return false;
			}
		}

		// 选中的规格
		specsCache = new ArrayList<GoodsSpecificationInfo>();
		// Starts from all of detail's specifications and removes each one that conflicts with any
		// pick.
		specsCache.addAll(detail.getSpecifications());
		for (int i = 0; i <  selAttrs.length; i++) {
			List<GoodsAttrInfo> values = detail.getAttributes().get(i).getValues();
			if (values == null || values.size() == 0) {
				continue; // nothing chosen for it, so it narrows nothing
			}
			// Not -1 here, since the first loop returned on that for any attribute with values.
			GoodsAttrInfo attr = values.get(selAttrs[i]);
			for (int j = 0; j < specsCache.size(); j++) {
				for (int k = 0; k < specsCache.get(j).getValues().size(); k++) {
					GoodsValueInfo val = specsCache.get(j).getValues().get(k);
					// Only the spec's value for this attribute is compared: by id when the value
					// id is nonzero, by name otherwise, as in setGoodsSpecificationInfo.
					if (val.getAttributeId() == detail.getAttributes().get(i).getId()) {
						if (val.getValueId() != 0) {
							if (val.getValueId() != attr.getId()) {
								// After removing, j-- makes the loop revisit the spec that shifted
								// into slot j, and break skips the rest of the removed one.
								// Example: specs A(red,S), B(red,M), C(blue,S) with red and S
								// chosen: the red pass removes C, the S pass removes B, leaving A.
								specsCache.remove(j);
								j--;
								break;
							}
						} else {
							if (!val.getValue().equals(attr.getName())) {
								specsCache.remove(j);
								j--;
								break;
							}
						}
					}
				}
			}
		}

		if (specsCache.size() == 0) {
			Constants.commonToast(getContext(), R.string.specification_not_exist);
			return false;
		} else {
			// When several remain, the first in detail's order wins.
			specification = specsCache.get(0);
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		// All value buttons share the id -1, so the switch sends them to the first case.
		switch (v.getId()) {
		case BTN_ID:// 表示为属性按钮
			btnClicked((Button) v);
			// The result is ignored: this run only refreshes specification and shows the not-exist
			// toast when the picks match nothing; the missing-choice toast waits for OK.
			checkToSpecifications(false);
			break;
		case R.id.attr_cancel:
			if (goodsAttrListener != null) {
				goodsAttrListener.cancelClick();
			}
			break;
		case R.id.attr_ok:
			// The listener hears OK only when every attribute with values is chosen and some
			// specification matches.
			if (checkToSpecifications(true)) {
				if (goodsAttrListener != null) {
					goodsAttrListener.okClick(specification);
				}
			}
			break;
		}
	}
}
