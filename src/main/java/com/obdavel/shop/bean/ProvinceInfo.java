/*
 * Root of the region tree: a province with an id, a name and its CityInfo list, where each city
 * holds its CountyInfo list.
 */
package com.obdavel.shop.bean;

import java.util.List;

public class ProvinceInfo {
	private int id;
	private String provinceName;
	/**
	 * This list is null until set, so check each level before walking the tree.
	 */
	private List<CityInfo> cityList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public List<CityInfo> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityInfo> cityList) {
		this.cityList = cityList;
	}
}
