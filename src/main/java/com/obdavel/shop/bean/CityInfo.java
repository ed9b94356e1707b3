/*
 * City node in the region tree: ProvinceInfo lists CityInfo, and CityInfo lists CountyInfo.
 */
package com.obdavel.shop.bean;

import java.util.List;

public class CityInfo {
	private int id;
	/**
	 * parentId has a setter but no getter in this class.
	 */
	private int parentId;
	private String cityName;
	/**
	 * This list is null until set; no empty list is created, so callers must check for null before
	 * iterating.
	 */
	private List<CountyInfo> countyList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public List<CountyInfo> getCountyList() {
		return countyList;
	}

	public void setCountyList(List<CountyInfo> countyList) {
		this.countyList = countyList;
	}
}
