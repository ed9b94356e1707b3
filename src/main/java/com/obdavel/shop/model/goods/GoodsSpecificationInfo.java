/*
 * Bean for one specification of a goods item: its id, its own price and store, a picture id, and a
 * list of GoodsValueInfo entries.
 */
package com.obdavel.shop.model.goods;

import java.util.List;

/**
 * 商品规格
 */
public class GoodsSpecificationInfo {
	private int id;
	private float price;
	private int store;
	private int picId;
	/**
	 * Null until setValues is called; getValues returns this stored list itself, not a copy.
	 */
	private List<GoodsValueInfo> values;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setStore(int store) {
		this.store = store;
	}

	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}

	public List<GoodsValueInfo> getValues() {
		return values;
	}

	public void setValues(List<GoodsValueInfo> values) {
		this.values = values;
	}
}
