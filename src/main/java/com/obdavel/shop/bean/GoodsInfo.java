/*
 * Serializable order line holding two int ids, the goods name, specification, quantity, review
 * state, total and unit prices, and an image URL. Renaming a field changes the Java serialized
 * form of this class.
 */
package com.obdavel.shop.bean;

import java.io.Serializable;

/**
 * 订单中的商品
 */
public class GoodsInfo implements Serializable {
	/**
	 * id and goodsId are two separate ints, each with its own accessor; they are set
	 * independently.
	 */
	private int id;
	private int goodsId;
	private String goodsName;
	private String specification;
	private int goodsAmout;
	/**
	 * goodsreviewState is a raw int code with no constants here; it is 0 by default.
	 */
	private int goodsreviewState;
	/**
	 * totalPrice is stored, not derived. Nothing here checks that it equals unitPrice times
	 * goodsAmout, for example 2 × 9.5 = 19.0.
	 */
	private double totalPrice;
	private double unitPrice;
	private String imgUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public int getGoodsAmout() {
		return goodsAmout;
	}

	public void setGoodsAmout(int goodsAmout) {
		this.goodsAmout = goodsAmout;
	}

	public int getGoodsreviewState() {
		return goodsreviewState;
	}

	public void setGoodsreviewState(int goodsreviewState) {
		this.goodsreviewState = goodsreviewState;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
