/*
 * Bean for an order built for payment: order id and number, name, description and price as text,
 * plus channel data in tn and in a WxPayResult holding WeChat parameters.
 */
package com.obdavel.shop.model.order;

import com.obdavel.shop.pay.wxpay.WxPayResult;

/**
 * 支付订单
 */
public class MobileBuildOrder {
	private int orderId;
	private String orderNo;
	private String name;
	private String desc;
	/**
	 * Price is kept as the string received, so no rounding happens here; callers parse it if they
	 * need a number.
	 */
	private String price;
	private String tn;// 银联流水号
	/**
	 * Null unless set; carries the fields that WxPayUtils.pay receives.
	 */
	private WxPayResult wxResult;

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public WxPayResult getWxResult() {
		return wxResult;
	}

	public void setWxResult(WxPayResult wxResult) {
		this.wxResult = wxResult;
	}
}
