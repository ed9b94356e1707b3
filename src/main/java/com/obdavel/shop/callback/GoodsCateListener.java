package com.obdavel.shop.callback;

/**
 * The position is an index into the first-level category list. The flag tells collapse from
 * expand.
 */
public interface GoodsCateListener {
	/**
	 * 一级商品列表动作监听
	 * @param position
	 */
	public void firstCateItemClick(int position);
	/**
	 * 折叠／展开
	 * 
	 * @param btnIn
	 */
	public void btnClick(boolean btnIn);
}
