/*
 * Plain bean for a goods category: an id, a display name and child categories of the same class,
 * so categories form a tree of any depth.
 */
package com.obdavel.shop.model.goods;

import java.util.List;

/**
 * 商品分类
 */
public class GoodsCategoryInfo {
	private int id;
	private String categoryName;
	/**
	 * Stays null until setSubCategorys is called, so code walking the tree must handle a null
	 * child list.
	 */
	private List<GoodsCategoryInfo> subCategorys;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public List<GoodsCategoryInfo> getSubCategorys() {
		return subCategorys;
	}

	public void setSubCategorys(List<GoodsCategoryInfo> subCategorys) {
		this.subCategorys = subCategorys;
	}
}
