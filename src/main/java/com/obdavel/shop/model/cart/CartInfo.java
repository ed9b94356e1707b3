/*
 * Serializable cart entry holding the cart id, goods id, specification id, unit price, amount,
 * goods state, memo, name, logo URL and a disable flag.
 */
package com.obdavel.shop.model.cart;

import java.io.Serializable;

/**
 * 购物车商品
 */
public class CartInfo implements Serializable {
	private int id;
	private int goodId;
	/**
	 * spectificationId and goodsState have setters but no getters in this class.
	 */
	private int spectificationId;
	/**
	 * goodPrice is a float with about seven significant digits, so a line total such as 19.9f * 3
	 * is not exactly 59.7.
	 */
	private float goodPrice;
	private int amount;
	private int goodsState;
	private String memo;
	private String goodsName;
	private String goodsLogoUrl;
	/**
	 * disable defaults to false, and isDisable is its getter.
	 */
	private boolean disable;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGoodId() {
		return goodId;
	}

	public void setGoodId(int goodId) {
		this.goodId = goodId;
	}

	public void setSpectificationId(int spectificationId) {
		this.spectificationId = spectificationId;
	}

	public float getGoodPrice() {
		return goodPrice;
	}

	public void setGoodPrice(float goodPrice) {
		this.goodPrice = goodPrice;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setGoodsState(int goodsState) {
		this.goodsState = goodsState;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsLogoUrl() {
		return goodsLogoUrl;
	}

	public void setGoodsLogoUrl(String goodsLogoUrl) {
		this.goodsLogoUrl = goodsLogoUrl;
	}

	public boolean isDisable() {
		return disable;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}
}
