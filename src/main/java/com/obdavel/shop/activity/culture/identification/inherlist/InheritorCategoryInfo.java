/*
 * Data holder for an inheritor category with an id, a name and a description; it has getters for
 * the id and the name and a setter for each field.
 */
package com.obdavel.shop.activity.culture.identification.inherlist;

/**
 * 传承人分类
 */
public class InheritorCategoryInfo {
	private int id;
	private String categoryName;
	private String description;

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

	public void setDescription(String description) {
		this.description = description;
	}
}
