package com.obdavel.shop.activity.culture.identification.inherlist;

/**
 * Callback fired when a category is picked, given that category's ID.
 */
public interface CategoryClickListener {

	
	/**
	 * 点击分类触发
	 * @param categoryId
	 * 分类ID
	 */
	public void InherCategoryItemClick(int categoryId);
}
