/*
 * Builds the price filter offered to users and maps a chosen option back to query bounds;
 * getMinPrice and getMaxPrice must be given the same index as getPriceAttr's values list. For
 * index 2 (1000-4999) they return 1000 and 5000, so the maximum is one above the label's upper
 * figure. For the open-ended top option, index 4, they return 10000 and -1. Indexes outside 0 to 4
 * throw ArrayIndexOutOfBoundsException.
 */
package com.obdavel.shop.constants;

import com.obdavel.shop.model.goods.GoodsAttrInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>商品价格常量
 * 
 */
public class PriceConstants {
	/**
	 * Four bounds give five options, indexed 0 to 4: 0-499, 500-999, 1000-4999, 5000-9999 and
	 * 10000 and above.
	 */
	private static final int[] priceFilter = {500, 1000, 5000, 10000};
	
	public static GoodsAttrInfo getPriceAttr() {
		GoodsAttrInfo priceAttr = new GoodsAttrInfo();
		priceAttr.setName("价格");
				
		List<GoodsAttrInfo> filters = new ArrayList<GoodsAttrInfo>(priceFilter.length + 1);
		for (int i = 0; i < priceFilter.length + 1; i++) {
			GoodsAttrInfo price = new GoodsAttrInfo();
			if (i == 0) {
				price.setName("0" + "-" + (priceFilter[i]-1));	
			} else if (i == priceFilter.length) {
				price.setName(priceFilter[i-1] + "以上");
			} else {
				price.setName(priceFilter[i-1] + "-" + (priceFilter[i] - 1));
			}
			
			
			filters.add(price);
		}
		priceAttr.setValues(filters);
		
		return priceAttr;
	}
	
	/**
	 * 根据选择条件的商品价格attrValues最小值
	 * @param position 商品价格attrValues第几项
	 * @return 查询最小值
	 */
	public static int getMinPrice(int position) {
		if (position == 0) return 0;
		else return priceFilter[position - 1];
	}
	
	/**
	 * 根据选择条件的商品价格attrValues最大值
	 * @param position 商品价格attrValues第几项
	 * @return 查询最大值
	 */
	public static int getMaxPrice(int position) {
		if (position == priceFilter.length) return -1;
		else return priceFilter[position];
		
	}
}
