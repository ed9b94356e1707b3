/*
 * Encrypts and decrypts strings for local storage with PBEWithMD5AndDES. The key comes from a
 * fixed passphrase, a caller-given salt and 100 iterations. Output is single-line Base64, and any
 * failure returns an empty string instead of throwing.
 */
package com.obdavel.shop.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * 本地保存的密码加密（PBEWithMD5AndDES）
 */
public class PasswordUtil {
	private static final String ALGORITHM = "PBEWithMD5AndDES";
	/** 占位口令，不是真实密钥 */
	private static final String PASSWORD = "YOUR_LOCAL_KEY";
	private static final int ITERATIONS = 100;

	/**
	 * Returns a new array on each call, so no caller can alter a shared salt; decrypt needs the
	 * same salt bytes that encrypt used.
	 */
	public static byte[] getStaticSalt() {
		return new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 };
	}

	/** 加密，结果为Base64；失败时为空串 */
	public static String encrypt(String plainText, byte[] salt) {
		try {
			return Base64.encodeToString(getCipher(Cipher.ENCRYPT_MODE, salt)
					.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			DebugLog.e("PasswordUtil", e.getMessage());
			return "";
		}
	}

	/** 解密；失败时为空串 */
	public static String decrypt(String cipherText, byte[] salt) {
		try {
			return new String(getCipher(Cipher.DECRYPT_MODE, salt)
					.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			DebugLog.e("PasswordUtil", e.getMessage());
			return "";
		}
	}

	/**
	 * Builds a fresh Cipher on each call; this algorithm expects an 8-byte salt, and a different
	 * salt derives a different key, so decrypt cannot recover the text.
	 */
	private static Cipher getCipher(int mode, byte[] salt) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, SecretKeyFactory.getInstance(ALGORITHM)
				.generateSecret(new PBEKeySpec(PASSWORD.toCharArray())),
				new PBEParameterSpec(salt, ITERATIONS));
		return cipher;
	}
}
