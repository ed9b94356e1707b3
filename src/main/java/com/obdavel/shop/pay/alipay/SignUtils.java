/*
 * Signs order text with SHA1withRSA using a Base64 PKCS8 private key and returns the signature as
 * single-line Base64.
 */
package com.obdavel.shop.pay.alipay;

import android.util.Base64;

import com.obdavel.shop.utils.DebugLog;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单信息RSA签名（SHA1withRSA，PKCS8私钥）
 */
public class SignUtils {

	/**
	 * @param content 待签名的订单信息
	 * @param privateKey Base64的PKCS8私钥，可带PEM首尾行
	 * @return Base64签名；没有可用私钥时为空串
	 */
	public static String sign(String content, String privateKey) {
		try {
			// Strips PEM header and footer lines and all whitespace, so only the Base64 body is
			// decoded.
			String key = privateKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			DebugLog.e("SignUtils", e.getMessage());
			return "";
		}
	}
}
