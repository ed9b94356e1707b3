/*
 * Bean for one home banner: a picture URL, a type code, a goods id and an ad URL.
 */
package com.obdavel.shop.model.home;

/**
 * 首页轮播图，type为1时跳转商品
 */
public class HomeBannerInfo {
	private int id;
	private String picUrl;
	/**
	 * Only stored here; callers read type to decide whether goodsId or adUrl drives the tap
	 * target.
	 */
	private int type;
	private int goodsId;
	private String adUrl;

	public void setId(int id) {
		this.id = id;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
}
