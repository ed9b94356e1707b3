/*
 * Plain bean for a custom-order type: a name and sub-types of the same class, forming a tree whose
 * subs list is null until set.
 */
package com.obdavel.shop.model.goods;

import java.util.List;

/**
 * 商品定制类型
 */
public class GoodsCustomType {
	private String name;
	private List<GoodsCustomType> subs;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<GoodsCustomType> getSubs() {
		return subs;
	}

	public void setSubs(List<GoodsCustomType> subs) {
		this.subs = subs;
	}
}
