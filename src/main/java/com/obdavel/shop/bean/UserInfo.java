/*
 * User profile record holding the id, avatar URL, login and display names, role, phone, sex,
 * birthday, a third-party registration flag and a push setting.
 */
package com.obdavel.shop.bean;

/**
 * 用户信息
 */
public class UserInfo {
	private int id;
	private String picUrl;
	private String name;// 登录名
	private String menberName;// 昵称
	/**
	 * role has a setter but no getter in this class.
	 */
	private String role;
	private String phoneNum;
	/**
	 * sex and birthDay are plain strings, and no format is enforced.
	 */
	private String sex;
	private String birthDay;
	/**
	 * The flag is false by default, and its getter follows the boolean isNotRegister naming.
	 */
	private boolean notRegister;// 第三方登录未注册
	/**
	 * isPush is an int, so its getter is getIsPush; it is 0 on a new object.
	 */
	private int isPush;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMenberName() {
		return menberName;
	}

	public void setMenberName(String menberName) {
		this.menberName = menberName;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public boolean isNotRegister() {
		return notRegister;
	}

	public void setNotRegister(boolean notRegister) {
		this.notRegister = notRegister;
	}

	public int getIsPush() {
		return isPush;
	}

	public void setIsPush(int isPush) {
		this.isPush = isPush;
	}
}
