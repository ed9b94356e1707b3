/*
 * Serializable order record that gathers ids, several int status codes, the cost, times, the goods
 * list, the receiver address, the bill and the delivery record. AddressInfo, GoodsInfo and
 * DeliveryInfo are Serializable. BillInfo comes from another package, and writing an order with a
 * non-null bill throws NotSerializableException unless BillInfo is Serializable too.
 */
package com.obdavel.shop.bean;

import com.obdavel.shop.adapter.order.BillInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
public class OrderInfo implements Serializable {
	/**
	 * orderId is an int and orderNumber a String; they are set independently.
	 */
	private int orderId;
	private String orderNumber;
	/**
	 * customContent, payState and payType have setters but no getters in this class.
	 */
	private String customContent;
	/**
	 * state, orderState, payState, payType, orderType and reviewState are raw int codes with no
	 * constants here. Each is 0 on a new object, so 0 cannot be told apart from unset.
	 */
	private int state;
	private int orderState;
	/**
	 * orderCost is a double, so sums carry binary rounding; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double orderCost;
	private int payState;
	private int payType;
	private int orderType;
	private int reviewState;
	/**
	 * A new object holds 0, not -1, so -1 appears only when set explicitly.
	 */
	private int sendType;// 无则为-1
	/**
	 * createTime and receiveTime are strings; nothing here parses or compares them.
	 */
	private String createTime;
	private String receiveTime;
	/**
	 * The list, address, bill and delivery references are null until set, so each must be checked
	 * before use.
	 */
	private List<GoodsInfo> goodsList;
	private AddressInfo receiverAddress;
	private BillInfo billInfo;
	private DeliveryInfo deliveryInfo;

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setCustomContent(String customContent) {
		this.customContent = customContent;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public double getOrderCost() {
		return orderCost;
	}

	public void setOrderCost(double orderCost) {
		this.orderCost = orderCost;
	}

	public void setPayState(int payState) {
		this.payState = payState;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public int getReviewState() {
		return reviewState;
	}

	public void setReviewState(int reviewState) {
		this.reviewState = reviewState;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public List<GoodsInfo> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GoodsInfo> goodsList) {
		this.goodsList = goodsList;
	}

	public AddressInfo getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(AddressInfo receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public BillInfo getBillInfo() {
		return billInfo;
	}

	public void setBillInfo(BillInfo billInfo) {
		this.billInfo = billInfo;
	}

	public DeliveryInfo getDeliveryInfo() {
		return deliveryInfo;
	}

	public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
		this.deliveryInfo = deliveryInfo;
	}
}
