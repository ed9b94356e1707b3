/*
 * Encrypts a string with DES/ECB/PKCS5Padding under a key cut or padded to 8 bytes, returning
 * Base64.
 */
package com.obdavel.shop.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 发往服务器的密码等用DES加密：DES/ECB/PKCS5Padding，密钥取key的UTF-8字节前8位（不足8位补0），
 * 结果为Base64（NO_WRAP），调用方再做URL编码
 */
public class DESEncryption {

	public static String encrypt(String data, String key) throws Exception {
		// The key is zero-padded or cut to 8 bytes: "abc" gives a, b, c and five zero bytes, and a
		// 12-byte key keeps only its first 8.
		byte[] keyBytes = new byte[8];
		byte[] src = key.getBytes("UTF-8");
		System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, 8));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
		// NO_WRAP keeps the output on one line; it can still contain '+', '/' and '=', so it must
		// be URL-encoded before use in a query.
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
