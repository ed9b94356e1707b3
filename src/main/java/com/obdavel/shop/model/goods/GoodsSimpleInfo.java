/*
 * Serializable summary of one goods item for lists and Intent extras: id, name, logo URL, integer
 * price, brief text and sales count.
 */
package com.obdavel.shop.model.goods;

import java.io.Serializable;

/**
 * 商品简要信息
 */
public class GoodsSimpleInfo implements Serializable {
	private int id;
	private String name;
	private String logoUrl;
	/**
	 * An int, unlike the float price of GoodsDetailInfo and GoodsSpecificationInfo, so no
	 * fractional amount can be held here.
	 */
	private int price;
	private String brief;
	private int sellCount;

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

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public int getSellCount() {
		return sellCount;
	}

	public void setSellCount(int sellCount) {
		this.sellCount = sellCount;
	}
}
