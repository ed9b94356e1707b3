/*
 * Immutable pair of a file name and a path, listed in a Task for upload. Both fields are set only
 * through the constructor.
 */
package com.obdavel.shop.bean;

import java.io.Serializable;

/**
 * 上传文件
 */
public class Files implements Serializable {
	private String name;
	private String path;

	public Files(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
