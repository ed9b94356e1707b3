/*
 * Serializable holder for three goods groups. Each group is one GoodsSimpleInfo item in a field
 * ending in Big plus a GoodsSimpleInfo list: newGoodsBig with newGoods, starCollectBig with
 * starCollectGoods, and rankBig with rankGoods. Accessors only assign and return references.
 * Nothing links the single item to its list, so a Big item may or may not also appear in the list.
 */
package com.obdavel.shop.model.goods;

import java.io.Serializable;
import java.util.List;

public class FyCollectInfo implements Serializable{
	private GoodsSimpleInfo newGoodsBig;
	private List<GoodsSimpleInfo> newGoods;
	private GoodsSimpleInfo starCollectBig;
	private List<GoodsSimpleInfo> starCollectGoods;
	private GoodsSimpleInfo rankBig;
	private List<GoodsSimpleInfo> rankGoods;
	public GoodsSimpleInfo getNewGoodsBig() {
		return newGoodsBig;
	}
	public void setNewGoodsBig(GoodsSimpleInfo newGoodsBig) {
		this.newGoodsBig = newGoodsBig;
	}
	public List<GoodsSimpleInfo> getNewGoods() {
		return newGoods;
	}
	public void setNewGoods(List<GoodsSimpleInfo> newGoods) {
		this.newGoods = newGoods;
	}
	public GoodsSimpleInfo getStarCollectBig() {
		return starCollectBig;
	}
	public void setStarCollectBig(GoodsSimpleInfo starCollectBig) {
		this.starCollectBig = starCollectBig;
	}
	public List<GoodsSimpleInfo> getStarCollectGoods() {
		return starCollectGoods;
	}
	public void setStarCollectGoods(List<GoodsSimpleInfo> starCollectGoods) {
		this.starCollectGoods = starCollectGoods;
	}
	public GoodsSimpleInfo getRankBig() {
		return rankBig;
	}
	public void setRankBig(GoodsSimpleInfo rankBig) {
		this.rankBig = rankBig;
	}
	public List<GoodsSimpleInfo> getRankGoods() {
		return rankGoods;
	}
	public void setRankGoods(List<GoodsSimpleInfo> rankGoods) {
		this.rankGoods = rankGoods;
	}
}
