/*
 * Launch-screen advertisement record holding an image reference, a target URL and an integer type,
 * with plain getters and setters.
 */
package com.obdavel.shop.bean;

/**
 * 启动页广告
 */
public class AdvertiseInfo {
	private String pic;
	private String adUrl;
	/**
	 * type is a raw int code with no constants defined here; a new object holds 0.
	 */
	private int type;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
