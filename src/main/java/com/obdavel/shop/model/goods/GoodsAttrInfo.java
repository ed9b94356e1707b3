/*
 * Plain bean for one goods attribute: an id, a name and a list of values of the same class.
 */
package com.obdavel.shop.model.goods;

import java.util.List;

/**
 * 商品属性，values为属性值
 */
public class GoodsAttrInfo {
	private int id;
	private String name;
	/**
	 * Values reuse this class, so entries can nest; the field stays null until setValues is
	 * called.
	 */
	private List<GoodsAttrInfo> values;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<GoodsAttrInfo> getValues() {
		return values;
	}

	public void setValues(List<GoodsAttrInfo> values) {
		this.values = values;
	}
}
