/*
 * Serializable holder for WeChat payment parameters; its fields are only set, and toString joins
 * them for logging.
 */
package com.obdavel.shop.pay.wxpay;

import java.io.Serializable;

/**
 * 微信支付参数（服务器返回的payToken）
 */
public class WxPayResult implements Serializable {
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String packages;
	private String sign;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setPackages(String packages) {
		this.packages = packages;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	@Override
	public String toString() {
		// Leaves out sign, so logging the object, as WxPayUtils.pay does, never prints that field;
		// packages is printed under the key package.
		return "appid=" + appid + ", partnerid=" + partnerid + ", prepayid=" + prepayid
				+ ", noncestr=" + noncestr + ", timestamp=" + timestamp + ", package=" + packages;
	}
}
