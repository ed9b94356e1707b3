/*
 * Serializable shipping record attached to OrderInfo, holding a tracking number, carrier, accept
 * time and remark, all as strings.
 */
package com.obdavel.shop.bean;

import java.io.Serializable;

/**
 * 物流信息
 */
public class DeliveryInfo implements Serializable {
	/**
	 * deliveryNumber is a String, so leading zeros and letters are kept intact.
	 */
	private String deliveryNumber;
	private String deliveryCompany;
	/**
	 * acceptTime is stored as text, so this class does no parsing and no time-zone handling.
	 */
	private String acceptTime;
	private String remark;

	public String getDeliveryNumber() {
		return deliveryNumber;
	}

	public void setDeliveryNumber(String deliveryNumber) {
		this.deliveryNumber = deliveryNumber;
	}

	public String getDeliveryCompany() {
		return deliveryCompany;
	}

	public void setDeliveryCompany(String deliveryCompany) {
		this.deliveryCompany = deliveryCompany;
	}

	public String getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
