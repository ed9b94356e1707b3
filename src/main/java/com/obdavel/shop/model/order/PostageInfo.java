/*
 * Serializable pair of int values, postage and noPostageNum, with plain getters and setters that
 * accept any int without range checks.
 */
package com.obdavel.shop.model.order;

import java.io.Serializable;

public class PostageInfo implements Serializable{
	private int postage;
	private int noPostageNum;
	public int getPostage() {
		return postage;
	}
	public void setPostage(int postage) {
		this.postage = postage;
	}
	public int getNoPostageNum() {
		return noPostageNum;
	}
	public void setNoPostageNum(int noPostageNum) {
		this.noPostageNum = noPostageNum;
	}
}
