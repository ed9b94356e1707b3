/*
 * Converts server response strings into ConnResult wrappers that hold the app's model beans, with
 * one static parser per kind of reply. Each parser returns null for input that StringUtil.isNull
 * accepts, then copies the envelope's success flag and msg text. Most parsers read the obj payload
 * only when success is true. Optional fields go through valueIsEqualsNull from the base class and
 * take 0, an empty string or false instead. Most parsers catch any exception, print it and return
 * the partly filled result, so callers must check the result object as well as the code. The
 * parsers keep no state between calls.
 */
package com.obdavel.shop.network;

import com.obdavel.shop.activity.culture.identification.NewInherInfo;
import com.obdavel.shop.activity.culture.identification.inherlist.InheritorCategoryInfo;
import com.obdavel.shop.adapter.order.BillInfo;
import com.obdavel.shop.bean.AddressInfo;
import com.obdavel.shop.bean.AdvertiseInfo;
import com.obdavel.shop.bean.CollectionInfo;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.ConnResultForZan;
import com.obdavel.shop.bean.DeliveryInfo;
import com.obdavel.shop.bean.GoodsInfo;
import com.obdavel.shop.bean.InheritorInfo;
import com.obdavel.shop.bean.NoticeInfo;
import com.obdavel.shop.bean.OrderDetailInfo;
import com.obdavel.shop.bean.OrderInfo;
import com.obdavel.shop.bean.UserInfo;
import com.obdavel.shop.bean.VersionUpdateInfo;
import com.obdavel.shop.bean.WebViewUrlInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.constants.PriceConstants;
import com.obdavel.shop.model.cart.CartInfo;
import com.obdavel.shop.model.culture.FYShowListInfo;
import com.obdavel.shop.model.culture.InheritorSimpleInfo;
import com.obdavel.shop.model.culture.PlayInfo;
import com.obdavel.shop.model.goods.FyCollectInfo;
import com.obdavel.shop.model.goods.GoodsAttrInfo;
import com.obdavel.shop.model.goods.GoodsCategoryInfo;
import com.obdavel.shop.model.goods.GoodsCustomType;
import com.obdavel.shop.model.goods.GoodsDetailInfo;
import com.obdavel.shop.model.goods.GoodsSimpleInfo;
import com.obdavel.shop.model.goods.GoodsSpecificationInfo;
import com.obdavel.shop.model.goods.GoodsValueInfo;
import com.obdavel.shop.model.home.HomeArticleInfo;
import com.obdavel.shop.model.home.HomeBannerInfo;
import com.obdavel.shop.model.order.BuildOrderInfo;
import com.obdavel.shop.model.order.MobileBuildOrder;
import com.obdavel.shop.model.order.PostageInfo;
import com.obdavel.shop.pay.wxpay.WxPayResult;
import com.obdavel.shop.utils.DebugLog;
import com.obdavel.shop.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtil extends JsonParseUtilBase {

	/**
	 * Public, static and not final, so any class can read or reassign this tag.
	 */
	public static String Tag = "JsonParseUtil";

	/**
	 * Parses a login reply whose obj carries the member profile. On success the result object is a
	 * UserInfo holding id, avatar URL, login name, member name, grade, phone, sex and birthday,
	 * with sex and birthday kept as the strings sent.
	 */
	public static ConnResult<UserInfo> jsonParseLoginInfo(String response) {
		// Empty or null input stops here before any JSON work, so callers get null rather than a
		// wrapper.
		if (StringUtil.isNull(response))
			return null;
		// Built before the try but attached only on success, so a failed login carries no UserInfo
		// at all.
		UserInfo user = new UserInfo();
		ConnResult<UserInfo> resultInfo = null;
		try {
			// Created before the JSON is parsed, so malformed text still yields a non-null
			// ConnResult on which this method has set no code or message.
			resultInfo = new ConnResult<UserInfo>();
			JSONObject obj = new JSONObject(response);
			// getBoolean throws when success is missing or not a boolean, and the catch then
			// returns the bare wrapper created above.
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				// The payload is fetched with getString and parsed again as a fresh JSONObject, so
				// its text form must be valid JSON.
				JSONObject dataObj = new JSONObject(obj.getString("obj"));
				// id falls back to 0 when valueIsEqualsNull flags it, and every string field below
				// uses the same guard with an empty string as its fallback.
				user.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
						.getInt("id"));
				user.setPicUrl(valueIsEqualsNull(dataObj, "picUrl") ? ""
						: dataObj.getString("picUrl"));
				user.setName(valueIsEqualsNull(dataObj, "loginName") ? ""
						: dataObj.getString("loginName"));
				user.setMenberName(valueIsEqualsNull(dataObj, "memberName") ? ""
						: dataObj.getString("memberName"));
				user.setRole(valueIsEqualsNull(dataObj, "gradeName") ? "" : dataObj
						.getString("gradeName"));
				user.setPhoneNum(valueIsEqualsNull(dataObj, "telephone") ? ""
						: dataObj.getString("telephone"));
				user.setSex(valueIsEqualsNull(dataObj, "sex") ? "" : dataObj
						.getString("sex"));
				user.setBirthDay(valueIsEqualsNull(dataObj, "birthday") ? ""
						: dataObj.getString("birthday"));
				// Set only after every field read succeeded. An exception above leaves the code
				// true and the message set, but no result object.
				resultInfo.setResultObject(user);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses a registration reply. On success it keeps only id, login name and grade name, so the
	 * other UserInfo fields stay at their initial values.
	 */
	public static ConnResult<UserInfo> jsonParseRegistInfo(String response) {
		if (StringUtil.isNull(response))
			return null;
		UserInfo user = new UserInfo();
		ConnResult<UserInfo> resultInfo = null;
		try {
			resultInfo = new ConnResult<UserInfo>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				// Uses the same step as the login parser: the obj value is read as text and parsed
				// into its own object.
				JSONObject dataObj = new JSONObject(obj.getString("obj"));
				user.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
						.getInt("id"));
				user.setName(valueIsEqualsNull(dataObj, "loginName") ? ""
						: dataObj.getString("loginName"));
				user.setRole(valueIsEqualsNull(dataObj, "gradeName") ? "" : dataObj
						.getString("gradeName"));
				resultInfo.setResultObject(user);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses a password-change reply into just the success flag and the message, and never reads
	 * the payload.
	 */
	public static ConnResult<String> jsonParseChangePsw(String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<String> resultInfo = null;
		try {

			JSONObject obj = new JSONObject(response);
			// Created after the text is parsed, unlike the sibling parsers, so malformed JSON goes
			// straight to the catch.
			resultInfo = new ConnResult<String>();
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));

		} catch (Exception e) {
			// Logs through DebugLog under a literal tag instead of printing a stack trace.
			DebugLog.e("JsonParseUtilBase", e.toString());
			// Throwing away the wrapper means any failure, including a missing success or msg key,
			// reaches the caller as null, the same as empty input.
			resultInfo = null;
		}
		return resultInfo;
	}

	/**
	 * Parses the reply to a verification-code request. On success it fills the same three UserInfo
	 * fields as the registration parser: id, login name and grade name.
	 */
	public static ConnResult<UserInfo> jsonParseSendCodeInfo(String response) {
		if (StringUtil.isNull(response))
			return null;
		UserInfo user = new UserInfo();
		ConnResult<UserInfo> resultInfo = null;
		try {
			resultInfo = new ConnResult<UserInfo>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				JSONObject dataObj = new JSONObject(obj.getString("obj"));
				user.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
						.getInt("id"));
				user.setName(valueIsEqualsNull(dataObj, "loginName") ? ""
						: dataObj.getString("loginName"));
				user.setRole(valueIsEqualsNull(dataObj, "gradeName") ? "" : dataObj
						.getString("gradeName"));
				resultInfo.setResultObject(user);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses a password-recovery reply with the same payload shape as the registration and
	 * send-code replies: id, loginName and gradeName taken from the reparsed obj text.
	 */
	public static ConnResult<UserInfo> jsonParseFindPswInfo(String response) {
		if (StringUtil.isNull(response))
			return null;
		UserInfo user = new UserInfo();
		ConnResult<UserInfo> resultInfo = null;
		try {
			resultInfo = new ConnResult<UserInfo>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				JSONObject dataObj = new JSONObject(obj.getString("obj"));
				user.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
						.getInt("id"));
				user.setName(valueIsEqualsNull(dataObj, "loginName") ? ""
						: dataObj.getString("loginName"));
				user.setRole(valueIsEqualsNull(dataObj, "gradeName") ? "" : dataObj
						.getString("gradeName"));
				resultInfo.setResultObject(user);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses the favourites list, where obj is a JSON array of collected goods. Each item keeps
	 * id, logo URL, stock, name and price, with price kept as a string rather than a number.
	 */
	public static ConnResult<List<CollectionInfo>> jsonParseCollection(
			String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<List<CollectionInfo>> resultInfo = null;
		try {

			resultInfo = new ConnResult<List<CollectionInfo>>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {

				// getJSONArray throws when obj is not an array. That drops the whole list and
				// leaves a result with success true and no list.
				JSONArray dataArr = obj.getJSONArray("obj");
				List<CollectionInfo> list = new ArrayList<CollectionInfo>();
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject jsonObj = dataArr.getJSONObject(i);
					// Entries with no id key are skipped rather than given defaults, so the list
					// can be shorter than the array. An entry whose id is present but null still
					// passes this check and gets id 0.
					if (jsonObj.has("id")) {
						CollectionInfo collecteInfo = new CollectionInfo();
						collecteInfo
								.setId(valueIsEqualsNull(jsonObj, "id") ? 0
										: jsonObj.getInt("id"));
						collecteInfo
								.setImageUrl(valueIsEqualsNull(jsonObj, "logoUrl") ? ""
										: jsonObj.getString("logoUrl"));
						collecteInfo
								.setStore(valueIsEqualsNull(jsonObj, "store") ? 0
										: jsonObj.getInt("store"));
						collecteInfo
								.setCollectedName(valueIsEqualsNull(jsonObj, "name") ? ""
										: jsonObj.getString("name"));
						collecteInfo
								.setPrice(valueIsEqualsNull(jsonObj, "price") ? ""
										: jsonObj.getString("price"));
						list.add(collecteInfo);
					}
				}
				// An empty obj array gives an empty list, not null.
				resultInfo.setResultObject(list);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses home-page banners from an obj array. Each banner gets id, picture URL and type, and
	 * its adUrl is read differently depending on the type.
	 */
	public static ConnResult<List<HomeBannerInfo>> jsonParseHomeBannerInfo(
			String info) {

		if (StringUtil.isNull(info))
			return null;
		ConnResult<List<HomeBannerInfo>> resultInfo = null;
		try {
			resultInfo = new ConnResult<List<HomeBannerInfo>>();
			JSONObject obj = new JSONObject(info);

			boolean isSuccess = obj.getBoolean("success");
			resultInfo.setResultCode(isSuccess);
			resultInfo.setMessage(obj.getString("msg"));

			if (isSuccess) {
				List<HomeBannerInfo> dataList = new ArrayList<HomeBannerInfo>();
				JSONArray dataArr = obj.getJSONArray("obj");

				for (int i = 0; i < dataArr.length(); i++) {

					JSONObject dataObj = dataArr.getJSONObject(i);
					HomeBannerInfo data = new HomeBannerInfo();
					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setPicUrl(valueIsEqualsNull(dataObj, "picUrl") ? ""
							: dataObj.getString("picUrl"));
					data.setType(valueIsEqualsNull(dataObj, "type") ? 0 : dataObj
							.getInt("type"));
					// Type 1 means adUrl holds a goods id: {type:1, adUrl:25} sets goodsId 25 and
					// leaves adUrl unset. Any other type, including 0 when type is null, stores
					// adUrl as text. A type-1 banner whose adUrl is not numeric makes getInt
					// throw, and the whole banner list is lost.
					if (data.getType() == 1)
						data.setGoodsId(valueIsEqualsNull(dataObj, "adUrl") ? 0
								: dataObj.getInt("adUrl"));
					else
						data.setAdUrl(valueIsEqualsNull(dataObj, "adUrl") ? ""
								: dataObj.getString("adUrl"));
					// Banners keep the server's order.
					dataList.add(data);

				}
				resultInfo.setResultObject(dataList);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Groups the articles of one obj array into five lists by firstType, one list per home-page
	 * section. On success the result holds five lists, and index j holds the articles whose
	 * firstType is j+1.
	 */
	public static ConnResult<ArrayList<ArrayList<HomeArticleInfo>>> jsonParseArticleInfo(
			String info) {

		if (StringUtil.isNull(info))
			return null;
		ConnResult<ArrayList<ArrayList<HomeArticleInfo>>> resultInfo = null;
		try {
			resultInfo = new ConnResult<ArrayList<ArrayList<HomeArticleInfo>>>();
			JSONObject obj = new JSONObject(info);

			boolean isSuccess = obj.getBoolean("success");
			resultInfo.setResultCode(isSuccess);
			resultInfo.setMessage(obj.getString("msg"));

			if (isSuccess) {
				ArrayList<ArrayList<HomeArticleInfo>> resultList = new ArrayList<ArrayList<HomeArticleInfo>>();
				JSONArray dataArr = obj.getJSONArray("obj");

				// j runs from 0 to 4 inclusive, so exactly five lists are produced even when some
				// are empty. Each pass rescans the whole array, so n articles cost 5n object
				// reads.
				for (int j = 0; j <= 4; j++) {
					ArrayList<HomeArticleInfo> dataList = new ArrayList<HomeArticleInfo>();
					for (int i = 0; i < dataArr.length(); i++) {

						JSONObject dataObj = dataArr.getJSONObject(i);
						// A null firstType becomes 0, which matches no bucket, so such articles
						// appear in none of the five lists; the same holds for values above 5.
						// Example: firstType 3 matches when j is 2 and lands in the list at index
						// 2.
						int firstTypeNum=valueIsEqualsNull(dataObj, "firstType") ? 0 : dataObj
								.getInt("firstType");
						if (firstTypeNum == j + 1) {

							// A bean is built only for a matching entry, so each article appears
							// in at most one list.
							HomeArticleInfo data = new HomeArticleInfo();

							data.setId(valueIsEqualsNull(dataObj, "id") ? 0
									: dataObj.getInt("id"));
							data.setUrl(valueIsEqualsNull(dataObj, "url") ? ""
									: dataObj.getString("url"));
							data.setType(valueIsEqualsNull(dataObj, "type") ? 0
									: dataObj.getInt("type"));
							data.setScanAmount(valueIsEqualsNull(dataObj,
									"scanAmount") ? 0 : dataObj
									.getInt("scanAmount"));
							data.setCommentAmount(valueIsEqualsNull(dataObj,
									"commentAmount") ? 0 : dataObj
									.getInt("commentAmount"));
							data.setUpAmount(valueIsEqualsNull(dataObj,
									"upAmount") ? 0 : dataObj.getInt("upAmount"));
							data.setType(valueIsEqualsNull(dataObj, "type") ? 0
									: dataObj.getInt("type"));
							data.setFirstType(valueIsEqualsNull(dataObj,
									"firstType") ? 0 : dataObj
									.getInt("firstType"));
							data.setTitle(valueIsEqualsNull(dataObj, "title") ? ""
									: dataObj.getString("title"));
							data.setSubHead(valueIsEqualsNull(dataObj, "subhead") ? ""
									: dataObj.getString("subhead"));
							data.setCreateTime(valueIsEqualsNull(dataObj,
									"createTime") ? "" : dataObj
									.getString("createTime"));
							data.setContentSummary(valueIsEqualsNull(dataObj,
									"contentSummary") ? "" : dataObj
									.getString("contentSummary"));
							data.setUrl(valueIsEqualsNull(dataObj, "url") ? ""
									: dataObj.getString("url"));
							data.setLogoUrl_160x160(valueIsEqualsNull(dataObj,
									"logoUrl_160x160") ? "" : dataObj
									.getString("logoUrl_160x160"));
							data.setLogoUrl_174x250(valueIsEqualsNull(dataObj,
									"logoUrl_174x250") ? "" : dataObj
									.getString("logoUrl_174x250"));
							data.setLogoUrl_700x280(valueIsEqualsNull(dataObj,
									"logoUrl_700x280") ? "" : dataObj
									.getString("logoUrl_700x280"));
							// Coordinates are taken only as a pair. If either one is null, both
							// are set to the string 0, so a half-filled position never reaches the
							// bean.
							if (!valueIsEqualsNull(dataObj,"latitude")&&!valueIsEqualsNull(dataObj,"longitude")) {
								data.setLatitude(dataObj.getString("latitude"));
								data.setLongitude(dataObj.getString("longitude"));
							}else {
								data.setLatitude("0");
								data.setLongitude("0");
							}
							
							dataList.add(data);

						}
					}
					// Added even when empty, which keeps the mapping from index to firstType
					// fixed.
					resultList.add(dataList);
				}

				resultInfo.setResultObject(resultList);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses one page of articles where obj is an object holding a list array. Unlike the grouped
	 * parser it filters nothing, and every entry becomes an article in server order.
	 */
	public static ConnResult<ArrayList<HomeArticleInfo>> jsonParseArticleListInfo(
			String info) {

		if (StringUtil.isNull(info))
			return null;
		ConnResult<ArrayList<HomeArticleInfo>> resultInfo = null;
		try {
			resultInfo = new ConnResult<ArrayList<HomeArticleInfo>>();
			JSONObject obj = new JSONObject(info);

			boolean isSuccess = obj.getBoolean("success");
			resultInfo.setResultCode(isSuccess);
			resultInfo.setMessage(obj.getString("msg"));

			if (isSuccess) {
				ArrayList<HomeArticleInfo> resultList = new ArrayList<HomeArticleInfo>();
				JSONObject payload = obj.getJSONObject("obj");

				JSONArray dataList = payload.getJSONArray("list");
				for (int i = 0; i < dataList.length(); i++) {
					// The cast requires every list element to be an object. A ClassCastException
					// is caught by the outer handler just like a JSON error.
					JSONObject dataObj = (JSONObject) dataList.get(i);
					HomeArticleInfo data = new HomeArticleInfo();

					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setUrl(valueIsEqualsNull(dataObj, "url") ? "" : dataObj
							.getString("url"));
					data.setType(valueIsEqualsNull(dataObj, "type") ? 0 : dataObj
							.getInt("type"));
					data.setScanAmount(valueIsEqualsNull(dataObj, "scanAmount") ? 0
							: dataObj.getInt("scanAmount"));
					data.setCommentAmount(valueIsEqualsNull(dataObj,
							"commentAmount") ? 0 : dataObj
							.getInt("commentAmount"));
					data.setUpAmount(valueIsEqualsNull(dataObj, "upAmount") ? 0
							: dataObj.getInt("upAmount"));
					data.setType(valueIsEqualsNull(dataObj, "type") ? 0 : dataObj
							.getInt("type"));
					data.setTitle(valueIsEqualsNull(dataObj, "title") ? ""
							: dataObj.getString("title"));
					// totalPage is read from each article rather than from the payload, so paging
					// data travels on the beans and not on the ConnResult.
					data.setTotalPage(valueIsEqualsNull(dataObj, "totalPage") ? 0
							: dataObj.getInt("totalPage"));
					data.setSubHead(valueIsEqualsNull(dataObj, "subhead") ? ""
							: dataObj.getString("subhead"));
					data.setCreateTime(valueIsEqualsNull(dataObj, "createTime") ? ""
							: dataObj.getString("createTime"));
					data.setContentSummary(valueIsEqualsNull(dataObj,
							"contentSummary") ? "" : dataObj
							.getString("contentSummary"));
					data.setUrl(valueIsEqualsNull(dataObj, "url") ? "" : dataObj
							.getString("url"));
					data.setLogoUrl_160x160(valueIsEqualsNull(dataObj,
							"logoUrl_160x160") ? "" : dataObj
							.getString("logoUrl_160x160"));
					data.setLogoUrl_174x250(valueIsEqualsNull(dataObj,
							"logoUrl_174x250") ? "" : dataObj
							.getString("logoUrl_174x250"));
					data.setLogoUrl_700x280(valueIsEqualsNull(dataObj,
							"logoUrl_700x280") ? "" : dataObj
							.getString("logoUrl_700x280"));
					resultList.add(data);

					System.out.println(data.getTitle());
				}
				resultInfo.setResultObject(resultList);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Builds one FYShowListInfo from an obj object with named sections: three article arrays, an
	 * inheritor array, two play arrays, seven text fields and a picture list. Every section is
	 * required. A missing one aborts the parse, and the lists already read stay on a bean that
	 * never reaches the result.
	 */
	public static ConnResult<FYShowListInfo> jsonParseShowListInfo(String info) {

		if (StringUtil.isNull(info))
			return null;
		ConnResult<FYShowListInfo> resultInfo = null;
		try {
			resultInfo = new ConnResult<FYShowListInfo>();
			JSONObject obj = new JSONObject(info);

			boolean isSuccess = obj.getBoolean("success");
			resultInfo.setResultCode(isSuccess);
			resultInfo.setMessage(obj.getString("msg"));

			if (isSuccess) {

				// Filled section by section and attached to the result only at the end, so a
				// partial bean is never returned.
				FYShowListInfo show = new FYShowListInfo();
				JSONObject payload = obj.getJSONObject("obj");
				ArrayList<HomeArticleInfo> introNewsList = new ArrayList<HomeArticleInfo>();
				// Entries of introNewsList carry the full article field set, including the comment
				// and like counts.
				JSONArray introNewsArr = payload.getJSONArray("introNewsList");
				for (int i = 0; i < introNewsArr.length(); i++) {
					JSONObject dataObj = (JSONObject) introNewsArr.get(i);
					HomeArticleInfo data = new HomeArticleInfo();

					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setUrl(valueIsEqualsNull(dataObj, "url") ? "" : dataObj
							.getString("url"));
					data.setType(valueIsEqualsNull(dataObj, "type") ? 0 : dataObj
							.getInt("type"));
					data.setScanAmount(valueIsEqualsNull(dataObj, "scanAmount") ? 0
							: dataObj.getInt("scanAmount"));
					data.setCommentAmount(valueIsEqualsNull(dataObj,
							"commentAmount") ? 0 : dataObj
							.getInt("commentAmount"));
					data.setUpAmount(valueIsEqualsNull(dataObj, "upAmount") ? 0
							: dataObj.getInt("upAmount"));
					data.setType(valueIsEqualsNull(dataObj, "type") ? 0 : dataObj
							.getInt("type"));
					data.setTitle(valueIsEqualsNull(dataObj, "title") ? ""
							: dataObj.getString("title"));
					data.setTotalPage(valueIsEqualsNull(dataObj, "totalPage") ? 0
							: dataObj.getInt("totalPage"));
					data.setSubHead(valueIsEqualsNull(dataObj, "subhead") ? ""
							: dataObj.getString("subhead"));
					data.setCreateTime(valueIsEqualsNull(dataObj, "createTime") ? ""
							: dataObj.getString("createTime"));
					data.setContentSummary(valueIsEqualsNull(dataObj,
							"contentSummary") ? "" : dataObj
							.getString("contentSummary"));
					data.setUrl(valueIsEqualsNull(dataObj, "url") ? "" : dataObj
							.getString("url"));
					data.setLogoUrl_160x160(valueIsEqualsNull(dataObj,
							"logoUrl_160x160") ? "" : dataObj
							.getString("logoUrl_160x160"));
					data.setLogoUrl_174x250(valueIsEqualsNull(dataObj,
							"logoUrl_174x250") ? "" : dataObj
							.getString("logoUrl_174x250"));
					data.setLogoUrl_700x280(valueIsEqualsNull(dataObj,
							"logoUrl_700x280") ? "" : dataObj
							.getString("logoUrl_700x280"));
					introNewsList.add(data);
				}
				show.setIntroNewsList(introNewsList);
				// Active news entries are read without commentAmount and upAmount, unlike the
				// intro list.
				JSONArray activeNewsArr = payload.getJSONArray("activeNewsList");
				ArrayList<HomeArticleInfo> activeNewsList = new ArrayList<HomeArticleInfo>();
				for (int i = 0; i < activeNewsArr.length(); i++) {
					JSONObject dataObj = (JSONObject) activeNewsArr.get(i);
					HomeArticleInfo data = new HomeArticleInfo();

					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setUrl(valueIsEqualsNull(dataObj, "url") ? "" : dataObj
							.getString("url"));
					data.setType(valueIsEqualsNull(dataObj, "type") ? 0 : dataObj
							.getInt("type"));
					data.setScanAmount(valueIsEqualsNull(dataObj, "scanAmount") ? 0
							: dataObj.getInt("scanAmount"));
					data.setType(valueIsEqualsNull(dataObj, "type") ? 0 : dataObj
							.getInt("type"));
					data.setTitle(valueIsEqualsNull(dataObj, "title") ? ""
							: dataObj.getString("title"));
					data.setTotalPage(valueIsEqualsNull(dataObj, "totalPage") ? 0
							: dataObj.getInt("totalPage"));
					data.setSubHead(valueIsEqualsNull(dataObj, "subhead") ? ""
							: dataObj.getString("subhead"));
					data.setCreateTime(valueIsEqualsNull(dataObj, "createTime") ? ""
							: dataObj.getString("createTime"));
					data.setContentSummary(valueIsEqualsNull(dataObj,
							"contentSummary") ? "" : dataObj
							.getString("contentSummary"));
					data.setUrl(valueIsEqualsNull(dataObj, "url") ? "" : dataObj
							.getString("url"));
					data.setLogoUrl_160x160(valueIsEqualsNull(dataObj,
							"logoUrl_160x160") ? "" : dataObj
							.getString("logoUrl_160x160"));
					data.setLogoUrl_174x250(valueIsEqualsNull(dataObj,
							"logoUrl_174x250") ? "" : dataObj
							.getString("logoUrl_174x250"));
					data.setLogoUrl_700x280(valueIsEqualsNull(dataObj,
							"logoUrl_700x280") ? "" : dataObj
							.getString("logoUrl_700x280"));
					activeNewsList.add(data);
				}
				show.setActiveNewsList(activeNewsList);
				// Inheritor entries map to the small InheritorSimpleInfo bean with id, name,
				// description and logo.
				JSONArray inherArr = payload.getJSONArray("inherList");
				ArrayList<InheritorSimpleInfo> inherList = new ArrayList<InheritorSimpleInfo>();
				for (int i = 0; i < inherArr.length(); i++) {
					JSONObject dataObj = (JSONObject) inherArr.get(i);
					InheritorSimpleInfo data = new InheritorSimpleInfo();

					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setName(valueIsEqualsNull(dataObj, "name") ? ""
							: dataObj.getString("name"));
					data.setDescription(valueIsEqualsNull(dataObj,
							"description") ? "" : dataObj
							.getString("description"));
					data.setLogo(valueIsEqualsNull(dataObj, "logo") ? ""
							: dataObj.getString("logo"));
					inherList.add(data);
				}
				show.setInherList(inherList);
				// Both playList and jumuMenu become PlayInfo. Play entries keep only id, name and
				// memo, while menu entries also get date, time and describes.
				JSONArray playArr = payload.getJSONArray("playList");
				ArrayList<PlayInfo> playList = new ArrayList<PlayInfo>();
				for (int i = 0; i < playArr.length(); i++) {
					JSONObject dataObj = (JSONObject) playArr.get(i);
					PlayInfo data = new PlayInfo();

					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setName(valueIsEqualsNull(dataObj, "name") ? ""
							: dataObj.getString("name"));
					data.setMemo(valueIsEqualsNull(dataObj, "memo") ? ""
							: dataObj.getString("memo"));
					playList.add(data);
				}
				show.setPlayList(playList);
				JSONArray jumuMenuArr = payload.getJSONArray("jumuMenu");
				ArrayList<PlayInfo> jumuMenu = new ArrayList<PlayInfo>();
				for (int i = 0; i < jumuMenuArr.length(); i++) {
					JSONObject dataObj = (JSONObject) jumuMenuArr.get(i);
					PlayInfo data = new PlayInfo();

					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setName(valueIsEqualsNull(dataObj, "name") ? ""
							: dataObj.getString("name"));
					data.setDate(valueIsEqualsNull(dataObj, "date") ? ""
							: dataObj.getString("date"));
					data.setTime(valueIsEqualsNull(dataObj, "time") ? ""
							: dataObj.getString("time"));
					data.setDescribes(valueIsEqualsNull(dataObj, "describes") ? ""
							: dataObj.getString("describes"));
					data.setMemo(valueIsEqualsNull(dataObj, "memo") ? ""
							: dataObj.getString("memo"));
					jumuMenu.add(data);

				}
				show.setJumuMenu(jumuMenu);
				// qianyueNewsList uses the same reduced field set as the active news list.
				JSONArray qianyueNewsArr = payload.getJSONArray("qianyueNewsList");
				ArrayList<HomeArticleInfo> qianyueNewsList = new ArrayList<HomeArticleInfo>();
				for (int i = 0; i < qianyueNewsArr.length(); i++) {
					JSONObject dataObj = (JSONObject) qianyueNewsArr.get(i);
					HomeArticleInfo data = new HomeArticleInfo();

					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setUrl(valueIsEqualsNull(dataObj, "url") ? "" : dataObj
							.getString("url"));
					data.setType(valueIsEqualsNull(dataObj, "type") ? 0 : dataObj
							.getInt("type"));
					data.setScanAmount(valueIsEqualsNull(dataObj, "scanAmount") ? 0
							: dataObj.getInt("scanAmount"));
					data.setType(valueIsEqualsNull(dataObj, "type") ? 0 : dataObj
							.getInt("type"));
					data.setTitle(valueIsEqualsNull(dataObj, "title") ? ""
							: dataObj.getString("title"));
					data.setTotalPage(valueIsEqualsNull(dataObj, "totalPage") ? 0
							: dataObj.getInt("totalPage"));
					data.setSubHead(valueIsEqualsNull(dataObj, "subhead") ? ""
							: dataObj.getString("subhead"));
					data.setCreateTime(valueIsEqualsNull(dataObj, "createTime") ? ""
							: dataObj.getString("createTime"));
					data.setContentSummary(valueIsEqualsNull(dataObj,
							"contentSummary") ? "" : dataObj
							.getString("contentSummary"));
					data.setUrl(valueIsEqualsNull(dataObj, "url") ? "" : dataObj
							.getString("url"));
					data.setLogoUrl_160x160(valueIsEqualsNull(dataObj,
							"logoUrl_160x160") ? "" : dataObj
							.getString("logoUrl_160x160"));
					data.setLogoUrl_174x250(valueIsEqualsNull(dataObj,
							"logoUrl_174x250") ? "" : dataObj
							.getString("logoUrl_174x250"));
					data.setLogoUrl_700x280(valueIsEqualsNull(dataObj,
							"logoUrl_700x280") ? "" : dataObj
							.getString("logoUrl_700x280"));
					qianyueNewsList.add(data);
				}
				show.setQianyueNewsList(qianyueNewsList);
				// These plain getString calls have no valueIsEqualsNull guard, so all seven keys
				// must be present or the whole show is lost.
				show.setStructure(payload.getString("structure"));
				show.setPlayProject(payload.getString("playProject"));
				show.setStrcutureWord(payload.getString("strcutureWord"));
				show.setJumuWord(payload.getString("jumuWord"));
				show.setAddressWord(payload.getString("addressWord"));
				show.setActiveAddressWap(payload.getString("activeAddressWap"));
				show.setPlayListWap(payload.getString("playListWap"));
				JSONArray picArr = payload.getJSONArray("picList");
				List<String> picList = new ArrayList<String>();
				for (int i = 0; i < picArr.length(); i++) {
					// Each picture element is cast to String, so a numeric or object entry throws
					// ClassCastException, which the outer catch also absorbs.
					String img = (String) picArr.get(i);
					picList.add(img);
				}
				show.setPicList(picList);
				resultInfo.setResultObject(show);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Sorts the articles of one obj array into nine lists by type code, with the Constants values
	 * as keys. On success the result always has nine lists in a fixed order, even when some are
	 * empty.
	 */
	public static ConnResult<ArrayList<ArrayList<HomeArticleInfo>>> jsonParseWalkInListInfo(
			String info) {
		if (StringUtil.isNull(info))
			return null;
		ConnResult<ArrayList<ArrayList<HomeArticleInfo>>> resultInfo = null;
		try {
			resultInfo = new ConnResult<ArrayList<ArrayList<HomeArticleInfo>>>();
			JSONObject obj = new JSONObject(info);

			boolean isSuccess = obj.getBoolean("success");
			resultInfo.setResultCode(isSuccess);
			resultInfo.setMessage(obj.getString("msg"));

			// Created even when success is false, but attached only on success.
			ArrayList<ArrayList<HomeArticleInfo>> allList = new ArrayList<ArrayList<HomeArticleInfo>>();

			if (isSuccess) {

				ArrayList<HomeArticleInfo> kindList = new ArrayList<HomeArticleInfo>();
				ArrayList<HomeArticleInfo> teamList = new ArrayList<HomeArticleInfo>();
				ArrayList<HomeArticleInfo> interList = new ArrayList<HomeArticleInfo>();
				ArrayList<HomeArticleInfo> countryList = new ArrayList<HomeArticleInfo>();
				ArrayList<HomeArticleInfo> provinceList = new ArrayList<HomeArticleInfo>();
				ArrayList<HomeArticleInfo> knowList = new ArrayList<HomeArticleInfo>();
				ArrayList<HomeArticleInfo> spaceExampleList = new ArrayList<HomeArticleInfo>();
				ArrayList<HomeArticleInfo> spaceCollectList = new ArrayList<HomeArticleInfo>();
				ArrayList<HomeArticleInfo> spaceShowList = new ArrayList<HomeArticleInfo>();

				JSONArray dataArr = obj.getJSONArray("obj");

				for (int i = 0; i < dataArr.length(); i++) {

					JSONObject dataObj = (JSONObject) dataArr.get(i);

					HomeArticleInfo data = new HomeArticleInfo();

					// type is read once here to drive the switch, and the same value is also
					// stored on the bean below.
					int type = valueIsEqualsNull(dataObj, "type") ? 0 : dataObj
							.getInt("type");

					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setUrl(valueIsEqualsNull(dataObj, "url") ? "" : dataObj
							.getString("url"));
					data.setType(valueIsEqualsNull(dataObj, "type") ? 0 : dataObj
							.getInt("type"));
					data.setScanAmount(valueIsEqualsNull(dataObj, "scanAmount") ? 0
							: dataObj.getInt("scanAmount"));
					data.setCommentAmount(valueIsEqualsNull(dataObj,
							"commentAmount") ? 0 : dataObj
							.getInt("commentAmount"));
					data.setUpAmount(valueIsEqualsNull(dataObj, "upAmount") ? 0
							: dataObj.getInt("upAmount"));
					data.setType(valueIsEqualsNull(dataObj, "type") ? 0 : dataObj
							.getInt("type"));
					data.setTitle(valueIsEqualsNull(dataObj, "title") ? ""
							: dataObj.getString("title"));
					data.setTotalPage(valueIsEqualsNull(dataObj, "totalPage") ? 0
							: dataObj.getInt("totalPage"));
					data.setSubHead(valueIsEqualsNull(dataObj, "subhead") ? ""
							: dataObj.getString("subhead"));
					data.setCreateTime(valueIsEqualsNull(dataObj, "createTime") ? ""
							: dataObj.getString("createTime"));
					data.setContentSummary(valueIsEqualsNull(dataObj,
							"contentSummary") ? "" : dataObj
							.getString("contentSummary"));
					data.setUrl(valueIsEqualsNull(dataObj, "url") ? "" : dataObj
							.getString("url"));
					data.setLogoUrl_160x160(valueIsEqualsNull(dataObj,
							"logoUrl_160x160") ? "" : dataObj
							.getString("logoUrl_160x160"));
					data.setLogoUrl_174x250(valueIsEqualsNull(dataObj,
							"logoUrl_174x250") ? "" : dataObj
							.getString("logoUrl_174x250"));
					data.setLogoUrl_700x280(valueIsEqualsNull(dataObj,
							"logoUrl_700x280") ? "" : dataObj
							.getString("logoUrl_700x280"));

					// A type that matches none of the nine constants falls through, and the
					// article is dropped. Case labels need compile-time constants, so these
					// Constants members must stay static final ints.
					switch (type) {
					case Constants.fy_kind:
						kindList.add(data);
						break;
					case Constants.fy_team:
						teamList.add(data);
						break;
					case Constants.fy_international:
						interList.add(data);
						break;
					case Constants.fy_country:
						countryList.add(data);
						break;
					case Constants.fy_province:
						provinceList.add(data);
						break;
					case Constants.fy_knowledge:
						knowList.add(data);
						break;
					case Constants.fy_space_success_instance:
						spaceExampleList.add(data);
						break;
					case Constants.fy_space_collect:
						spaceCollectList.add(data);
						break;
					case Constants.fy_space_show_instance:
						spaceShowList.add(data);
						break;
					}

				}

				// The order of these adds fixes the indices callers rely on: kind 0, team 1,
				// international 2, country 3, province 4, knowledge 5, success instance 6, collect
				// 7, show instance 8.
				allList.add(kindList);
				allList.add(teamList);
				allList.add(interList);
				allList.add(countryList);
				allList.add(provinceList);
				allList.add(knowList);
				allList.add(spaceExampleList);
				allList.add(spaceCollectList);
				allList.add(spaceShowList);

				resultInfo.setResultObject(allList);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Builds three inheritance lists from one obj array by reading it twice: once for the nested
	 * courseList entries and once for the top-level articles.
	 */
	public static ConnResult<ArrayList<ArrayList<HomeArticleInfo>>> jsonParseFyInheritInfo(
			String info) {
		if (StringUtil.isNull(info))
			return null;
		ConnResult<ArrayList<ArrayList<HomeArticleInfo>>> resultInfo = null;
		try {
			resultInfo = new ConnResult<ArrayList<ArrayList<HomeArticleInfo>>>();
			JSONObject obj = new JSONObject(info);

			boolean isSuccess = obj.getBoolean("success");
			resultInfo.setResultCode(isSuccess);
			resultInfo.setMessage(obj.getString("msg"));

			ArrayList<ArrayList<HomeArticleInfo>> allList = new ArrayList<ArrayList<HomeArticleInfo>>();

			if (isSuccess) {

				ArrayList<HomeArticleInfo> inheritLearnList = new ArrayList<HomeArticleInfo>();
				ArrayList<HomeArticleInfo> inheritAndMeList = new ArrayList<HomeArticleInfo>();
				ArrayList<HomeArticleInfo> inheritTrainList = new ArrayList<HomeArticleInfo>();

				// First pass: the courseList of every element that has a non-null one adds its
				// items to the training list. Courses from several elements are merged in array
				// order.
				JSONArray objCourseList = obj.getJSONArray("obj");
				for (int k = 0; k < objCourseList.length(); k++) {

					JSONObject dataCourseObj = (JSONObject) objCourseList.get(k);
					if (!valueIsEqualsNull(dataCourseObj, "courseList")) {
						if (dataCourseObj.getJSONArray("courseList") != null) {
							JSONArray courseList = dataCourseObj
									.getJSONArray("courseList");

							for (int m = 0; m < courseList.length(); m++) {

								JSONObject jsonObj = courseList
										.getJSONObject(m);

								// Course items without an id key are skipped. Unlike article
								// entries they map name, memo and content, and content is stored
								// as the summary.
								if (!jsonObj.has("id")) {
									continue;
								}
								HomeArticleInfo courseArticleInfo = new HomeArticleInfo();
								courseArticleInfo
										.setId(valueIsEqualsNull(jsonObj, "id") ? 0
												: jsonObj.getInt("id"));
								courseArticleInfo
										.setMemo(valueIsEqualsNull(jsonObj,
												"memo") ? "" : jsonObj
												.getString("memo"));
								courseArticleInfo
										.setName(valueIsEqualsNull(jsonObj,"name") ? "" : jsonObj.getString("name"));
								courseArticleInfo
										.setContentSummary(valueIsEqualsNull(jsonObj,"content") ? "" : jsonObj.getString("content"));
								inheritTrainList.add(courseArticleInfo);
							}
						}
					}
				}

				// Second pass over the same array. Every element is also read as an article,
				// whether or not it had a course list.
				JSONArray dataArr = obj.getJSONArray("obj");

				for (int i = 0; i < dataArr.length(); i++) {

					JSONObject dataObj = (JSONObject) dataArr.get(i);
					HomeArticleInfo data = new HomeArticleInfo();

					int type = valueIsEqualsNull(dataObj, "type") ? 0 : dataObj
							.getInt("type");

					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setUrl(valueIsEqualsNull(dataObj, "url") ? "" : dataObj
							.getString("url"));
					data.setType(valueIsEqualsNull(dataObj, "type") ? 0 : dataObj
							.getInt("type"));
					data.setScanAmount(valueIsEqualsNull(dataObj, "scanAmount") ? 0
							: dataObj.getInt("scanAmount"));
					data.setCommentAmount(valueIsEqualsNull(dataObj,
							"commentAmount") ? 0 : dataObj
							.getInt("commentAmount"));
					data.setUpAmount(valueIsEqualsNull(dataObj, "upAmount") ? 0
							: dataObj.getInt("upAmount"));
					data.setType(valueIsEqualsNull(dataObj, "type") ? 0 : dataObj
							.getInt("type"));
					data.setTitle(valueIsEqualsNull(dataObj, "title") ? ""
							: dataObj.getString("title"));
					data.setTotalPage(valueIsEqualsNull(dataObj, "totalPage") ? 0
							: dataObj.getInt("totalPage"));
					data.setSubHead(valueIsEqualsNull(dataObj, "subhead") ? ""
							: dataObj.getString("subhead"));
					data.setCreateTime(valueIsEqualsNull(dataObj, "createTime") ? ""
							: dataObj.getString("createTime"));
					data.setContentSummary(valueIsEqualsNull(dataObj,
							"contentSummary") ? "" : dataObj
							.getString("contentSummary"));
					data.setUrl(valueIsEqualsNull(dataObj, "url") ? "" : dataObj
							.getString("url"));
					data.setLogoUrl_160x160(valueIsEqualsNull(dataObj,
							"logoUrl_160x160") ? "" : dataObj
							.getString("logoUrl_160x160"));
					data.setLogoUrl_174x250(valueIsEqualsNull(dataObj,
							"logoUrl_174x250") ? "" : dataObj
							.getString("logoUrl_174x250"));
					data.setLogoUrl_700x280(valueIsEqualsNull(dataObj,
							"logoUrl_700x280") ? "" : dataObj
							.getString("logoUrl_700x280"));

					// Only the two inherit types are kept. Every other type, including 0 for a
					// null value, is dropped from this result.
					switch (type) {
					case Constants.fy_inherit_learn_pass:
						inheritLearnList.add(data);
						break;
					case Constants.fy_inherit_and_me:
						inheritAndMeList.add(data);
						break;

					}

				}

				// The output order differs from the declaration order: index 0 holds training
				// courses, index 1 inherit-and-me, and index 2 learn-and-pass.
				allList.add(inheritTrainList);
				allList.add(inheritAndMeList);
				allList.add(inheritLearnList);

				resultInfo.setResultObject(allList);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses one page of goods search hits, where obj holds a list array and a totalPage count.
	 */
	public static ConnResult<List<GoodsSimpleInfo>> jsonParseGoodsSearchInfo(
			String info) {

		if (StringUtil.isNull(info))
			return null;
		ConnResult<List<GoodsSimpleInfo>> resultInfo = null;
		try {
			resultInfo = new ConnResult<List<GoodsSimpleInfo>>();
			JSONObject obj = new JSONObject(info);

			boolean isSuccess = obj.getBoolean("success");
			resultInfo.setResultCode(isSuccess);
			resultInfo.setMessage(obj.getString("msg"));

			if (isSuccess) {
				List<GoodsSimpleInfo> dataList = new ArrayList<GoodsSimpleInfo>();
				JSONObject payload = obj.getJSONObject("obj");
				JSONArray dataArr = payload.getJSONArray("list");

				// totalPage goes on the ConnResult itself before the loop starts, so it is kept
				// even when an item later throws.
				resultInfo.setTotalPage(valueIsEqualsNull(payload, "totalPage") ? 0
						: payload.getInt("totalPage"));

				for (int i = 0; i < dataArr.length(); i++) {

					JSONObject dataObj = dataArr.getJSONObject(i);

					GoodsSimpleInfo data = new GoodsSimpleInfo();

					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setLogoUrl(valueIsEqualsNull(dataObj, "logoUrl") ? ""
							: dataObj.getString("logoUrl"));
					// Price is read with getInt and stored as an int on GoodsSimpleInfo.
					data.setPrice(valueIsEqualsNull(dataObj, "price") ? 0
							: dataObj.getInt("price"));
					data.setName(valueIsEqualsNull(dataObj, "name") ? ""
							: dataObj.getString("name"));
					data.setBrief(valueIsEqualsNull(dataObj, "brief") ? ""
							: dataObj.getString("brief"));

					dataList.add(data);

				}
				resultInfo.setResultObject(dataList);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses the collection home page into FyCollectInfo. The page has three sections (new goods,
	 * star collection and ranking), and each section has one featured item and a list.
	 */
	public static ConnResult<FyCollectInfo> jsonParseFyCollectInfo(String info) {
		if (StringUtil.isNull(info))
			return null;
		ConnResult<FyCollectInfo> resultInfo = null;
		try {
			resultInfo = new ConnResult<FyCollectInfo>();
			JSONObject obj = new JSONObject(info);

			boolean isSuccess = obj.getBoolean("success");
			resultInfo.setResultCode(isSuccess);
			resultInfo.setMessage(obj.getString("msg"));

			if (isSuccess) {

				FyCollectInfo fyInfo = new FyCollectInfo();
				JSONObject payload = obj.getJSONObject("obj");

				// Featured items use different keys from list items: goodsId, goodsName and
				// logoId, with logoId stored as the logo URL. The featured object is required, so
				// a missing one aborts the parse.
				JSONObject newObj = payload.getJSONObject("newGoodsBig");
				GoodsSimpleInfo newGoods1 = new GoodsSimpleInfo();
				newGoods1.setId(valueIsEqualsNull(newObj, "goodsId") ? 0
						: newObj.getInt("goodsId"));
				newGoods1.setName(valueIsEqualsNull(newObj, "goodsName") ? ""
						: newObj.getString("goodsName"));
				newGoods1.setLogoUrl(valueIsEqualsNull(newObj, "logoId") ? ""
						: newObj.getString("logoId"));
				fyInfo.setNewGoodsBig(newGoods1);

				List<GoodsSimpleInfo> newList = new ArrayList<GoodsSimpleInfo>();
				// List items use the ordinary goods keys id, logoUrl, price, name and brief.
				JSONArray newArr = payload.getJSONArray("newGoods");

				for (int i = 0; i < newArr.length(); i++) {

					JSONObject dataObj = newArr.getJSONObject(i);

					GoodsSimpleInfo data = new GoodsSimpleInfo();

					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setLogoUrl(valueIsEqualsNull(dataObj, "logoUrl") ? ""
							: dataObj.getString("logoUrl"));
					data.setPrice(valueIsEqualsNull(dataObj, "price") ? 0
							: dataObj.getInt("price"));
					data.setName(valueIsEqualsNull(dataObj, "name") ? ""
							: dataObj.getString("name"));
					data.setBrief(valueIsEqualsNull(dataObj, "brief") ? ""
							: dataObj.getString("brief"));

					newList.add(data);

				}
				fyInfo.setNewGoods(newList);

				JSONObject starObj = payload.getJSONObject("starCollectBig");
				GoodsSimpleInfo starGoods1 = new GoodsSimpleInfo();
				starGoods1.setId(valueIsEqualsNull(starObj, "goodsId") ? 0
						: starObj.getInt("goodsId"));
				starGoods1.setName(valueIsEqualsNull(starObj, "goodsName") ? ""
						: starObj.getString("goodsName"));
				starGoods1.setLogoUrl(valueIsEqualsNull(starObj, "logoId") ? ""
						: starObj.getString("logoId"));
				fyInfo.setStarCollectBig(starGoods1);

				List<GoodsSimpleInfo> starList = new ArrayList<GoodsSimpleInfo>();
				JSONArray starArr = payload.getJSONArray("starCollectGoods");

				for (int i = 0; i < starArr.length(); i++) {

					JSONObject dataObj = starArr.getJSONObject(i);

					GoodsSimpleInfo data = new GoodsSimpleInfo();

					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setLogoUrl(valueIsEqualsNull(dataObj, "logoUrl") ? ""
							: dataObj.getString("logoUrl"));
					data.setPrice(valueIsEqualsNull(dataObj, "price") ? 0
							: dataObj.getInt("price"));
					data.setName(valueIsEqualsNull(dataObj, "name") ? ""
							: dataObj.getString("name"));
					data.setBrief(valueIsEqualsNull(dataObj, "brief") ? ""
							: dataObj.getString("brief"));

					starList.add(data);

				}
				fyInfo.setStarCollectGoods(starList);

				JSONObject rankObj = payload.getJSONObject("rankBig");
				GoodsSimpleInfo rankGoods1 = new GoodsSimpleInfo();
				rankGoods1.setId(valueIsEqualsNull(rankObj, "goodsId") ? 0
						: rankObj.getInt("goodsId"));
				rankGoods1.setName(valueIsEqualsNull(rankObj, "goodsName") ? ""
						: rankObj.getString("goodsName"));
				rankGoods1.setLogoUrl(valueIsEqualsNull(rankObj, "logoId") ? ""
						: rankObj.getString("logoId"));
				fyInfo.setRankBig(rankGoods1);

				List<GoodsSimpleInfo> rankList = new ArrayList<GoodsSimpleInfo>();
				JSONArray rankArr = payload.getJSONArray("rankGoods");

				for (int i = 0; i < rankArr.length(); i++) {

					JSONObject dataObj = rankArr.getJSONObject(i);

					GoodsSimpleInfo data = new GoodsSimpleInfo();

					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setLogoUrl(valueIsEqualsNull(dataObj, "logoUrl") ? ""
							: dataObj.getString("logoUrl"));
					data.setPrice(valueIsEqualsNull(dataObj, "price") ? 0
							: dataObj.getInt("price"));
					data.setName(valueIsEqualsNull(dataObj, "name") ? ""
							: dataObj.getString("name"));
					data.setBrief(valueIsEqualsNull(dataObj, "brief") ? ""
							: dataObj.getString("brief"));

					rankList.add(data);

				}
				fyInfo.setRankGoods(rankList);
				// Attached only after all six parts were read.
				resultInfo.setResultObject(fyInfo);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Reads only the success flag and the message of a delete-favourite reply, and ignores obj.
	 */
	public static ConnResult<String> jsonParseDeleteColl(String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<String> resultInfo = null;
		try {
			resultInfo = new ConnResult<String>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));

		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Reads only the envelope of a feedback submission, and ignores any payload.
	 */
	public static ConnResult<String> jsonParseSubmitSuggestion(String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<String> resultInfo = null;
		try {
			resultInfo = new ConnResult<String>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));

		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses the goods detail page into GoodsDetailInfo: the recommend list, the goods fields, the
	 * logo image list, an optional view list, and the shown attributes and specifications. Two
	 * inner try blocks decide how much of a failure is tolerated.
	 */
	public static ConnResult<GoodsDetailInfo> jsonParseGoodsDetailInfo(
			String info) {

		if (StringUtil.isNull(info))
			return null;
		ConnResult<GoodsDetailInfo> resultInfo = null;
		try {
			resultInfo = new ConnResult<GoodsDetailInfo>();
			JSONObject obj = new JSONObject(info);

			boolean isSuccess = obj.getBoolean("success");
			resultInfo.setResultCode(isSuccess);
			resultInfo.setMessage(obj.getString("msg"));

			if (isSuccess) {
				GoodsDetailInfo detail = new GoodsDetailInfo();
				JSONObject payload = obj.getJSONObject("obj");
				// recommendList is required. Its items keep only id, logo URL, price and name.
				JSONArray recommendArr = payload.getJSONArray("recommendList");
				List<GoodsSimpleInfo> recommendList = new ArrayList<GoodsSimpleInfo>();

				for (int i = 0; i < recommendArr.length(); i++) {

					JSONObject dataObj = recommendArr.getJSONObject(i);

					GoodsSimpleInfo data = new GoodsSimpleInfo();

					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setLogoUrl(valueIsEqualsNull(dataObj, "logoUrl") ? ""
							: dataObj.getString("logoUrl"));
					data.setPrice(valueIsEqualsNull(dataObj, "price") ? 0
							: dataObj.getInt("price"));
					data.setName(valueIsEqualsNull(dataObj, "name") ? ""
							: dataObj.getString("name"));

					recommendList.add(data);

				}
				detail.setRecommendList(recommendList);

				JSONObject goodsInfo = payload.getJSONObject("goodsInfo");

				// wapUrl and isCollect come from the payload, while the other goods fields come
				// from the nested goodsInfo object.
				detail.setWapUrl(valueIsEqualsNull(payload, "wapUrl") ? ""
						: payload.getString("wapUrl"));
				detail.setId(valueIsEqualsNull(goodsInfo, "id") ? 0 : goodsInfo
						.getInt("id"));
				detail.setLogoUrl(valueIsEqualsNull(goodsInfo, "logoUrl") ? ""
						: goodsInfo.getString("logoUrl"));
				detail.setGoodsNo(valueIsEqualsNull(goodsInfo, "goodsNo") ? ""
						: goodsInfo.getString("goodsNo"));
				detail.setBrief(valueIsEqualsNull(goodsInfo, "brief") ? ""
						: goodsInfo.getString("brief"));
				detail.setFirstCategory(valueIsEqualsNull(goodsInfo,
						"firstCategory") ? 0 : goodsInfo
						.getInt("firstCategory"));
				detail.setSecondCategory(valueIsEqualsNull(goodsInfo,
						"secondCategory") ? 0 : goodsInfo
						.getInt("secondCategory"));
				detail.setCategoryId(valueIsEqualsNull(goodsInfo, "categoryId") ? 0
						: goodsInfo.getInt("categoryId"));
				detail.setName(valueIsEqualsNull(goodsInfo, "name") ? ""
						: goodsInfo.getString("name"));
				detail.setDescription(valueIsEqualsNull(goodsInfo,
						"description") ? "" : goodsInfo
						.getString("description"));
				detail.setStore(valueIsEqualsNull(goodsInfo, "store") ? 0
						: goodsInfo.getInt("store"));
				detail.setSell(valueIsEqualsNull(goodsInfo, "sell") ? 0
						: goodsInfo.getInt("sell"));
				detail.setLook(valueIsEqualsNull(goodsInfo, "look") ? 0
						: goodsInfo.getInt("look"));
				detail.setState(valueIsEqualsNull(goodsInfo, "state") ? 0
						: goodsInfo.getInt("state"));
				// price is read as a double and narrowed to float, unlike the int prices of the
				// list beans.
				detail.setPrice(valueIsEqualsNull(goodsInfo, "price") ? 0
						: (float) goodsInfo.getDouble("price"));
				detail.setAllowMade(valueIsEqualsNull(goodsInfo, "allowMade") ? 0
						: goodsInfo.getInt("allowMade"));
				detail.setIsCollect(valueIsEqualsNull(payload, "isCollect") ? 0
						: payload.getInt("isCollect"));
				detail.setIsInheritorProduction(valueIsEqualsNull(goodsInfo,
						"isInheritorProduction") ? 0 : goodsInfo
						.getInt("isInheritorProduction"));
				detail.setInheritorId(valueIsEqualsNull(goodsInfo,
						"inheritorId") ? 0 : goodsInfo.getInt("inheritorId"));

				// logoUrls is required, and each element is read as a string in array order.
				JSONArray logoUrlsArr = goodsInfo.getJSONArray("logoUrls");
				List<String> logoUrls = new ArrayList<String>();
				for (int i = 0; i < logoUrlsArr.length(); i++) {
					logoUrls.add(logoUrlsArr.getString(i));
				}
				detail.setLogoUrls(logoUrls);
				// An error here is swallowed without a trace and parsing goes on, so detail simply
				// has no view list.
				try {

					JSONArray viewListArr = payload.getJSONArray("viewList");

					List<GoodsSimpleInfo> viewList = new ArrayList<GoodsSimpleInfo>();
					for (int i = 0; i < viewListArr.length(); i++) {
						JSONObject dataObj = viewListArr.getJSONObject(i);
						GoodsSimpleInfo data = new GoodsSimpleInfo();
						data.setId(valueIsEqualsNull(dataObj, "id") ? 0
								: dataObj.getInt("id"));
						data.setLogoUrl(valueIsEqualsNull(dataObj, "logoUrl") ? ""
								: dataObj.getString("logoUrl"));
						data.setPrice(valueIsEqualsNull(dataObj, "price") ? 0
								: dataObj.getInt("price"));
						data.setName(valueIsEqualsNull(dataObj, "name") ? ""
								: dataObj.getString("name"));
						// View items also carry sellCount, which the recommend items lack.
						data.setSellCount(valueIsEqualsNull(dataObj,
								"sellCount") ? 0 : dataObj.getInt("sellCount"));
						viewList.add(data);
					}
					detail.setViewList(viewList);
				} catch (Exception e) {
					// the view list is optional
				}

				// This block ends by attaching detail. Any error in attributes or specifications
				// therefore leaves the result with success true and no detail at all.
				try {
					JSONArray attributesArr = goodsInfo
							.getJSONArray("attributes");
					List<GoodsAttrInfo> attributesList = new ArrayList<GoodsAttrInfo>();
					for (int i = 0; i < attributesArr.length(); i++) {
						JSONObject dataObj = attributesArr.getJSONObject(i);
						// Attributes whose isShow is null or false are left out, so only
						// attributes marked for display reach the page.
						if (valueIsEqualsNull(dataObj, "isShow")
								|| !dataObj.getBoolean("isShow"))
							continue;
						GoodsAttrInfo data = new GoodsAttrInfo();
						data.setId(valueIsEqualsNull(dataObj, "id") ? 0
								: dataObj.getInt("id"));
						data.setName(valueIsEqualsNull(dataObj, "attributeName") ? ""
								: dataObj.getString("attributeName"));

						// Attribute values become child GoodsAttrInfo items, each holding id and
						// attributeValue as the name.
						JSONArray attributesValueArr = dataObj
								.getJSONArray("attrValues");
						List<GoodsAttrInfo> attributesValueList = new ArrayList<GoodsAttrInfo>();
						for (int j = 0; j < attributesValueArr.length(); j++) {
							JSONObject dataValueObj = attributesValueArr
									.getJSONObject(j);
							GoodsAttrInfo dataValue = new GoodsAttrInfo();
							dataValue.setId(valueIsEqualsNull(dataValueObj,
									"id") ? 0 : dataValueObj.getInt("id"));
							dataValue
									.setName(valueIsEqualsNull(dataValueObj,
											"attributeValue") ? ""
											: dataValueObj
													.getString("attributeValue"));
							attributesValueList.add(dataValue);
						}
						data.setValues(attributesValueList);

						attributesList.add(data);
					}
					detail.setAttributes(attributesList);

					JSONArray specificationsArr = goodsInfo
							.getJSONArray("specifications");
					List<GoodsSpecificationInfo> specificationsList = new ArrayList<GoodsSpecificationInfo>();
					for (int i = 0; i < specificationsArr.length(); i++) {
						JSONObject dataObj = specificationsArr.getJSONObject(i);

						GoodsSpecificationInfo data = new GoodsSpecificationInfo();
						data.setId(valueIsEqualsNull(dataObj, "id") ? 0
								: dataObj.getInt("id"));
						data.setPrice(valueIsEqualsNull(dataObj, "price") ? 0
								: (float) dataObj.getDouble("price"));
						data.setStore(valueIsEqualsNull(dataObj, "store") ? 0
								: dataObj.getInt("store"));
						data.setPicId(valueIsEqualsNull(dataObj, "picId") ? 0
								: dataObj.getInt("picId"));

						// Each specification lists its attribute values, read from goodsValues.
						JSONArray attributesValueArr = dataObj
								.getJSONArray("goodsValues");
						List<GoodsValueInfo> attributesValueList = new ArrayList<GoodsValueInfo>();
						for (int j = 0; j < attributesValueArr.length(); j++) {
							JSONObject dataValueObj = attributesValueArr
									.getJSONObject(j);
							GoodsValueInfo dataValue = new GoodsValueInfo();
							dataValue.setId(valueIsEqualsNull(dataValueObj,
									"id") ? 0 : dataValueObj.getInt("id"));
							dataValue.setAttributeId(valueIsEqualsNull(
									dataValueObj, "attributeId") ? 0
									: dataValueObj.getInt("attributeId"));
							dataValue.setValueId(valueIsEqualsNull(
									dataValueObj, "attrValueId") ? 0
									: dataValueObj.getInt("attrValueId"));
							// attrValueId 0, which is also the fallback when it is null, takes its
							// text from attrValue; any other id takes attributeValue. Example:
							// {attrValueId:0, attrValue:red} gives value red, and {attrValueId:7,
							// attributeValue:L} gives L.
							if (dataValue.getValueId() == 0) {
								dataValue.setValue(valueIsEqualsNull(
										dataValueObj, "attrValue") ? ""
										: dataValueObj
												.getString("attrValue"));
							} else {
								dataValue.setValue(valueIsEqualsNull(
										dataValueObj, "attributeValue") ? ""
										: dataValueObj
												.getString("attributeValue"));
							}
							attributesValueList.add(dataValue);
						}
						data.setValues(attributesValueList);

						specificationsList.add(data);
					}
					detail.setSpecifications(specificationsList);
					resultInfo.setResultObject(detail);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses the inheritor-project reply down to id and state, reading obj as text and parsing it
	 * again.
	 */
	public static ConnResult<InheritorInfo> jsonParseInheritorProject(
			String response) {
		if (StringUtil.isNull(response))
			return null;
		InheritorInfo user = new InheritorInfo();
		ConnResult<InheritorInfo> resultInfo = null;
		try {
			resultInfo = new ConnResult<InheritorInfo>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				JSONObject dataObj = new JSONObject(obj.getString("obj"));
				user.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
						.getInt("id"));
				user.setState(valueIsEqualsNull(dataObj, "state") ? 0 : dataObj
						.getInt("state"));
				resultInfo.setResultObject(user);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Has the same shape as the project parser: id and state come from the reparsed obj text, and
	 * each defaults to 0.
	 */
	public static ConnResult<InheritorInfo> jsonParseInheritorState(
			String response) {
		if (StringUtil.isNull(response))
			return null;
		InheritorInfo user = new InheritorInfo();
		ConnResult<InheritorInfo> resultInfo = null;
		try {
			resultInfo = new ConnResult<InheritorInfo>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				JSONObject dataObj = new JSONObject(obj.getString("obj"));
				user.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
						.getInt("id"));
				user.setState(valueIsEqualsNull(dataObj, "state") ? 0 : dataObj
						.getInt("state"));
				resultInfo.setResultObject(user);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses an obj array of inheritors into InheritorInfo with id, logo, name and member number.
	 * Entries without an id key are skipped.
	 */
	public static ConnResult<List<InheritorInfo>> jsonParseInheritorName(
			String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<List<InheritorInfo>> resultInfo = null;
		try {

			resultInfo = new ConnResult<List<InheritorInfo>>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {

				JSONArray dataArr = obj.getJSONArray("obj");
				List<InheritorInfo> list = new ArrayList<InheritorInfo>();
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject jsonObj = dataArr.getJSONObject(i);
					if (jsonObj.has("id")) {
						InheritorInfo inheritorNameInfo = new InheritorInfo();
						inheritorNameInfo
								.setId(valueIsEqualsNull(jsonObj, "id") ? 0
										: jsonObj.getInt("id"));
						// logo is stored as the logo URL, and memberNo as the inheritor number.
						inheritorNameInfo
								.setInheritorLogoUrl(valueIsEqualsNull(jsonObj,
										"logo") ? "" : jsonObj
										.getString("logo"));
						inheritorNameInfo
								.setInheritorName((valueIsEqualsNull(jsonObj,
										"name") ? "" : jsonObj
										.getString("name")));
						inheritorNameInfo
								.setInheritorNo((valueIsEqualsNull(jsonObj,
										"memberNo") ? "" : jsonObj
										.getString("memberNo")));
						list.add(inheritorNameInfo);
					}
				}
				resultInfo.setResultObject(list);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses new inheritors from obj.list and wraps them in NewInherInfo instead of returning the
	 * bare list.
	 */
	public static ConnResult<NewInherInfo> jsonParseNewInheritors(String info) {

		if (StringUtil.isNull(info))
			return null;
		ConnResult<NewInherInfo> resultInfo = null;
		try {
			resultInfo = new ConnResult<NewInherInfo>();
			JSONObject obj = new JSONObject(info);

			boolean isSuccess = obj.getBoolean("success");
			resultInfo.setResultCode(isSuccess);
			resultInfo.setMessage(obj.getString("msg"));

			if (isSuccess) {
				NewInherInfo dataList = new NewInherInfo();
				JSONObject payload = obj.getJSONObject("obj");
				List<InheritorInfo> newList = new ArrayList<InheritorInfo>();
				JSONArray dataArr = payload.getJSONArray("list");

				for (int i = 0; i < dataArr.length(); i++) {

					JSONObject dataObj = dataArr.getJSONObject(i);

					InheritorInfo data = new InheritorInfo();

					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setInheritorLogoUrl((valueIsEqualsNull(dataObj, "logo") ? ""
							: dataObj.getString("logo")));
					data.setDescription((valueIsEqualsNull(dataObj,
							"description") ? "" : dataObj
							.getString("description")));
					data.setInheritorName((valueIsEqualsNull(dataObj, "name") ? ""
							: dataObj.getString("name")));
					data.setInheritorNo((valueIsEqualsNull(dataObj, "memberNo") ? ""
							: dataObj.getString("memberNo")));
					newList.add(data);

				}
				dataList.setNewInhers(newList);
				resultInfo.setResultObject(dataList);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses teaching requests from obj.Tealist, whose key starts with a capital T.
	 */
	public static ConnResult<List<InheritorInfo>> jsonParseINeedTeach(
			String info) {
		if (StringUtil.isNull(info))
			return null;
		ConnResult<List<InheritorInfo>> resultInfo = null;
		try {
			resultInfo = new ConnResult<List<InheritorInfo>>();
			JSONObject obj = new JSONObject(info);

			boolean isSuccess = obj.getBoolean("success");
			resultInfo.setResultCode(isSuccess);
			resultInfo.setMessage(obj.getString("msg"));

			if (isSuccess) {

				JSONObject payload = obj.getJSONObject("obj");
				List<InheritorInfo> newList = new ArrayList<InheritorInfo>();
				JSONArray dataArr = payload.getJSONArray("Tealist");

				for (int i = 0; i < dataArr.length(); i++) {

					JSONObject dataObj = dataArr.getJSONObject(i);

					InheritorInfo data = new InheritorInfo();
					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					// Server keys are renamed on the bean: inheritorName becomes name, keyWord
					// becomes pointText, requires becomes needs, and content becomes introduce.
					data.setName((valueIsEqualsNull(dataObj, "inheritorName") ? ""
							: dataObj.getString("inheritorName")));
					data.setTitle((valueIsEqualsNull(dataObj, "title") ? ""
							: dataObj.getString("title")));
					data.setPointText((valueIsEqualsNull(dataObj, "keyWord") ? ""
							: dataObj.getString("keyWord")));
					data.setNeeds((valueIsEqualsNull(dataObj, "requires") ? ""
							: dataObj.getString("requires")));
					data.setIntroduce((valueIsEqualsNull(dataObj, "content") ? ""
							: dataObj.getString("content")));
					newList.add(data);

				}
				resultInfo.setResultObject(newList);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses the type options of an inheritor application from obj.typeList and keeps only id and
	 * label.
	 */
	public static ConnResult<List<InheritorInfo>> jsonParseInheritorApply(
			String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<List<InheritorInfo>> resultInfo = null;
		try {

			resultInfo = new ConnResult<List<InheritorInfo>>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				JSONObject dataObj = obj.getJSONObject("obj");
				List<InheritorInfo> list = new ArrayList<InheritorInfo>();
				JSONArray objList = dataObj.getJSONArray("typeList");

				for (int i = 0; i < objList.length(); i++) {
					JSONObject jsonObj = objList.getJSONObject(i);
					if (jsonObj.has("id")) {
						InheritorInfo inheritorInfo = new InheritorInfo();
						inheritorInfo
								.setId(valueIsEqualsNull(jsonObj, "id") ? 0
										: jsonObj.getInt("id"));
						inheritorInfo
								.setInheritorLabel(valueIsEqualsNull(jsonObj,
										"label") ? "" : jsonObj
										.getString("label"));
						list.add(inheritorInfo);
					}
				}
				resultInfo.setResultObject(list);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses project application options from two arrays and returns them together in one list.
	 */
	public static ConnResult<List<InheritorInfo>> jsonParseProjectApply(
			String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<List<InheritorInfo>> resultInfo = null;
		try {

			resultInfo = new ConnResult<List<InheritorInfo>>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				JSONObject dataObj = obj.getJSONObject("obj");
				List<InheritorInfo> list = new ArrayList<InheritorInfo>();
				// Nation entries come first and fill only the nation label and value; type entries
				// follow and fill only the project label and value. Example: two nation entries
				// and three type entries give indices 0 to 1 for nations and 2 to 4 for types, so
				// callers tell them apart by which fields are set.
				JSONArray objList = dataObj.getJSONArray("nationList");

				for (int i = 0; i < objList.length(); i++) {
					JSONObject jsonObj = objList.getJSONObject(i);
					if (jsonObj.has("id")) {
						InheritorInfo inheritorInfo = new InheritorInfo();
						inheritorInfo
								.setId(valueIsEqualsNull(jsonObj, "id") ? 0
										: jsonObj.getInt("id"));
						inheritorInfo
								.setProjectNationLabel(valueIsEqualsNull(
										jsonObj, "label") ? "" : jsonObj
										.getString("label"));
						inheritorInfo
								.setProjectNationValue(valueIsEqualsNull(
										jsonObj, "value") ? "" : jsonObj
										.getString("value"));
						list.add(inheritorInfo);
					}
				}

				// typeList is also required. A missing one loses the nation entries already
				// collected, because nothing is attached until the end.
				JSONArray objTypeList = dataObj.getJSONArray("typeList");

				for (int i = 0; i < objTypeList.length(); i++) {
					JSONObject jsonObj = objTypeList.getJSONObject(i);
					if (jsonObj.has("id")) {
						InheritorInfo inheritorInfo = new InheritorInfo();
						inheritorInfo
								.setId(valueIsEqualsNull(jsonObj, "id") ? 0
										: jsonObj.getInt("id"));
						inheritorInfo
								.setProjectLabel(valueIsEqualsNull(jsonObj,
										"label") ? "" : jsonObj
										.getString("label"));
						inheritorInfo
								.setProjectValue(valueIsEqualsNull(jsonObj,
										"value") ? "" : jsonObj
										.getString("value"));
						list.add(inheritorInfo);
					}
				}
				resultInfo.setResultObject(list);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * General envelope-only parser that returns just the success flag and the message for replies
	 * whose payload is not needed.
	 */
	public static ConnResult<String> jsonParseCommonInfo(String response) {

		if (StringUtil.isNull(response))
			return null;
		ConnResult<String> resultInfo = null;
		try {

			resultInfo = new ConnResult<String>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));

		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses a like reply into ConnResultForZan, where obj itself is a boolean.
	 */
	public static ConnResultForZan<String> jsonParseZanInfo(String response) {

		if (StringUtil.isNull(response))
			return null;
		ConnResultForZan<String> resultInfo = null;
		try {

			resultInfo = new ConnResultForZan<String>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			// obj is read whether or not success is true. When it is missing or not a boolean,
			// getBoolean throws after the code and message were set, and objZan stays unset.
			boolean resultObj = obj.getBoolean("obj");
			resultInfo.setObjZan(resultObj);

		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses a buy-now reply whose obj object holds the new id.
	 */
	public static ConnResult<Integer> jsonParseBuyNow(String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<Integer> resultInfo = null;
		try {

			resultInfo = new ConnResult<Integer>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {

				JSONObject dataObj = obj.getJSONObject("obj");
				// No valueIsEqualsNull guard here: a missing id throws and leaves the result with
				// no object.
				int id = dataObj.getInt("id");

				resultInfo.setResultObject(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses one inheritor's profile into InheritorSimpleInfo.
	 */
	public static ConnResult<InheritorSimpleInfo> jsonParseInheritor(
			String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<InheritorSimpleInfo> resultInfo = null;
		try {

			resultInfo = new ConnResult<InheritorSimpleInfo>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {

				JSONObject dataObj = obj.getJSONObject("obj");
				InheritorSimpleInfo inheritorNameInfo = new InheritorSimpleInfo();

				inheritorNameInfo
						.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
								.getInt("id"));
				inheritorNameInfo
						.setName((valueIsEqualsNull(dataObj, "name") ? ""
								: dataObj.getString("name")));
				inheritorNameInfo
						.setProjectName((valueIsEqualsNull(dataObj,
								"projectName") ? "" : dataObj
								.getString("projectName")));
				// sex and projectLevel are numeric here and default to 0, while the user parsers
				// keep sex as a string.
				inheritorNameInfo
						.setSex(valueIsEqualsNull(dataObj, "sex") ? 0 : dataObj
								.getInt("sex"));
				inheritorNameInfo.setProjectLevel(valueIsEqualsNull(dataObj,
						"projectLevel") ? 0 : dataObj.getInt("projectLevel"));
				inheritorNameInfo.setProjectArea(valueIsEqualsNull(dataObj,
						"projectArea") ? "" : dataObj.getString("projectArea"));
				inheritorNameInfo.setDescription(valueIsEqualsNull(dataObj,
						"description") ? "" : dataObj.getString("description"));
				inheritorNameInfo.setLogo(valueIsEqualsNull(dataObj, "logo") ? ""
						: dataObj.getString("logo"));

				resultInfo.setResultObject(inheritorNameInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses the goods category tree, where obj is an array of top-level categories and
	 * setCateValue handles the nesting.
	 */
	public static ConnResult<List<GoodsCategoryInfo>> jsonParseGoodsCate(
			String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<List<GoodsCategoryInfo>> resultInfo = null;
		try {

			resultInfo = new ConnResult<List<GoodsCategoryInfo>>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {

				JSONArray dataArr = obj.getJSONArray("obj");

				List<GoodsCategoryInfo> info = new ArrayList<GoodsCategoryInfo>();
				setCateValue(dataArr, info);

				resultInfo.setResultObject(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Appends one GoodsCategoryInfo per element of arr to info, recursing depth-first into
	 * subCategorys. Recursion depth follows the JSON nesting, and a JSONException anywhere goes up
	 * to the caller's catch, losing the whole tree. Example: [{id:1, categoryName:A,
	 * subCategorys:[{id:2, categoryName:B}]}] gives one item A whose child list holds B.
	 */
	private static void setCateValue(JSONArray arr, List<GoodsCategoryInfo> info)
			throws JSONException {
		if (arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);

				GoodsCategoryInfo item = new GoodsCategoryInfo();
				item.setId(valueIsEqualsNull(obj, "id") ? 0 : obj.getInt("id"));
				item.setCategoryName(valueIsEqualsNull(obj, "categoryName") ? ""
						: obj.getString("categoryName"));

				// A null subCategorys leaves the children unset rather than empty, while an empty
				// array gives an empty list.
				if (!valueIsEqualsNull(obj, "subCategorys")) {
					List<GoodsCategoryInfo> itemInfo = new ArrayList<GoodsCategoryInfo>();
					setCateValue(obj.getJSONArray("subCategorys"), itemInfo);
					item.setSubCategorys(itemInfo);
				}
				// Added after its children are filled, so siblings keep input order.
				info.add(item);
			}
		}
	}

	/**
	 * Parses the region-based category tree, which has exactly three fixed levels with different
	 * keys at each level: name and sub, then name and goodsCategories, then categoryName and
	 * categoryId.
	 */
	public static ConnResult<List<GoodsCategoryInfo>> jsonParseGoodsCateArea(
			String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<List<GoodsCategoryInfo>> resultInfo = null;
		try {

			resultInfo = new ConnResult<List<GoodsCategoryInfo>>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {

				JSONArray dataArr = obj.getJSONArray("obj");

				List<GoodsCategoryInfo> info = new ArrayList<GoodsCategoryInfo>();
				if (dataArr.length() > 0) {
					for (int i = 0; i < dataArr.length(); i++) {
						JSONObject item = dataArr.getJSONObject(i);

						GoodsCategoryInfo itemInfo = new GoodsCategoryInfo();
						// The top two levels get only a name, and setId is never called on them.
						itemInfo.setCategoryName(valueIsEqualsNull(item, "name") ? ""
								: item.getString("name"));

						if (!valueIsEqualsNull(item, "sub")) {
							List<GoodsCategoryInfo> info1 = new ArrayList<GoodsCategoryInfo>();
							JSONArray arr2 = item.getJSONArray("sub");
							if (arr2.length() > 0) {
								for (int j = 0; j < arr2.length(); j++) {
									JSONObject item2 = arr2.getJSONObject(j);
									GoodsCategoryInfo itemInfo2 = new GoodsCategoryInfo();
									itemInfo2
											.setCategoryName(valueIsEqualsNull(
													item2, "name") ? ""
													: item2.getString("name"));
									if (!valueIsEqualsNull(item2,
											"goodsCategories")) {
										List<GoodsCategoryInfo> info2 = new ArrayList<GoodsCategoryInfo>();
										JSONArray arr3 = item2
												.getJSONArray("goodsCategories");
										if (arr3.length() > 0) {
											for (int k = 0; k < arr3.length(); k++) {
												JSONObject item3 = arr3
														.getJSONObject(k);
												GoodsCategoryInfo itemInfo3 = new GoodsCategoryInfo();
												itemInfo3
														.setCategoryName(valueIsEqualsNull(
																item3,
																"categoryName") ? ""
																: item3.getString("categoryName"));
												// Only leaf categories get an id, which is taken
												// from categoryId rather than id.
												itemInfo3
														.setId(valueIsEqualsNull(
																item3,
																"categoryId") ? 0
																: item3.getInt("categoryId"));
												info2.add(itemInfo3);
											}
										}
										itemInfo2.setSubCategorys(info2);
									}
									info1.add(itemInfo2);
								}
							}
							itemInfo.setSubCategorys(info1);
						}
						info.add(itemInfo);
					}

				}

				resultInfo.setResultObject(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses saved addresses from obj.addressList and skips entries that lack an id key.
	 */
	public static ConnResult<List<AddressInfo>> jsonParseAddressList(
			String response) {

		if (StringUtil.isNull(response))
			return null;
		ConnResult<List<AddressInfo>> resultInfo = null;
		try {

			resultInfo = new ConnResult<List<AddressInfo>>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				JSONObject dataObj = obj.getJSONObject("obj");
				List<AddressInfo> list = new ArrayList<AddressInfo>();
				JSONArray objList = dataObj.getJSONArray("addressList");

				for (int i = 0; i < objList.length(); i++) {
					JSONObject jsonObj = objList.getJSONObject(i);

					if (jsonObj.has("id")) {
						AddressInfo addressInfo = new AddressInfo();
						addressInfo
								.setId(valueIsEqualsNull(jsonObj, "id") ? 0
										: jsonObj.getInt("id"));
						addressInfo.setReceiverName(valueIsEqualsNull(jsonObj,
								"recName") ? "" : jsonObj.getString("recName"));
						addressInfo
								.setReceiverPhoneNum((valueIsEqualsNull(jsonObj,
										"recPhone") ? "" : jsonObj
										.getString("recPhone")));
						addressInfo.setProvince(valueIsEqualsNull(jsonObj,
								"province") ? "" : jsonObj.getString("province"));
						addressInfo.setCity(valueIsEqualsNull(jsonObj, "city") ? ""
								: jsonObj.getString("city"));
						// district is stored as the county, and defFlag below as the
						// default-address marker, 0 when null.
						addressInfo.setCounty(valueIsEqualsNull(jsonObj,
								"district") ? "" : jsonObj.getString("district"));
						addressInfo.setAddress(valueIsEqualsNull(jsonObj,
								"detailAddress") ? "" : jsonObj
								.getString("detailAddress"));
						addressInfo.setLinkedAddress(valueIsEqualsNull(jsonObj,
								"linkedAddress") ? "" : jsonObj
								.getString("linkedAddress"));
						addressInfo.setDefaultAddress(valueIsEqualsNull(jsonObj,
								"defFlag") ? 0 : jsonObj.getInt("defFlag"));
						list.add(addressInfo);
					}
				}
				resultInfo.setResultObject(list);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses announcements from obj.list and skips entries without an id. anncName and anncContent
	 * become the notice name and content.
	 */
	public static ConnResult<List<NoticeInfo>> jsonParseNoticeList(
			String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<List<NoticeInfo>> resultInfo = null;
		try {

			resultInfo = new ConnResult<List<NoticeInfo>>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				JSONObject dataObj = obj.getJSONObject("obj");
				List<NoticeInfo> list = new ArrayList<NoticeInfo>();
				JSONArray objList = dataObj.getJSONArray("list");

				for (int i = 0; i < objList.length(); i++) {
					JSONObject jsonObj = objList.getJSONObject(i);

					if (jsonObj.has("id")) {
						NoticeInfo noticeInfo = new NoticeInfo();
						noticeInfo.setId(valueIsEqualsNull(jsonObj, "id") ? 0
								: jsonObj.getInt("id"));
						noticeInfo.setNewName((valueIsEqualsNull(jsonObj,
								"anncName") ? "" : jsonObj.getString("anncName")));
						noticeInfo.setNewContent((valueIsEqualsNull(jsonObj,
								"anncContent") ? "" : jsonObj
								.getString("anncContent")));
						noticeInfo.setSendTime((valueIsEqualsNull(jsonObj,
								"sendTime") ? "" : jsonObj.getString("sendTime")));
						noticeInfo.setSendPersonName((valueIsEqualsNull(jsonObj,
								"sendPersonName") ? "" : jsonObj
								.getString("sendPersonName")));

						list.add(noticeInfo);
					}
				}
				resultInfo.setResultObject(list);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses one page of orders from obj.orderList, with totalPage placed on the ConnResult. Each
	 * order gets its goods list, and gets address, bill and delivery parts only when their marker
	 * key exists.
	 */
	public static ConnResult<List<OrderInfo>> jsonParseOrderList(String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<List<OrderInfo>> resultInfo = null;
		try {

			resultInfo = new ConnResult<List<OrderInfo>>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				JSONObject dataObj = obj.getJSONObject("obj");
				List<OrderInfo> list = new ArrayList<OrderInfo>();
				JSONArray objList = dataObj.getJSONArray("orderList");

				resultInfo.setTotalPage(valueIsEqualsNull(dataObj, "totalPage") ? 0
						: dataObj.getInt("totalPage"));

				for (int i = 0; i < objList.length(); i++) {
					JSONObject jsonObj = objList.getJSONObject(i);
					// Orders are keyed by orderId, and entries without that key are skipped.
					if (jsonObj.has("orderId")) {
						OrderInfo orderInfo = new OrderInfo();

						// sendType defaults to -1 instead of 0, so a null value stays distinct
						// from a real type 0.
						orderInfo.setSendType(valueIsEqualsNull(jsonObj,"sendType") ? -1 : jsonObj.getInt("sendType"));

						orderInfo.setOrderId(valueIsEqualsNull(jsonObj,
								"orderId") ? 0 : jsonObj.getInt("orderId"));
						orderInfo.setOrderNumber((valueIsEqualsNull(jsonObj,
								"orderNumber") ? "" : jsonObj
								.getString("orderNumber")));
						orderInfo.setCustomContent((valueIsEqualsNull(jsonObj,
								"customContent") ? "" : jsonObj
								.getString("customContent")));
						orderInfo.setState(valueIsEqualsNull(jsonObj, "state") ? 0
								: jsonObj.getInt("state"));
						orderInfo.setOrderState(valueIsEqualsNull(jsonObj,
								"orderState") ? 0 : jsonObj.getInt("orderState"));
						orderInfo.setOrderCost(valueIsEqualsNull(jsonObj,
								"orderCost") ? 0.0 : jsonObj.getDouble("orderCost"));
						orderInfo.setPayState(valueIsEqualsNull(jsonObj,
								"payState") ? 0 : jsonObj.getInt("payState"));
						orderInfo.setPayType(valueIsEqualsNull(jsonObj, "payType") ? 0
								: jsonObj.getInt("payType"));
						orderInfo.setOrderType(valueIsEqualsNull(jsonObj,
								"orderType") ? 0 : jsonObj.getInt("orderType"));
						orderInfo.setReviewState(valueIsEqualsNull(jsonObj,
								"reviewState") ? 0 : jsonObj.getInt("reviewState"));
						orderInfo.setCreateTime(valueIsEqualsNull(jsonObj,"createTime") ? "" : jsonObj.getString("createTime"));
						orderInfo.setReceiveTime(valueIsEqualsNull(jsonObj,"receiveTime") ? "" : jsonObj.getString("receiveTime"));

						// goods is required on every order. A missing array aborts the whole page
						// and leaves the result with no list.
						JSONArray goodsArr = jsonObj.getJSONArray("goods");
						List<GoodsInfo> goodlist = new ArrayList<GoodsInfo>();
						for (int j = 0; j < goodsArr.length(); j++) {
							JSONObject goods = goodsArr.getJSONObject(j);
							if (goods.has("id")) {
								GoodsInfo goodsInfo = new GoodsInfo();

								goodsInfo.setId(valueIsEqualsNull(goods, "id") ? 0 : goods.getInt("id"));
								goodsInfo.setGoodsId(valueIsEqualsNull(goods,"goodId") ? 0 : goods.getInt("goodId"));
								goodsInfo.setGoodsName(valueIsEqualsNull(goods,"goodName") ? "" : goods.getString("goodName"));
								goodsInfo.setSpecification(valueIsEqualsNull(goods,"specification") ? "" : goods.getString("specification"));
								goodsInfo.setGoodsAmout(valueIsEqualsNull(goods,"amount") ? 0 : goods.getInt("amount"));
								goodsInfo.setGoodsreviewState(valueIsEqualsNull(goods,"reviewState") ? 0 : goods.getInt("reviewState"));
								goodsInfo.setTotalPrice(valueIsEqualsNull(goods,"totalPrice")? 0.0 : goods.getDouble("totalPrice"));
								goodsInfo.setUnitPrice(valueIsEqualsNull(goods,"unitPrice") ? 0.0 : goods.getDouble("unitPrice"));
								// The goods image URL comes from the memo key.
								goodsInfo.setImgUrl(valueIsEqualsNull(goods,"memo") ? "" : goods.getString("memo"));
								goodlist.add(goodsInfo);
							}
						}

						orderInfo.setGoodsList(goodlist);

						// has tests whether the key exists, not its value, so an addressId that is
						// present but null still builds an address with id 0.
						if (jsonObj.has("addressId")) {
							AddressInfo address = new AddressInfo();

							address.setId(valueIsEqualsNull(jsonObj, "addressId") ? 0 : jsonObj.getInt("addressId"));
							address.setAddress(valueIsEqualsNull(jsonObj, "address") ? "" : jsonObj.getString("address"));
							address.setReceiverName(valueIsEqualsNull(jsonObj, "recipientsName") ? "" : jsonObj.getString("recipientsName"));
							address.setReceiverPhoneNum(valueIsEqualsNull(jsonObj, "recipientsPhone") ? "" : jsonObj.getString("recipientsPhone"));
							address.setPostCode(valueIsEqualsNull(jsonObj, "postCode") ? "" : jsonObj.getString("postCode"));
							// orderCarriage is stored on the address as postCost, and is 0.0 when
							// null.
							address.setPostCost(valueIsEqualsNull(jsonObj,"orderCarriage") ? 0.0: jsonObj.getDouble("orderCarriage"));
							orderInfo.setReceiverAddress(address);
						}

						if (jsonObj.has("openBill")) {
							BillInfo bill = new BillInfo();
							bill.setBill(valueIsEqualsNull(jsonObj, "openBill") ? false : jsonObj.getBoolean("openBill"));
							// billType falls back to 3 rather than 0 when null.
							bill.setBillType(valueIsEqualsNull(jsonObj, "billType") ? 3 : jsonObj.getInt("billType"));
							bill.setBillTitle(valueIsEqualsNull(jsonObj,"billTitle") ? "" : jsonObj.getString("billTitle"));

							orderInfo.setBillInfo(bill);
						}

						// Delivery data is attached only when deliveryNumber exists, and the
						// company is read along with it.
						if (jsonObj.has("deliveryNumber")) {
							DeliveryInfo delivery = new DeliveryInfo();
							delivery.setDeliveryNumber(valueIsEqualsNull(jsonObj, "deliveryNumber") ? "" : jsonObj.getString("deliveryNumber"));
							delivery.setDeliveryCompany(valueIsEqualsNull(jsonObj, "deliveryCompany") ? "" : jsonObj	.getString("deliveryCompany"));
							orderInfo.setDeliveryInfo(delivery);
						}
						list.add(orderInfo);
					}
				}
				resultInfo.setResultObject(list);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses inheritor categories from an obj array through setInherCategory.
	 */
	public static ConnResult<List<InheritorCategoryInfo>> jsonParseInherCategory(
			String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<List<InheritorCategoryInfo>> resultInfo = null;
		try {

			resultInfo = new ConnResult<List<InheritorCategoryInfo>>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				JSONArray dataArr = obj.getJSONArray("obj");

				List<InheritorCategoryInfo> info = new ArrayList<InheritorCategoryInfo>();
				setInherCategory(dataArr, info);

				resultInfo.setResultObject(info);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Appends one InheritorCategoryInfo per element, with id, categoryName and description. Unlike
	 * setCateValue it does not recurse, so nested categories are not read.
	 */
	private static void setInherCategory(JSONArray arr,
			List<InheritorCategoryInfo> info) throws JSONException {
		if (arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);

				InheritorCategoryInfo item = new InheritorCategoryInfo();
				item.setId(valueIsEqualsNull(obj, "id") ? 0 : obj.getInt("id"));
				item.setCategoryName(valueIsEqualsNull(obj, "categoryName") ? ""
						: obj.getString("categoryName"));
				item.setDescription(valueIsEqualsNull(obj, "description") ? ""
						: obj.getString("description"));
				info.add(item);
			}
		}
	}

	/**
	 * Parses one page of inheritors from obj.inheList. totalPage goes on the ConnResult, and logo,
	 * project name, name and description go on each bean.
	 */
	public static ConnResult<List<InheritorInfo>> jsonParseInherList(
			String info) {

		if (StringUtil.isNull(info))
			return null;
		ConnResult<List<InheritorInfo>> resultInfo = null;
		try {
			resultInfo = new ConnResult<List<InheritorInfo>>();
			JSONObject obj = new JSONObject(info);

			boolean isSuccess = obj.getBoolean("success");
			resultInfo.setResultCode(isSuccess);
			resultInfo.setMessage(obj.getString("msg"));

			if (isSuccess) {
				List<InheritorInfo> dataList = new ArrayList<InheritorInfo>();
				JSONObject payload = obj.getJSONObject("obj");
				JSONArray dataArr = payload.getJSONArray("inheList");

				resultInfo.setTotalPage(valueIsEqualsNull(payload, "totalPage") ? 0
						: payload.getInt("totalPage"));

				for (int i = 0; i < dataArr.length(); i++) {

					JSONObject dataObj = dataArr.getJSONObject(i);

					InheritorInfo data = new InheritorInfo();

					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setInheritorLogoUrl((valueIsEqualsNull(dataObj, "logo") ? ""
							: dataObj.getString("logo")));
					data.setProjectName((valueIsEqualsNull(dataObj,
							"projectName") ? "" : dataObj
							.getString("projectName")));
					data.setInheritorName((valueIsEqualsNull(dataObj, "name") ? ""
							: dataObj.getString("name")));

					data.setDescription((valueIsEqualsNull(dataObj,
							"description") ? "" : dataObj
							.getString("description")));
					dataList.add(data);
				}
				resultInfo.setResultObject(dataList);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Builds the attribute list used to filter goods, from an obj array of attributes.
	 */
	public static ConnResult<List<GoodsAttrInfo>> jsonParseFilterInfo(
			String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<List<GoodsAttrInfo>> resultInfo = null;
		try {
			resultInfo = new ConnResult<List<GoodsAttrInfo>>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				List<GoodsAttrInfo> info = new ArrayList<GoodsAttrInfo>();
				JSONArray dataArr = obj.getJSONArray("obj");
				// On success the price attribute from PriceConstants always comes first, ahead of
				// every server attribute.
				info.add(PriceConstants.getPriceAttr());
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject itemObj = dataArr.getJSONObject(i);
					// Only attributes whose dataOrigin is 0 or null are kept, and any other origin
					// is skipped.
					if ((valueIsEqualsNull(itemObj, "dataOrigin") ? 0 : itemObj
							.getInt("dataOrigin")) != 0) {
						continue;
					}
					GoodsAttrInfo item = new GoodsAttrInfo();
					item.setId(valueIsEqualsNull(itemObj, "id") ? 0 : itemObj
							.getInt("id"));
					item.setName((valueIsEqualsNull(itemObj, "attributeName") ? ""
							: itemObj.getString("attributeName")));

					// attrValues is required on each kept attribute. Its entries become children
					// holding id and attributeValue as the name.
					JSONArray itemValues = itemObj.getJSONArray("attrValues");
					List<GoodsAttrInfo> infoVals = new ArrayList<GoodsAttrInfo>();
					for (int j = 0; j < itemValues.length(); j++) {
						JSONObject itemValObj = itemValues.getJSONObject(j);
						GoodsAttrInfo itemVal = new GoodsAttrInfo();
						itemVal.setId(valueIsEqualsNull(itemValObj, "id") ? 0
								: itemValObj.getInt("id"));
						itemVal.setName((valueIsEqualsNull(itemValObj,
								"attributeValue") ? "" : itemValObj.getString("attributeValue")));
						infoVals.add(itemVal);
					}
					item.setValues(infoVals);
					info.add(item);

				}
				resultInfo.setResultObject(info);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses the shopping cart from obj.cartList into CartInfo beans.
	 */
	public static ConnResult<List<CartInfo>> jsonParseCartList(String info) {
		if (StringUtil.isNull(info))
			return null;
		ConnResult<List<CartInfo>> resultInfo = null;
		try {
			resultInfo = new ConnResult<List<CartInfo>>();
			JSONObject obj = new JSONObject(info);

			boolean isSuccess = obj.getBoolean("success");
			resultInfo.setResultCode(isSuccess);
			resultInfo.setMessage(obj.getString("msg"));

			if (isSuccess) {
				List<CartInfo> dataList = new ArrayList<CartInfo>();
				JSONArray dataArr = obj.getJSONObject("obj").getJSONArray(
						"cartList");

				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject dataObj = dataArr.getJSONObject(i);

					CartInfo data = new CartInfo();
					data.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
							.getInt("id"));
					data.setGoodId(valueIsEqualsNull(dataObj, "goodId") ? 0
							: dataObj.getInt("goodId"));
					data.setSpectificationId(valueIsEqualsNull(dataObj,
							"spectificationId") ? 0 : dataObj
							.getInt("spectificationId"));
					// goodPrice is narrowed from double to float.
					data.setGoodPrice(valueIsEqualsNull(dataObj, "goodPrice") ? 0
							: (float) dataObj.getDouble("goodPrice"));
					data.setAmount(valueIsEqualsNull(dataObj, "amount") ? 0
							: dataObj.getInt("amount"));
					data.setGoodsState(valueIsEqualsNull(dataObj, "goodsState") ? 0
							: dataObj.getInt("goodsState"));
					data.setMemo(valueIsEqualsNull(dataObj, "memo") ? ""
							: dataObj.getString("memo"));
					data.setGoodsName(valueIsEqualsNull(dataObj, "goodsName") ? ""
							: dataObj.getString("goodsName"));
					data.setGoodsLogoUrl(valueIsEqualsNull(dataObj,
							"goodsLogoUrl") ? "" : dataObj
							.getString("goodsLogoUrl"));
					// disable starts from the server value, then state -1 forces it to true and
					// other states leave it as it is. Example: disable false with state -1 ends
					// true, and disable true with state 1 stays true.
					data.setDisable(valueIsEqualsNull(dataObj, "disable") ? false
							: dataObj.getBoolean("disable"));
					if (!valueIsEqualsNull(dataObj, "state")) {
						if (dataObj.getInt("state") == -1)
							data.setDisable(true);
					}

					dataList.add(data);

				}
				resultInfo.setResultObject(dataList);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses the two web page URLs, aboutUs and useHelp, into WebViewUrlInfo.
	 */
	public static ConnResult<WebViewUrlInfo> jsonParseWebviewUrlList(
			String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<WebViewUrlInfo> resultInfo = null;
		try {
			resultInfo = new ConnResult<WebViewUrlInfo>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				JSONObject jsonObj = obj.getJSONObject("obj");
				WebViewUrlInfo info = new WebViewUrlInfo();

				info.setAboutUs(valueIsEqualsNull(jsonObj, "aboutUs") ? ""
						: jsonObj.getString("aboutUs"));
				info.setUseHelp(valueIsEqualsNull(jsonObj, "useHelp") ? ""
						: jsonObj.getString("useHelp"));
				resultInfo.setResultObject(info);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses an order detail whose address and goods parts are each optional and attached only
	 * when their key exists.
	 */
	public static ConnResult<OrderDetailInfo> jsonParseOrderDetail(String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<OrderDetailInfo> resultInfo = null;
		try {

			resultInfo = new ConnResult<OrderDetailInfo>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				JSONObject jsonObj = obj.getJSONObject("obj");
				OrderDetailInfo info = new OrderDetailInfo();
				// Created up front but attached only inside the addressId branch, so an order
				// without that key has no address info.
				AddressInfo address = new AddressInfo();
				List<GoodsInfo> goods = new ArrayList<GoodsInfo>();
				if (jsonObj.has("addressId")) {
					address.setId(valueIsEqualsNull(jsonObj, "addressId") ? 0
							: jsonObj.getInt("addressId"));
					address.setAddress(valueIsEqualsNull(jsonObj, "address") ? ""
							: jsonObj.getString("address"));
					address.setReceiverName(valueIsEqualsNull(jsonObj,
							"recipientsName") ? "" : jsonObj
							.getString("recipientsName"));
					address.setReceiverPhoneNum(valueIsEqualsNull(jsonObj,
							"recipientsPhone") ? "" : jsonObj
							.getString("recipientsPhone"));
					address.setPostCode(valueIsEqualsNull(jsonObj, "postCode") ? ""
							: jsonObj.getString("postCode"));
					info.setAddressInfo(address);
				}

				if (jsonObj.has("goods")) {
					JSONArray goodsArr = jsonObj.getJSONArray("goods");
					for (int i = 0; i < goodsArr.length(); i++) {

						JSONObject goodsInfo = goodsArr.getJSONObject(i);

						// A goods entry needs an id key to be kept, while the bean stores goodId
						// as its goods id.
						if (goodsInfo.has("id")) {
							GoodsInfo goodsDetail = new GoodsInfo();
							goodsDetail.setGoodsId(valueIsEqualsNull(goodsInfo,
									"goodId") ? 0 : goodsInfo.getInt("goodId"));
							goodsDetail
									.setGoodsName(valueIsEqualsNull(goodsInfo,
											"goodName") ? "" : goodsInfo
											.getString("goodName"));
							goodsDetail.setGoodsAmout(valueIsEqualsNull(
									goodsInfo, "amount") ? 0
									: goodsInfo.getInt("amount"));
							goodsDetail.setTotalPrice(valueIsEqualsNull(
									goodsInfo, "totalPrice") ? 0.0 : goodsInfo
									.getDouble("totalPrice"));
							goodsDetail.setImgUrl(valueIsEqualsNull(goodsInfo,
									"memo") ? "" : goodsInfo.getString("memo"));
							goods.add(goodsDetail);
						}

					}
					// When goods is absent, the goods list stays unset rather than empty.
					info.setGoodsInfo(goods);
				}
				resultInfo.setResultObject(info);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses delivery tracking steps from obj.steps. Steps without acceptTime are skipped, and
	 * each kept step has its time and remark.
	 */
	public static ConnResult<List<DeliveryInfo>> jsonParseDelivery(
			String response) {

		if (StringUtil.isNull(response))
			return null;
		ConnResult<List<DeliveryInfo>> resultInfo = null;
		try {
			resultInfo = new ConnResult<List<DeliveryInfo>>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				JSONObject dataObj = obj.getJSONObject("obj");
				List<DeliveryInfo> list = new ArrayList<DeliveryInfo>();
				JSONArray objList = dataObj.getJSONArray("steps");

				for (int i = 0; i < objList.length(); i++) {
					JSONObject jsonObj = objList.getJSONObject(i);

					if (jsonObj.has("acceptTime")) {
						DeliveryInfo deliveryInfo = new DeliveryInfo();

						deliveryInfo.setAcceptTime(valueIsEqualsNull(jsonObj,
								"acceptTime") ? "" : jsonObj
								.getString("acceptTime"));
						deliveryInfo.setRemark(valueIsEqualsNull(jsonObj,
								"remark") ? "" : jsonObj.getString("remark"));
						list.add(deliveryInfo);
					}
				}
				resultInfo.setResultObject(list);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses the order-building preview: an optional default address, a discount text, totals from
	 * buildOrder and an optional cart list.
	 */
	public static ConnResult<BuildOrderInfo> jsonParseBuildOrder(String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<BuildOrderInfo> resultInfo = null;
		try {
			resultInfo = new ConnResult<BuildOrderInfo>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				BuildOrderInfo info = new BuildOrderInfo();

				JSONObject resultObj = obj.getJSONObject("obj");

				// The key is spelled defAddres. When it is null, no default address is set.
				if (!valueIsEqualsNull(resultObj, "defAddres")) {
					JSONObject addrObj = resultObj.getJSONObject("defAddres");
					AddressInfo addressInfo = new AddressInfo();
					addressInfo
							.setId(valueIsEqualsNull(addrObj, "id") ? 0
									: addrObj.getInt("id"));
					addressInfo.setReceiverName(valueIsEqualsNull(addrObj,
							"recName") ? "" : addrObj.getString("recName"));
					addressInfo.setReceiverPhoneNum(valueIsEqualsNull(addrObj,
							"recPhone") ? "" : addrObj.getString("recPhone"));
					addressInfo.setProvince(valueIsEqualsNull(addrObj,
							"province") ? "" : addrObj.getString("province"));
					addressInfo.setCity(valueIsEqualsNull(addrObj, "city") ? ""
							: addrObj.getString("city"));
					addressInfo.setCounty(valueIsEqualsNull(addrObj, "district") ? ""
							: addrObj.getString("district"));
					addressInfo.setAddress(valueIsEqualsNull(addrObj,
							"detailAddress") ? "" : addrObj
							.getString("detailAddress"));
					addressInfo.setLinkedAddress(valueIsEqualsNull(addrObj,
							"linkedAddress") ? "" : addrObj
							.getString("linkedAddress"));
					addressInfo.setDefaultAddress(valueIsEqualsNull(addrObj,
							"defFlag") ? 0 : addrObj.getInt("defFlag"));
					info.setDefaultAddr(addressInfo);
				}
				info.setDisCountShow(valueIsEqualsNull(resultObj, "disCountShow") ? ""
						: resultObj.getString("disCountShow"));
				// buildOrder is required. totalCost is narrowed to float and carriages is read as
				// an int.
				JSONObject buildOrder = resultObj.getJSONObject("buildOrder");
				info.setTotalCost(valueIsEqualsNull(buildOrder, "totalCost") ? 0
						: (float) buildOrder.getDouble("totalCost"));
				info.setCarriages(valueIsEqualsNull(buildOrder, "carriages") ? 0
						: buildOrder.getInt("carriages"));

				// Cart items here use the same keys as jsonParseCartList but skip its state -1
				// override, so disable is exactly the server's value.
				if (!valueIsEqualsNull(resultObj, "cartList")) {

					List<CartInfo> dataList = new ArrayList<CartInfo>();
					JSONArray dataArr = resultObj.getJSONArray("cartList");

					for (int i = 0; i < dataArr.length(); i++) {
						JSONObject dataObj = dataArr.getJSONObject(i);

						CartInfo data = new CartInfo();
						data.setId(valueIsEqualsNull(dataObj, "id") ? 0
								: dataObj.getInt("id"));
						data.setGoodId(valueIsEqualsNull(dataObj, "goodId") ? 0
								: dataObj.getInt("goodId"));
						data.setSpectificationId(valueIsEqualsNull(dataObj,
								"spectificationId") ? 0 : dataObj
								.getInt("spectificationId"));
						data.setGoodPrice(valueIsEqualsNull(dataObj,
								"goodPrice") ? 0
								: (float) dataObj.getDouble("goodPrice"));
						data.setAmount(valueIsEqualsNull(dataObj, "amount") ? 0
								: dataObj.getInt("amount"));
						data.setGoodsState(valueIsEqualsNull(dataObj,
								"goodsState") ? 0 : dataObj.getInt("goodsState"));
						data.setMemo(valueIsEqualsNull(dataObj, "memo") ? ""
								: dataObj.getString("memo"));
						data.setGoodsName(valueIsEqualsNull(dataObj, "goodsName") ? ""
								: dataObj.getString("goodsName"));
						data.setGoodsLogoUrl(valueIsEqualsNull(dataObj,
								"goodsLogoUrl") ? "" : dataObj
								.getString("goodsLogoUrl"));
						data.setDisable(valueIsEqualsNull(dataObj, "disable") ? false
								: dataObj.getBoolean("disable"));

						dataList.add(data);

					}
					info.setCartList(dataList);
				}
				resultInfo.setResultObject(info);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses postage data: postage and noPostageNum, both ints that default to 0.
	 */
	public static ConnResult<PostageInfo> jsonParseGetPostage(String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<PostageInfo> resultInfo = null;
		try {
			resultInfo = new ConnResult<PostageInfo>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {

				PostageInfo info = new PostageInfo();
				JSONObject resultObj = obj.getJSONObject("obj");

				info.setPostage(valueIsEqualsNull(resultObj, "postage") ? 0
						: resultObj.getInt("postage"));
				info.setNoPostageNum(valueIsEqualsNull(resultObj,
						"noPostageNum") ? 0 : resultObj.getInt("noPostageNum"));
				resultInfo.setResultObject(info);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * obj is a bare integer here. It is read with getInt, with no guard, and returned as the
	 * result object.
	 */
	public static ConnResult<Integer> jsonParseSaveOrder(String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<Integer> resultInfo = null;
		try {
			resultInfo = new ConnResult<Integer>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				int resultObj = obj.getInt("obj");
				resultInfo.setResultObject(resultObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses the pay-order reply into MobileBuildOrder with order id, number, name, description,
	 * price text, tn and an optional payment token.
	 */
	public static ConnResult<MobileBuildOrder> jsonParsePayOrder(String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<MobileBuildOrder> resultInfo = null;
		try {
			resultInfo = new ConnResult<MobileBuildOrder>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				MobileBuildOrder info = new MobileBuildOrder();
				JSONObject resultObj = obj.getJSONObject("obj");
				info.setOrderId(valueIsEqualsNull(resultObj, "orderId") ? 0
						: resultObj.getInt("orderId"));
				info.setOrderNo(valueIsEqualsNull(resultObj, "orderNo") ? ""
						: resultObj.getString("orderNo"));
				info.setName(valueIsEqualsNull(resultObj, "name") ? ""
						: resultObj.getString("name"));
				info.setDesc(valueIsEqualsNull(resultObj, "desc") ? ""
						: resultObj.getString("desc"));
				info.setPrice(valueIsEqualsNull(resultObj, "price") ? ""
						: resultObj.getString("price"));
				info.setTn(valueIsEqualsNull(resultObj, "tn") ? ""
						: resultObj.getString("tn"));

				// The token block is built only when payToken is not null, and its keys are
				// renamed: appId to appid, nonceStr to noncestr, paySign to sign, partnerId to
				// partnerid and packageStr to prepayid.
				if (!valueIsEqualsNull(resultObj, "payToken")) {
					JSONObject wx = resultObj.getJSONObject("payToken");
					WxPayResult wxRes = new WxPayResult();
					wxRes.setAppid(valueIsEqualsNull(wx, "appId") ? ""
							: wx.getString("appId"));
					wxRes.setTimestamp(valueIsEqualsNull(wx, "timestamp") ? ""
							: wx.getString("timestamp"));
					wxRes.setNoncestr(valueIsEqualsNull(wx, "nonceStr") ? ""
							: wx.getString("nonceStr"));
					// The package value is a fixed string and is not read from the reply.
					wxRes.setPackages("Sign=WXPay");
					wxRes.setSign(valueIsEqualsNull(wx, "paySign") ? ""
							: wx.getString("paySign"));
					wxRes.setPartnerid(valueIsEqualsNull(wx, "partnerId") ? ""
							: wx.getString("partnerId"));
					wxRes.setPrepayid(valueIsEqualsNull(wx, "packageStr") ? ""
							: wx.getString("packageStr"));
					info.setWxResult(wxRes);
				}
				resultInfo.setResultObject(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses version-update data, keeping every field as a string, versionNo included.
	 */
	public static ConnResult<VersionUpdateInfo> jsonParseVersionUpdate(
			String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<VersionUpdateInfo> resultInfo = null;
		try {
			resultInfo = new ConnResult<VersionUpdateInfo>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				JSONObject dataObj = obj.getJSONObject("obj");
				VersionUpdateInfo versionInfo = new VersionUpdateInfo();
				versionInfo
						.setVersionNo(valueIsEqualsNull(dataObj, "versionNo") ? ""
								: dataObj.getString("versionNo"));
				versionInfo
						.setDownloadUrl(valueIsEqualsNull(dataObj, "downloadUrl") ? ""
								: dataObj.getString("downloadUrl"));
				versionInfo.setFileId(valueIsEqualsNull(dataObj, "fileId") ? ""
						: dataObj.getString("fileId"));
				versionInfo
						.setUploadTime(valueIsEqualsNull(dataObj, "uploadTime") ? ""
								: dataObj.getString("uploadTime"));
				versionInfo
						.setUpdateContent(valueIsEqualsNull(dataObj, "updateContent") ? ""
								: dataObj.getString("updateContent"));
				resultInfo.setResultObject(versionInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses a third-party login reply. On success it fills the same profile fields as
	 * jsonParseLoginInfo, but reads obj directly as an object instead of reparsing its text.
	 */
	public static ConnResult<UserInfo> jsonParseThirdLogin(String response) {
		if (StringUtil.isNull(response))
			return null;
		ConnResult<UserInfo> resultInfo = null;
		try {
			resultInfo = new ConnResult<UserInfo>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				UserInfo user = new UserInfo();

				JSONObject dataObj = obj.getJSONObject("obj");
				user.setId(valueIsEqualsNull(dataObj, "id") ? 0 : dataObj
						.getInt("id"));
				user.setPicUrl(valueIsEqualsNull(dataObj, "picUrl") ? ""
						: dataObj.getString("picUrl"));
				user.setName(valueIsEqualsNull(dataObj, "loginName") ? ""
						: dataObj.getString("loginName"));
				user.setMenberName(valueIsEqualsNull(dataObj, "memberName") ? ""
						: dataObj.getString("memberName"));
				user.setRole(valueIsEqualsNull(dataObj, "gradeName") ? "" : dataObj
						.getString("gradeName"));
				user.setPhoneNum(valueIsEqualsNull(dataObj, "telephone") ? ""
						: dataObj.getString("telephone"));
				user.setSex(valueIsEqualsNull(dataObj, "sex") ? "" : dataObj
						.getString("sex"));
				user.setBirthDay(valueIsEqualsNull(dataObj, "birthday") ? ""
						: dataObj.getString("birthday"));
				resultInfo.setResultObject(user);
			} else {
				// On failure obj is read as a boolean and copied into notRegister on an otherwise
				// empty UserInfo. An obj that is not a boolean throws and leaves no result object.
				UserInfo user = new UserInfo();
				user.setNotRegister(obj.getBoolean("obj"));
				resultInfo.setResultObject(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultInfo;
	}

	/***
	 * 商品定制类型
	 * 
	 * @param response
	 * @return
	 */
	public static ConnResult<List<GoodsCustomType>> jsonParseGoodsCustomInfo(
			String response) {
		// Builds the custom-type choices for a product. It tests obj for null instead of checking
		// success, so a payload is parsed even when success is false.
		if (StringUtil.isNull(response))
			return null;
		ConnResult<List<GoodsCustomType>> resultInfo = null;
		try {
			resultInfo = new ConnResult<List<GoodsCustomType>>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (!valueIsEqualsNull(obj, "obj")) {
				JSONObject objJson = obj.getJSONObject("obj");
				List<GoodsCustomType> results = new ArrayList<GoodsCustomType>();
				// When cusType is null, the result is an empty list and valueVoList is never read.
				if (!valueIsEqualsNull(objJson, "cusType")) {
					{
						// The first group is synthetic: a fixed label whose children are the
						// attribute names of the cusType entries.
						GoodsCustomType cus = new GoodsCustomType();
						cus.setName("定制类型");
						JSONArray arr = objJson.getJSONArray("cusType");
						List<GoodsCustomType> items = new ArrayList<GoodsCustomType>();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject itemObj = arr.getJSONObject(i);
							GoodsCustomType item = new GoodsCustomType();
							item.setName(valueIsEqualsNull(itemObj,
									"attributeName") ? "" : itemObj
									.getString("attributeName"));
							items.add(item);
						}
						cus.setSubs(items);
						results.add(cus);
					}
					{
						// Each valueVoList entry becomes one more group, named by its
						// attributeName, with its values as children. Example: cusType [a, b] and
						// one valueVoList entry X with values v1 and v2 give [label{a, b}, X{v1,
						// v2}].
						JSONArray arrAttr = objJson.getJSONArray("valueVoList");
						for (int i = 0; i < arrAttr.length(); i++) {
							JSONObject itemObj = arrAttr.getJSONObject(i);
							GoodsCustomType item = new GoodsCustomType();
							item.setName(valueIsEqualsNull(itemObj,
									"attributeName") ? "" : itemObj
									.getString("attributeName"));
							JSONArray arrs = itemObj.getJSONArray("values");
							List<GoodsCustomType> itemsAttr = new ArrayList<GoodsCustomType>();
							for (int j = 0; j < arrs.length(); j++) {
								JSONObject itemObjAttr = arrs
										.getJSONObject(j);
								GoodsCustomType itemAttr = new GoodsCustomType();
								itemAttr.setName(valueIsEqualsNull(itemObjAttr,
										"attributeValue") ? ""
										: itemObjAttr
												.getString("attributeValue"));
								itemsAttr.add(itemAttr);
							}
							item.setSubs(itemsAttr);
							results.add(item);
						}
					}
				}
				resultInfo.setResultObject(results);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * Parses an advertisement into AdvertiseInfo with pic, adUrl and type, which default to empty
	 * strings and 0.
	 */
	public static ConnResult<AdvertiseInfo> jsonParseAdverInfo(String response) {

		if (StringUtil.isNull(response))
			return null;
		ConnResult<AdvertiseInfo> resultInfo = null;
		try {
			resultInfo = new ConnResult<AdvertiseInfo>();
			JSONObject obj = new JSONObject(response);
			boolean result = obj.getBoolean("success");
			resultInfo.setResultCode(result);
			resultInfo.setMessage(obj.getString("msg"));
			if (result) {
				JSONObject dataObj = obj.getJSONObject("obj");
				AdvertiseInfo advertiseInfo = new AdvertiseInfo();
				advertiseInfo.setPic(valueIsEqualsNull(dataObj, "pic") ? ""
						: dataObj.getString("pic"));
				advertiseInfo.setAdUrl(valueIsEqualsNull(dataObj, "adUrl") ? ""
						: dataObj.getString("adUrl"));
				advertiseInfo.setType(valueIsEqualsNull(dataObj, "type") ? 0
						: dataObj.getInt("type"));
				resultInfo.setResultObject(advertiseInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultInfo;
	}
}
