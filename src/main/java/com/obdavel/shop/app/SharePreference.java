/*
 * Stores the login account, the remember-me flag, the password, the avatar path and the splash ad
 * image address in one private SharedPreferences file under short opaque keys. Every setter writes
 * through the single editor made in the constructor and commits at once, and every getter falls
 * back to "" or false when its key is absent. Only the password is changed on the way: it is
 * encrypted with PasswordUtil and the static salt on write and decrypted on read.
 */
package com.obdavel.shop.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdavel.shop.utils.PasswordUtil;
import com.obdavel.shop.utils.StringUtil;

public class SharePreference {

	public static final String preference = "preference";

	private String ACCOUNT = "arg0";

	private String PASSWORD = "arg1";

	private String REMBER_ME = "arg2";
	
	private String LOGO = "arg3";
	
	private String ADPICURL= "arg4";

	private SharedPreferences.Editor editor;

	private SharedPreferences sp;

	public SharePreference(Context c, String name) {
		sp = c.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	/** 是否记住密码 **/
	public boolean getRemberMe() {
		return sp.getBoolean(REMBER_ME, false);
	}

	/** 是否记住密码 **/
	public void setRemberMe(boolean remberme) {
		editor.putBoolean(REMBER_ME, remberme);
		editor.commit();
	}

	/** 登录账号 **/
	public String getAccount() {
		return sp.getString(ACCOUNT, "");
	}

	/** 登录账号 **/
	public void setAccount(String account) {
		editor.putString(ACCOUNT, account);
		editor.commit();
	}
	
	/** 头像路径 **/
	public String getLogo() {
		return sp.getString(LOGO, "");
	}

	/** 头像路径 **/
	public void setLogo(String logoUrl) {
		editor.putString(LOGO, logoUrl);
		editor.commit();
	}

	/** 密码 **/
	public String getPsd() {
		String ss = sp.getString(PASSWORD, "");
		// Decryption runs only when StringUtil.isNotNull accepts the stored text; otherwise the
		// raw value is returned, which is "" for a missing key.
		if (StringUtil.isNotNull(ss)) {
			ss=PasswordUtil.decrypt(ss, PasswordUtil.getStaticSalt());
		}
		return ss;
	}

	/** 密码 **/
	public void setPsd(String reg_password) {
		// A null password is stored as a plain "" without encryption, which matches the getPsd
		// check that passes such a value through unchanged.
		if (reg_password==null) {
			editor.putString(PASSWORD, "");
		}else{
			editor.putString(PASSWORD, PasswordUtil.encrypt(reg_password, PasswordUtil.getStaticSalt()));
		}
		editor.commit(); 
	}
	
	/** 启动页地址 **/
	public String getAdPicUrl() {
		return sp.getString(ADPICURL, "");
	}

	/** 启动页地址 **/
	public void setAdPicUrl(String adUrl) {
		editor.putString(ADPICURL, adUrl);
		editor.commit();
	}
}
