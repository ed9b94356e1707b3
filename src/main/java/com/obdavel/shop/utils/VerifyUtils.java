/*
 * Validates user input by regular expression: phone numbers, SMS codes, passwords and identity
 * numbers. checkIdNo adds a strict birth-date check and, for 18-digit numbers, a check of the
 * weighted check character.
 */
package com.obdavel.shop.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 输入校验：手机号、验证码、密码、身份证号
 */
public class VerifyUtils {
	/** 18位身份证前17位的加权因子 */
	private static final int[] ID_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以11的余数对应的校验码 */
	private static final String ID_CHECK = "10X98765432";

	/** 手机号：1开头，第二位3、4、5、7、8，共11位 */
	public static boolean isCellPhone(String phone) {
		// matches requires the whole string to fit, so spaces or a country prefix fail.
		return phone != null && phone.matches("1[34578]\\d{9}");
	}

	/** 短信验证码：4到6位数字 */
	public static boolean checkCode(String code) {
		return code != null && code.matches("\\d{4,6}");
	}

	/** 密码：6到20位字母或数字 */
	public static boolean checkPsw(String psw) {
		return psw != null && psw.matches("[A-Za-z0-9]{6,20}");
	}

	/** 密码是否全为数字（全为数字时不合格） */
	public static boolean checkPswNum(String psw) {
		return psw != null && psw.matches("\\d+");
	}

	/** 身份证号格式：15位数字，或17位数字加一位数字或X */
	public static boolean checkIdNum(String idNo) {
		return idNo != null && idNo.matches("\\d{15}|\\d{17}[\\dXx]");
	}

	/** 身份证号内容：出生日期有效，18位时校验码正确 */
	public static boolean checkIdNo(String idNo) {
		if (!checkIdNum(idNo)) {
			return false;
		}
		// A 15-digit number holds yyMMdd at positions 6 to 11, read as 19yy; an 18-digit number
		// holds yyyyMMdd at positions 6 to 13.
		String birth = idNo.length() == 15 ? "19" + idNo.substring(6, 12) : idNo.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Non-lenient parsing rejects dates such as 19990230 instead of rolling them into March; a
		// birth date later than now also fails.
		format.setLenient(false);
		try {
			if (format.parse(birth).getTime() > System.currentTimeMillis()) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		if (idNo.length() == 15) {
			return true;
		}
		// The weighted sum of the first 17 digits mod 11 indexes ID_CHECK, so a remainder of 2
		// gives 'X'; toUpperCase lets a lowercase x pass.
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idNo.charAt(i) - '0') * ID_WEIGHT[i];
		}
		return Character.toUpperCase(idNo.charAt(17)) == ID_CHECK.charAt(sum % 11);
	}
}
