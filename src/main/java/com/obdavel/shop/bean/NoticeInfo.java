/*
 * Serializable announcement record holding a title, content, send time and sender name as strings.
 */
package com.obdavel.shop.bean;

import java.io.Serializable;

/**
 * 公告
 */
public class NoticeInfo implements Serializable {
	/**
	 * id has a setter but no getter, so it cannot be read through this class's accessors.
	 */
	private int id;
	private String newName;
	private String newContent;
	/**
	 * sendTime is a plain string, so any formatting comes from whoever sets it.
	 */
	private String sendTime;
	private String sendPersonName;

	public void setId(int id) {
		this.id = id;
	}

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

	public String getNewContent() {
		return newContent;
	}

	public void setNewContent(String newContent) {
		this.newContent = newContent;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getSendPersonName() {
		return sendPersonName;
	}

	public void setSendPersonName(String sendPersonName) {
		this.sendPersonName = sendPersonName;
	}
}
