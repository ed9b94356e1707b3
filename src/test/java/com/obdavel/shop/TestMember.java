package com.obdavel.shop;

import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.UserInfo;
import com.obdavel.shop.network.HttpUtil;
import com.obdavel.shop.network.JsonParseUtil;
import com.obdavel.shop.network.UrlUtil;
import com.obdavel.shop.utils.DESEncryption;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A fresh member of the stub server, for the jobs that start logged in: registered and logged in through
 * the app's own request and parser code, then set as the app's user. SMS codes are read from the
 * server's log (target/server.log), the SMS gateway's stand-in.
 */
public final class TestMember {
	private static int count;
	public final String loginName;
	public final String phone;
	public final String password = "abc12345";
	public UserInfo user;

	private TestMember() {
		phone = newPhone();
		loginName = "u" + phone;
	}

	/** A phone number no earlier run has used. */
	public static String newPhone() {
		return "13" + String.format("%09d", (System.currentTimeMillis() * 10 + count++) % 1000000000L);
	}

	/** The last code the server sent to the phone for the type (1 register, 2 password, 3 binding). */
	public static String smsCode(String phone, String type) throws Exception {
		Pattern p = Pattern.compile("SMS code for " + phone + " type " + type + ": (\\d+)");
		String code = null;
		for (int i = 0; i < 50 && code == null; i++) {
			List<String> lines = Files.readAllLines(Paths.get("target/server.log"), StandardCharsets.UTF_8);
			for (String line : lines) {
				Matcher m = p.matcher(line);
				if (m.find()) {
					code = m.group(1);
				}
			}
			if (code == null) {
				Thread.sleep(100);
			}
		}
		return code;
	}

	/** Registers a new member, logs it in and makes it the app's user. */
	public static TestMember signIn() throws Exception {
		TestMember member = new TestMember();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", member.phone);
		params.put("type", 1);
		HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/generalVerification", params));
		String password = URLEncoder.encode(DESEncryption.encrypt(member.password, member.loginName), "utf-8");
		params.clear();
		params.put("loginName", member.loginName);
		params.put("phone", member.phone);
		params.put("code", smsCode(member.phone, "1"));
		params.put("pwd", password);
		HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/registMember", params));
		params.clear();
		params.put("loginName", member.loginName);
		params.put("password", password);
		ConnResult<UserInfo> result = JsonParseUtil.jsonParseLoginInfo(
				HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/login", params)));
		if (!result.getResultCode()) {
			throw new AssertionError("login failed: " + result.getMessage());
		}
		member.user = result.getResultObject();
		WorkApplication.getInstance().setUserInfo(member.user);
		return member;
	}
}
