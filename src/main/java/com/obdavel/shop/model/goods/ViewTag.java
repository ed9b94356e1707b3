/*
 * Plain pair of public int positions, attrPosition and valuePosition, without accessors.
 */
package com.obdavel.shop.model.goods;

public class ViewTag {
	public int attrPosition;
	public int valuePosition;
}
