/*
 * Serializable holder for a list of Files; the setter stores the given list reference as is and
 * the getter returns that same reference.
 */
package com.obdavel.shop.bean;

import java.io.Serializable;
import java.util.List;

public class CustomUploadFilesInfo implements Serializable{
	private List<Files> customFiles;

	public List<Files> getCustomFiles() {
		return customFiles;
	}

	public void setCustomFiles(List<Files> cunstomFiles) {
		this.customFiles = cunstomFiles;
	}
}
