/*
 * Serializable receiver-address record, nested in OrderInfo and OrderDetailInfo. It has only
 * accessors and no validation. Renaming a field changes its Java serialized form.
 */
package com.obdavel.shop.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressInfo implements Serializable {
	/**
	 * An int identifier that is 0 on a new object until set.
	 */
	private int id;
	private String receiverName;
	private String receiverPhoneNum;
	/**
	 * Province, city and county are separate strings kept beside the free-text address; nothing
	 * here checks that they agree.
	 */
	private String province;
	private String city;
	private String county;
	private String address;
	private String linkedAddress;
	/**
	 * Any value other than 1, including the 0 of a new object, means the address is not the
	 * default.
	 */
	private int defaultAddress;// 1为默认地址
	private String postCode;
	/**
	 * postCost is a double, so cost values are binary floating point and may not hold exact cents.
	 */
	private double postCost;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverPhoneNum() {
		return receiverPhoneNum;
	}

	public void setReceiverPhoneNum(String receiverPhoneNum) {
		this.receiverPhoneNum = receiverPhoneNum;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLinkedAddress() {
		return linkedAddress;
	}

	public void setLinkedAddress(String linkedAddress) {
		this.linkedAddress = linkedAddress;
	}

	public int getDefaultAddress() {
		return defaultAddress;
	}

	public void setDefaultAddress(int defaultAddress) {
		this.defaultAddress = defaultAddress;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public double getPostCost() {
		return postCost;
	}

	public void setPostCost(double postCost) {
		this.postCost = postCost;
	}
}
