/*
 * Integer codes for the three payment channels, numbered 1, 4 and 5.
 */
package com.obdavel.shop.constants;

/**
 * 支付通道常量
 */
public class PayConstants {
	// 1:支付宝(ALIPAY) 4：银联（UNIONPAY）5:微信（WXPAY）
	public static final int ALIPAY = 1;
	public static final int UNIONPAY = 4;
	public static final int WXPAY = 5;
}
