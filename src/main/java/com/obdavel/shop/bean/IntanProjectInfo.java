/*
 * Intangible-heritage project record with a name and a number. It has no setters or constructor
 * arguments, so both fields stay null unless reflection fills them.
 */
package com.obdavel.shop.bean;

/**
 * 非遗项目
 */
public class IntanProjectInfo {
	private String projectName;
	private String projectNo;

	public String getProjectName() {
		return projectName;
	}

	public String getProjectNo() {
		return projectNo;
	}
}
