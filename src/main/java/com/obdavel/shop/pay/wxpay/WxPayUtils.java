/*
 * pay only logs the parameters in debug builds and shows the pay-cancel toast, so every WeChat
 * payment ends as not paid.
 */
package com.obdavel.shop.pay.wxpay;

import android.content.Context;

import com.obdavel.shop.R;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.DebugLog;

/**
 * 微信支付。本应用不带微信SDK，设备上也没有微信可交付：支付一律按未支付（取消）处理，
 * SelectPayTypeActivity.WX_PAY保持false。
 */
public class WxPayUtils {

	public static void pay(Context context, WxPayResult payInfo) {
		DebugLog.i("WxPayUtils", "wx pay not available: " + payInfo);
		Constants.commonToast(context, R.string.pay_cancel);
	}
}
