/*
 * Single callback fired when a cart item's select button is clicked.
 */
package com.obdavel.shop.callback;

public interface CartListener {
	/**
	 * 点击购物车选择按钮
	 */
	public void itemCheck();
}
