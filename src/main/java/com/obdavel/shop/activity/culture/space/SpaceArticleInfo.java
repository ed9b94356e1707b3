/*
 * Serializable holder that pairs one HomeArticleInfo article with a list of further
 * HomeArticleInfo articles, using plain getters and setters with no checks.
 */
package com.obdavel.shop.activity.culture.space;

import com.obdavel.shop.model.home.HomeArticleInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: SpaceArticleInfo
 * @Description:创意空间文章
 *
 */
public class SpaceArticleInfo implements Serializable {
	private HomeArticleInfo articleInfo;
	private List<HomeArticleInfo> newSpaceArticles;

	public HomeArticleInfo getArticleInfo() {
		return articleInfo;
	}

	public void setArticleInfo(HomeArticleInfo articleInfo) {
		this.articleInfo = articleInfo;
	}

	public List<HomeArticleInfo> getNewSpaceArticles() {
		return newSpaceArticles;
	}

	public void setNewSpaceArticles(List<HomeArticleInfo> newSpaceArticles) {
		this.newSpaceArticles = newSpaceArticles;
	}

}
