/*
 * Serializable summary of a heritage inheritor: name, project name, sex and project level as ints,
 * project area, description and logo.
 */
package com.obdavel.shop.model.culture;

import java.io.Serializable;

/**
 * 传承人简要信息
 */
public class InheritorSimpleInfo implements Serializable {
	/**
	 * id has a setter but no getter in this class.
	 */
	private int id;
	private String name;
	private String projectName;
	/**
	 * sex is an int code here, while UserInfo keeps sex as a String; it is 0 on a new object.
	 */
	private int sex;
	/**
	 * projectLevel is a raw int with no constants here, and 0 until set.
	 */
	private int projectLevel;
	private String projectArea;
	private String description;
	/**
	 * logo is a String that is null until set.
	 */
	private String logo;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getProjectLevel() {
		return projectLevel;
	}

	public void setProjectLevel(int projectLevel) {
		this.projectLevel = projectLevel;
	}

	public String getProjectArea() {
		return projectArea;
	}

	public void setProjectArea(String projectArea) {
		this.projectArea = projectArea;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
