/*
 * Plain bean for the full detail of one goods item, filled through setters: identity and text
 * fields, image URLs, category ids, stock and sales counts, a float price, int flags, and nested
 * lists. The lists hold GoodsSimpleInfo summaries for recommended and viewed goods, GoodsAttrInfo
 * attributes with their named values, and GoodsSpecificationInfo entries. Each specification
 * carries its own price and store plus GoodsValueInfo entries with attributeId and valueId fields.
 * List getters return the stored list itself, so a change made by a caller shows up in this
 * object.
 */
package com.obdavel.shop.model.goods;

import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailInfo {
	private int id;
	private String name;
	private String goodsNo;
	private String brief;
	private String logoUrl;
	/**
	 * Several image URLs held beside the single logoUrl; either one may be null while the other is
	 * set.
	 */
	private List<String> logoUrls;
	private String description;
	private String wapUrl;
	private int firstCategory;
	private int secondCategory;
	private int categoryId;
	private int store;
	private int sell;
	private int look;
	private int state;
	/**
	 * Price is a float here, while GoodsSimpleInfo keeps price as an int, so one goods item can
	 * carry different numeric types in list and detail beans.
	 */
	private float price;
	/**
	 * allowMade, isCollect and the fields after them are int codes, not booleans; this class gives
	 * no meaning to their values.
	 */
	private int allowMade;
	private int isCollect;
	private int isInheritorProduction;
	private int inheritorId;
	/**
	 * Both lists hold GoodsSimpleInfo summaries and are null until set.
	 */
	private List<GoodsSimpleInfo> recommendList;
	private List<GoodsSimpleInfo> viewList;
	private List<GoodsAttrInfo> attributes;
	/**
	 * Each specification has its own price and store, separate from the item-level price and store
	 * above.
	 */
	private List<GoodsSpecificationInfo> specifications;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGoodsNo(String goodsNo) {
		this.goodsNo = goodsNo;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public List<String> getLogoUrls() {
		return logoUrls;
	}

	public void setLogoUrls(List<String> logoUrls) {
		this.logoUrls = logoUrls;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public void setFirstCategory(int firstCategory) {
		this.firstCategory = firstCategory;
	}

	public void setSecondCategory(int secondCategory) {
		this.secondCategory = secondCategory;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setStore(int store) {
		this.store = store;
	}

	public void setSell(int sell) {
		this.sell = sell;
	}

	public void setLook(int look) {
		this.look = look;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getAllowMade() {
		return allowMade;
	}

	public void setAllowMade(int allowMade) {
		this.allowMade = allowMade;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public void setIsInheritorProduction(int isInheritorProduction) {
		this.isInheritorProduction = isInheritorProduction;
	}

	public int getInheritorId() {
		return inheritorId;
	}

	public void setInheritorId(int inheritorId) {
		this.inheritorId = inheritorId;
	}

	public List<GoodsSimpleInfo> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<GoodsSimpleInfo> recommendList) {
		this.recommendList = recommendList;
	}

	public List<GoodsSimpleInfo> getViewList() {
		return viewList;
	}

	public void setViewList(List<GoodsSimpleInfo> viewList) {
		this.viewList = viewList;
	}

	public List<GoodsAttrInfo> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<GoodsAttrInfo> attributes) {
		this.attributes = attributes;
	}

	public List<GoodsSpecificationInfo> getSpecifications() {
		return specifications;
	}

	public void setSpecifications(List<GoodsSpecificationInfo> specifications) {
		this.specifications = specifications;
	}
}
