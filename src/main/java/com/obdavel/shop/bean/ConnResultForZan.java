/*
 * Reply to the like operation. It has the same flag and message as ConnResult but a boolean like
 * state in place of a payload.
 */
package com.obdavel.shop.bean;

/**
 * 点赞接口返回结果
 */
public class ConnResultForZan<T> {
	private boolean resultCode;
	private String message;
	/**
	 * objZan is the like state carried by the reply; it is false by default.
	 */
	private boolean objZan;

	public boolean getResultCode() {
		return resultCode;
	}

	public void setResultCode(boolean resultCode) {
		this.resultCode = resultCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean getObjZan() {
		return objZan;
	}

	public void setObjZan(boolean objZan) {
		this.objZan = objZan;
	}
}
