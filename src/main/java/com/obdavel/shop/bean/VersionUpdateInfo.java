/*
 * Version-update record holding a version number, download URL, file id, upload time and change
 * notes, all as strings.
 */
package com.obdavel.shop.bean;

/**
 * 版本更新
 */
public class VersionUpdateInfo {
	/**
	 * versionNo is a String, so comparing versions needs parsing; plain string order puts "10"
	 * before "9".
	 */
	private String versionNo;
	private String downloadUrl;
	private String fileId;
	private String uploadTime;
	private String updateContent;

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * fileId and uploadTime have setters but no getters here.
	 */
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}
}
