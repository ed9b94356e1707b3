/*
 * Wraps a shallow copy of a parameter map so it can travel in a Bundle; a null map leaves getMap
 * returning null, and only Serializable values survive serialization.
 */
package com.obdavel.shop.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 可放入Bundle的请求参数表；没有参数时getMap为null
 */
public class SerializableMap implements Serializable {
	private HashMap<String, Object> map;

	public SerializableMap(Map<String, Object> map) {
		if (map != null) {
			this.map = new HashMap<String, Object>(map);
		}
	}

	public HashMap<String, Object> getMap() {
		return map;
	}
}
