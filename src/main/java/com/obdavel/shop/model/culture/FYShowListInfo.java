/*
 * Serializable data holder that groups lists of HomeArticleInfo articles, InheritorSimpleInfo
 * entries, PlayInfo items and picture strings, plus several free-text fields. Every field is
 * private with a plain getter and setter. Setters store the given reference without copying or
 * checking it. Nothing here fills or derives any field, so every value stays null until a caller
 * sets it.
 */
package com.obdavel.shop.model.culture;

import com.obdavel.shop.model.home.HomeArticleInfo;

import java.io.Serializable;
import java.util.List;

public class FYShowListInfo implements Serializable {
	/**
	 * Three separate HomeArticleInfo lists are kept: introNewsList, activeNewsList and
	 * qianyueNewsList. Each is set and read on its own.
	 */
	private List<HomeArticleInfo> introNewsList;
	private List<HomeArticleInfo> activeNewsList;
	private List<InheritorSimpleInfo> inherList;//传承人
	private List<PlayInfo> playList;//表演项目
	/**
	 * Holds the same element type as playList, PlayInfo, but is a separate list with its own
	 * accessors.
	 */
	private List<PlayInfo> jumuMenu;
	private List<HomeArticleInfo> qianyueNewsList;
	private String structure;//结构
	/**
	 * Text form kept beside playList; the class does not keep the two in step.
	 */
	private String playProject;//表演项目
	private List<String> picList;
	/**
	 * The field name is spelled strcutureWord, and its getter and setter use the same spelling, so
	 * any code that reads it must match that name.
	 */
	private String strcutureWord;//结构介绍
	private String jumuWord;
	private String addressWord;//地址介绍
	private String activeAddressWap;//地址
	private String playListWap;//表演项目

	public List<HomeArticleInfo> getIntroNewsList() {
		return introNewsList;
	}
	public void setIntroNewsList(List<HomeArticleInfo> introNewsList) {
		this.introNewsList = introNewsList;
	}
	public List<HomeArticleInfo> getActiveNewsList() {
		return activeNewsList;
	}
	public void setActiveNewsList(List<HomeArticleInfo> activeNewsList) {
		this.activeNewsList = activeNewsList;
	}
	public List<InheritorSimpleInfo> getInherList() {
		return inherList;
	}
	public void setInherList(List<InheritorSimpleInfo> inherList) {
		this.inherList = inherList;
	}
	public List<PlayInfo> getPlayList() {
		return playList;
	}
	public void setPlayList(List<PlayInfo> playList) {
		this.playList = playList;
	}
	public List<PlayInfo> getJumuMenu() {
		return jumuMenu;
	}
	public void setJumuMenu(List<PlayInfo> jumuMenu) {
		this.jumuMenu = jumuMenu;
	}
	public List<HomeArticleInfo> getQianyueNewsList() {
		return qianyueNewsList;
	}
	public void setQianyueNewsList(List<HomeArticleInfo> qianyueNewsList) {
		this.qianyueNewsList = qianyueNewsList;
	}
	public String getStructure() {
		return structure;
	}
	public void setStructure(String structure) {
		this.structure = structure;
	}
	public String getPlayProject() {
		return playProject;
	}
	public void setPlayProject(String playProject) {
		this.playProject = playProject;
	}
	public List<String> getPicList() {
		return picList;
	}
	public void setPicList(List<String> picList) {
		this.picList = picList;
	}
	public String getStrcutureWord() {
		return strcutureWord;
	}
	public void setStrcutureWord(String strcutureWord) {
		this.strcutureWord = strcutureWord;
	}
	public String getJumuWord() {
		return jumuWord;
	}
	public void setJumuWord(String jumuWord) {
		this.jumuWord = jumuWord;
	}
	public String getAddressWord() {
		return addressWord;
	}
	public void setAddressWord(String addressWord) {
		this.addressWord = addressWord;
	}
	public String getActiveAddressWap() {
		return activeAddressWap;
	}
	public void setActiveAddressWap(String activeAddressWap) {
		this.activeAddressWap = activeAddressWap;
	}
	public String getPlayListWap() {
		return playListWap;
	}
	public void setPlayListWap(String playListWap) {
		this.playListWap = playListWap;
	}
}
