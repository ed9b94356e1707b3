/*
 * Serializable holder for the default AddressInfo, a float total cost, an int carriages fee, the
 * CartInfo list and a discount display string, each with a plain getter and setter.
 */
package com.obdavel.shop.model.order;

import com.obdavel.shop.bean.AddressInfo;
import com.obdavel.shop.model.cart.CartInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 创建订单
 */
public class BuildOrderInfo implements Serializable {
	private AddressInfo defaultAddr;
	/**
	 * Nothing in this class adds carriages into totalCost; callers set the two separately.
	 */
	private float totalCost;
	private int carriages;// 快递费用
	private List<CartInfo> cartList;
	private String disCountShow;// 优惠显示

	public AddressInfo getDefaultAddr() {
		return defaultAddr;
	}

	public void setDefaultAddr(AddressInfo defaultAddr) {
		this.defaultAddr = defaultAddr;
	}

	public float getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(float totalCost) {
		this.totalCost = totalCost;
	}

	public int getCarriages() {
		return carriages;
	}

	public void setCarriages(int carriages) {
		this.carriages = carriages;
	}

	public List<CartInfo> getCartList() {
		return cartList;
	}

	public void setCartList(List<CartInfo> cartList) {
		this.cartList = cartList;
	}

	public String getDisCountShow() {
		return disCountShow;
	}

	public void setDisCountShow(String disCountShow) {
		this.disCountShow = disCountShow;
	}
}
