/*
 * Serializable invoice settings carried with an order: whether an invoice is wanted, a type code
 * and a title. OrderDetailActivity reads type 1 as a company invoice.
 */
package com.obdavel.shop.adapter.order;

import java.io.Serializable;

/**
 * 发票
 */
public class BillInfo implements Serializable {
	private boolean bill;
	private int billType;
	private String billTitle;

	public boolean isBill() {
		return bill;
	}

	public void setBill(boolean bill) {
		this.bill = bill;
	}

	public int getBillType() {
		return billType;
	}

	public void setBillType(int billType) {
		this.billType = billType;
	}

	public String getBillTitle() {
		return billTitle;
	}

	public void setBillTitle(String billTitle) {
		this.billTitle = billTitle;
	}
}
