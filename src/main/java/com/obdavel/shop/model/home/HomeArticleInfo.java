/*
 * Serializable bean for one home-page article, so a whole instance can go into an Intent or
 * Bundle. It holds an id and type codes, title and subtitle, a link, counts of scans, comments and
 * likes, a total page number, creation time as text, a summary, three separately set logo URLs,
 * coordinates as strings, and a name and memo. Every field is set and read directly, with no
 * checks or conversion.
 */
package com.obdavel.shop.model.home;

import java.io.Serializable;

/**
 * 文章
 */
public class HomeArticleInfo implements Serializable {
	private int id;
	private String title;
	private String subHead;
	private String url;
	/**
	 * type and firstType are bare int codes; the class gives them no meaning.
	 */
	private int type;
	private int firstType;
	/**
	 * The three counts are ints and stay 0 when the source does not set them.
	 */
	private int scanAmount;
	private int commentAmount;
	private int upAmount;
	private int totalPage;
	/**
	 * Kept as the text received; the bean neither parses nor formats it.
	 */
	private String createTime;
	private String contentSummary;
	/**
	 * Three separate logo URLs, each set on its own; any of them may be null while the others are
	 * set.
	 */
	private String logoUrl_160x160;
	private String logoUrl_174x250;
	private String logoUrl_700x280;
	/**
	 * Coordinates are strings, so callers must parse them before doing any arithmetic and must
	 * handle null or empty values.
	 */
	private String latitude;
	private String longitude;
	private String name;
	private String memo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubHead() {
		return subHead;
	}

	public void setSubHead(String subHead) {
		this.subHead = subHead;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setFirstType(int firstType) {
		this.firstType = firstType;
	}

	public int getScanAmount() {
		return scanAmount;
	}

	public void setScanAmount(int scanAmount) {
		this.scanAmount = scanAmount;
	}

	public int getCommentAmount() {
		return commentAmount;
	}

	public void setCommentAmount(int commentAmount) {
		this.commentAmount = commentAmount;
	}

	public int getUpAmount() {
		return upAmount;
	}

	public void setUpAmount(int upAmount) {
		this.upAmount = upAmount;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContentSummary() {
		return contentSummary;
	}

	public void setContentSummary(String contentSummary) {
		this.contentSummary = contentSummary;
	}

	public String getLogoUrl_160x160() {
		return logoUrl_160x160;
	}

	public void setLogoUrl_160x160(String logoUrl_160x160) {
		this.logoUrl_160x160 = logoUrl_160x160;
	}

	public String getLogoUrl_174x250() {
		return logoUrl_174x250;
	}

	public void setLogoUrl_174x250(String logoUrl_174x250) {
		this.logoUrl_174x250 = logoUrl_174x250;
	}

	public String getLogoUrl_700x280() {
		return logoUrl_700x280;
	}

	public void setLogoUrl_700x280(String logoUrl_700x280) {
		this.logoUrl_700x280 = logoUrl_700x280;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
