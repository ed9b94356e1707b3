/*
 * Leaf of the region tree: a county with an id, a parent id and a name.
 */
package com.obdavel.shop.bean;

public class CountyInfo {
	private int id;
	/**
	 * parentId has a setter but no getter here.
	 */
	private int parentId;
	private String countyName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}
}
