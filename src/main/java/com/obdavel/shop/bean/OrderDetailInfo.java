/*
 * Order detail that pairs one receiver address with a list of order goods.
 */
package com.obdavel.shop.bean;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailInfo {
	private AddressInfo addressInfo;
	/**
	 * Despite its singular name, goodsInfo is a List; it has a setter but no getter here.
	 */
	private List<GoodsInfo> goodsInfo;

	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}

	public void setGoodsInfo(List<GoodsInfo> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
}
