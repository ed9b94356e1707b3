/*
 * Holds one inheritor record as plain fields, each with a getter and a setter, and implements
 * Serializable so a whole instance can be written out and read back. No method checks or converts
 * anything: each setter stores its argument as given, and each getter returns the stored value.
 */
package com.obdavel.shop.bean;

import java.io.Serializable;

public class InheritorInfo implements Serializable { // 传承人Info
	/**
	 * As an int, id reads 0 until setId is called, so 0 cannot be told apart from an id that was
	 * never set.
	 */
	private int id;
	/**
	 * String fields start as null, so the getter of any field that was never set returns null.
	 */
	private String inheritorName;
	private String inheritorNo;
	private String description;
	private String inheritorLogoUrl;
	private String projectName;
	private String inheritorLabel;
	/**
	 * Label and value are kept as separate strings, and nothing here ties a label to its value, so
	 * callers must set both of a pair.
	 */
	private String inheritorValue;
	private String projectLabel;
	private String projectValue;
	private String projectNationLabel;
	private String projectNationValue;
	/**
	 * State reads 0 until it is set, and this class gives no meaning to any particular state
	 * value.
	 */
	private int state;
	
	/**
	 * The fields from here down sit beside the inheritor fields above with no link between them,
	 * so name and inheritorName can hold different text.
	 */
	private String sex;
	private String name;
	private String title;
	private String pointText;
	private String needs;
	private String introduce;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getInheritorName() {
		return inheritorName;
	}

	public void setInheritorName(String inheritorName) {
		this.inheritorName = inheritorName;
	}

	public String getInheritorNo() {
		return inheritorNo;
	}

	public void setInheritorNo(String inheritorNo) {
		this.inheritorNo = inheritorNo;
	}

	public String getInheritorLogoUrl() {
		return inheritorLogoUrl;
	}

	public void setInheritorLogoUrl(String inheritorLogoUrl) {
		this.inheritorLogoUrl = inheritorLogoUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getInheritorLabel() {
		return inheritorLabel;
	}

	public void setInheritorLabel(String inheritorLabel) {
		this.inheritorLabel = inheritorLabel;
	}

	public String getInheritorValue() {
		return inheritorValue;
	}

	public void setInheritorValue(String inheritorValue) {
		this.inheritorValue = inheritorValue;
	}

	public String getProjectLabel() {
		return projectLabel;
	}

	public void setProjectLabel(String projectLabel) {
		this.projectLabel = projectLabel;
	}

	public String getProjectValue() {
		return projectValue;
	}

	public void setProjectValue(String projectValue) {
		this.projectValue = projectValue;
	}

	public String getProjectNationLabel() {
		return projectNationLabel;
	}

	public void setProjectNationLabel(String projectNationLabel) {
		this.projectNationLabel = projectNationLabel;
	}

	public String getProjectNationValue() {
		return projectNationValue;
	}

	public void setProjectNationValue(String projectNationValue) {
		this.projectNationValue = projectNationValue;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPointText() {
		return pointText;
	}

	public void setPointText(String pointText) {
		this.pointText = pointText;
	}

	public String getNeeds() {
		return needs;
	}

	public void setNeeds(String needs) {
		this.needs = needs;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	
	

}
