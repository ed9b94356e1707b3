/*
 * Serializable performance or repertoire entry holding a name, memo, date, time and description.
 */
package com.obdavel.shop.model.culture;

import java.io.Serializable;

/**
 * 表演项目/剧目
 */
public class PlayInfo implements Serializable {
	/**
	 * id and describes have setters but no getters here.
	 */
	private int id;
	private String name;
	private String memo;
	/**
	 * date and time are separate strings; nothing here combines or validates them.
	 */
	private String date;
	private String time;
	private String describes;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setDescribes(String describes) {
		this.describes = describes;
	}
}
