/*
 * Parses the string returned by the Alipay pay task into three fields. It splits the string on
 * semicolons and reads each key={value} part. Missing or malformed parts leave a field as an empty
 * string, never null.
 */
package com.obdavel.shop.pay.alipay;

/**
 * 解析支付宝PayTask返回的结果串：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";
	private String memo = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// resultStatus is tested before result because both start with "result"; the other order
		// would send resultStatus items into the result branch.
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus")) {
				resultStatus = getValue(item, "resultStatus");
			} else if (item.startsWith("result")) {
				result = getValue(item, "result");
			} else if (item.startsWith("memo")) {
				memo = getValue(item, "memo");
			}
		}
	}

	/** key={value} 取出value */
	private static String getValue(String content, String key) {
		// For "memo={ok}" with key memo, prefix is "memo={" (6 chars) and end is 8, giving "ok";
		// lastIndexOf keeps inner braces in the value.
		String prefix = key + "={";
		int end = content.lastIndexOf("}");
		if (!content.startsWith(prefix) || end < prefix.length()) {
			return "";
		}
		return content.substring(prefix.length(), end);
	}

	/** 9000成功，8000处理中，其他为失败或取消 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
