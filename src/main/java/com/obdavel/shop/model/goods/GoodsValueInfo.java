/*
 * Bean for one attribute value inside a specification: its own id, the attributeId and valueId
 * numbers, and the value text to show.
 */
package com.obdavel.shop.model.goods;

/**
 * 规格中的属性值
 */
public class GoodsValueInfo {
	private int id;
	/**
	 * Plain ints; nothing here checks them against any GoodsAttrInfo list.
	 */
	private int attributeId;
	private int valueId;
	private String value;

	public void setId(int id) {
		this.id = id;
	}

	public int getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(int attributeId) {
		this.attributeId = attributeId;
	}

	public int getValueId() {
		return valueId;
	}

	public void setValueId(int valueId) {
		this.valueId = valueId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
