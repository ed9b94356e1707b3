/*
 * Saved-favourite entry holding an id, an image URL, a name, an int store value and a price kept
 * as text.
 */
package com.obdavel.shop.bean;

/**
 * 收藏
 */
public class CollectionInfo {
	private int id;
	private String imageUrl;
	/**
	 * store is an int whose meaning is not fixed in this class; it is 0 by default.
	 */
	private int store;
	private String collectedName;
	/**
	 * price is a String, so it is shown as received, and any arithmetic must parse it first.
	 */
	private String price;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getStore() {
		return store;
	}

	public void setStore(int store) {
		this.store = store;
	}

	public String getCollectedName() {
		return collectedName;
	}

	public void setCollectedName(String collectedName) {
		this.collectedName = collectedName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
