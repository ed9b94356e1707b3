/*
 * Callbacks from a goods attribute dialog: cancel, confirm with a chosen specification, or confirm
 * with an array of attribute ids.
 */
package com.obdavel.shop.callback;

import com.obdavel.shop.model.goods.GoodsSpecificationInfo;

public interface GoodsAttrListener {
	/**
	 * 点击dialog的取消按钮
	 */
	public void cancelClick();
	/**
	 * 点击dialog的确认按钮
	 */
	public void okClick(GoodsSpecificationInfo specInfo);
	/**
	 * 立即购买
	 * @param attrId
	 */
	public void okClick(int[] attrId);
}
