/*
 * Serializable holder for two strings, aboutUs and useHelp, each with a plain getter and setter
 * and null until set.
 */
package com.obdavel.shop.bean;

import java.io.Serializable;

public class WebViewUrlInfo implements Serializable{
	private String aboutUs;
	private String useHelp;
	public String getAboutUs() {
		return aboutUs;
	}
	public void setAboutUs(String aboutUs) {
		this.aboutUs = aboutUs;
	}
	public String getUseHelp() {
		return useHelp;
	}
	public void setUseHelp(String useHelp) {
		this.useHelp = useHelp;
	}
	
}
