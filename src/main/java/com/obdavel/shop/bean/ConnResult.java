/*
 * Generic wrapper for an interface reply: a success flag, a message, a payload of type T and a
 * total page count.
 */
package com.obdavel.shop.bean;

/**
 * 接口返回结果
 */
public class ConnResult<T> {
	/**
	 * Despite its name, resultCode is a boolean. false is also the value of a new object, so unset
	 * reads as failure.
	 */
	private boolean resultCode;
	private String message;
	/**
	 * The payload is null when it is not set; check it before use.
	 */
	private T resultObject;
	/**
	 * totalPage is 0 until set.
	 */
	private int totalPage;// 总页数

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

	public T getResultObject() {
		return resultObject;
	}

	public void setResultObject(T resultObject) {
		this.resultObject = resultObject;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
