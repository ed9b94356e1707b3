/*
 * Holds the server's base address and the relative REST paths the app calls, and joins them into
 * full request URLs. getUrl prefixes a path with ROOT_URL, and getParamsUrl does the same while
 * also appending a query string built from a map. The path constants are meant to be passed to
 * these methods, while ALIPAY_NOTIFY and SHARE_LOGO are already full URLs.
 */
package com.obdavel.shop.network;

import java.util.Map;
import java.util.Set;

public class UrlUtil {
    public static final String Tag = "UrlUtil";
    public static final String BASE_URL = "http://app.shop.example:9090/";
    /**
     * Every URL from getUrl and getParamsUrl starts with this prefix. It has no trailing slash, so
     * each path constant below begins with one. For example, "/cart/cartsList" gives BASE_URL +
     * "connector/restful/cart/cartsList".
     */
    private static final String ROOT_URL = BASE_URL + "connector/restful";
    public static final String WEBVIEWURL_LIST = "/url/urlList";
    public static final String SEND_CODE = "/interMember/generalVerification";
    public static final String USER_REGIST = "/interMember/registMember";
    public static final String FIND_PSW = "/interMember/findPsw";
    public static final String ACTION_RECORD = "/action/addRecord";
    public static final String USER_LOGIN = "/interMember/login";
    public static final String GOODS_CUSTOM_TYPE = "/custom/selectCustom";
    public static final String ADD_CUSTOMORDER = "/order/saveCustomOrder";
    public static final String INHERIT_NEED_PERNTICE = "/inheritorLeave/saveApprentice";
    public static final String INHERIT_SIGN_UP = "/inheritorLeave/saveSignup";
    public static final String THIRDLOGIN = "/interMember/thirdLogin";
    public static final String THIRDLOGINREGIEST = "/interMember/thirdRegistMember";
    public static final String VERSIONUPDATE = "/url/selectLatestVersion";
    public final static String HOME_BANNER = "/intangibleNews/getBanners";
    public final static String HOME_ARTICLE = "/intangibleNews/getNews";
    public final static String FY_WALK_IN = "/intangibleNews/getNewsSecondPage";
    public final static String FY_SHOW_LIST = "/intangibleNews/fyview";
    public final static String FY_COLLECT = "/goodsInfo/getGoodsForCollect";
    public final static String GOODS_SEARCH = "/goodsInfo/filterGoodsInfo";
    /**
     * Unlike most entries, this is a complete address built from BASE_URL rather than a path to
     * pass to getUrl, and it is not final.
     */
    public static String SHARE_LOGO = BASE_URL + "connector/cjfy_icon.png";
    public static final String ADVERTISEMENTREQUEST = "/url/getAdStart";
    public static final String GET_TEACHER_LIST ="/inheritorLeave/getTeaList";
    public final static String GOODS_CATE = "/goodscategory/getAllGoodsCategory";
    public final static String GOODS_CATE_AREA = "/goodscategory/getGoodsCategoryForArea";
    public final static String GOODS_FILTER = "/goodsInfo/attributes";
    public final static String GOODS_DETAIL = "/goodsInfo/getGoodsInfoById";
    public final static String GOODS_ADD_CART = "/cart/addToCart";
    public final static String GOODS_FAV = "/interMember/addCollection";
    public final static String CART_LIST = "/cart/cartsList";
    public final static String CART_UPDATE_AMOUNT = "/cart/updateAmount";
    public final static String CART_DELETE = "/cart/delCart";
    public final static String BUILD_ORDER ="/cart/getSettleCarts";
    public final static String GET_POSTAGE = "/order/getpostage";
    public static final String ADD_ORDER = "/order/saveOrder";
    public static final String ADDRESSLIST = "/address/getAllAddress";
    public static final String DELETEADDRESS = "/address/deleAddress";
    public static final String PAY_ORDER = "/pay/buildPayOrder";
    /**
     * Resolved through getUrl during class initialization, so it holds a full URL. This works
     * because ROOT_URL is a compile-time constant declared above. AliPayUtil sends this value as
     * the notify_url field of its order info.
     */
    public static final String ALIPAY_NOTIFY = getUrl("/pay/alipaynotify");
    public static final String GETORDERS ="/order/getOrders";
    /**
     * CONFIRM_RECIVE and CANCEL_ORDER name the same path, so both actions are sent to one
     * endpoint.
     */
    public static final String CONFIRM_RECIVE = "/order/dropOrder";
    public static final String CANCEL_ORDER = "/order/dropOrder";
    public static final String ORDER_DELETE = "/order/deleteById";
    public static final String NEW_INHERITORS = "/inheritorInfo/getNewInheritors";
    public static final String FY_ARTICLE_LIST = "/intangibleNews/getNewsList";
    public static final String FY_ORDER_PROCESS = "/inheritorLeave/saveOrder";
    public static final String NOTICE_LIST = "/announcement/getAnnouncementList";
    public static final String FY_INHERITOR_CATEGORY = "/goodscategory/getFirstCate";
    public static final String FY_INHERITOR_LIST = "/inheritorInfo/getInheritorInfoByCategoryId";
    public static final String INHERITOR_DETAIL = "/inheritorInfo/selectByPrimaryKey";
    public static final String INHERITOR_APPLY_SKILL_TYPE = "/inheritorInfo/inheritorApply";
    public static final String PROJECT_APPLY_SKILL_TYPE = "/inheritorProject/projectApply";
    public static final String INHERITOR_APPLY = "/inheritorInfo/saveApply";
    public static final String PROJECT_APPLY = "/inheritorProject/saveProject";
    public static final String PUSH_MESSAGE = "/interMember/updatePush";
    public static final String INHERITOR_NAME_QUERY = "/inheritorInfo/getQualityByName";
    public static final String INHERITOR_ID_NO_QUERY = "/inheritorInfo/getStateByIdNo";
    public static final String PROJECT_STATE_QUERY = "/inheritorProject/getByProjectName";
    public static final String IMAGEUPLOAD = "/upload/cropImageUpload";
    public static final String GETUSERINFO = "/interMember/getMemberInfo";
    public static final String UPDATEUSERINFO = "/interMember/updateMemberInfo";
    public static final String CREATIVE_COLLECT_MEMBER_REPORT = "/inheritorLeave/replyNews";
    public static final String ORDERDETAIL ="/order/selectById";
    public static final String COMMENTORDER = "/order/saveOrderReview";
    public static final String DELIVERYLIST_REQUEST = "/order/getTraceInfo";
    public static final String CHANGEPSW = "/interMember/modifyPsw";
    public static final String SUGGESTIONFEEDBACK = "/interMember/saveMemFeedBack";
    public static final String ADDNEWADDRESS = "/address/upOrSave";
    public static final String REFUNDREQUEST = "/order/returnApply";
    public static final String COMMENTGOODS = "/goodsInfo/insertGoodsAppraise";
    public static final String NEWS_ADD_ZAN = "/intangibleNews/thumbUpArticle";
    public static final String NEWS_ZAN_STATE = "/intangibleNews/getThumbUpState";
    public static final String NEWS_ADD_COMMENT = "/intangibleNews/sendArticleReview";
    public static final String COLLECTION = "/interMember/memberCollection";
    public static final String DELETE_COLLECTION = "/interMember/deleteCol";

    public static final String CHAR_SET = "UTF-8";

    /**
     * Builds ROOT_URL + url + a query string, putting "?" before the first pair and "&" before
     * each later one. Pairs follow the map's iteration order, so a HashMap gives no fixed order.
     * Keys and values are appended as given, and StringBuffer.append(Object) turns each value into
     * text, so a null value becomes "null". For example, url "/order/getOrders" with {page=1,
     * size=10} yields ROOT_URL + "/order/getOrders?page=1&size=10". A null or empty map yields
     * ROOT_URL + url with no "?".
     */
    public static String getParamsUrl(String url, Map<String, Object> params) {
        StringBuffer outStr = new StringBuffer();

        if (params != null) {
            Set<String> keys = params.keySet();
            int i = 0;
            for (String key : keys) {
                if (i == 0) {
                    outStr.append("?");
                } else {
                    outStr.append("&");
                }

                outStr.append(key);
                outStr.append("=");
                outStr.append(params.get(key));

                i++;
            }
        }

        // Uses the same ROOT_URL prefix as getUrl, so getParamsUrl(url, null) equals getUrl(url).
        return String.format("%s%s%s", ROOT_URL, url, outStr.toString());
    }

    /**
     * Does not check url, and String.format writes a null path as the text "null".
     */
    public static String getUrl(String url) {
        return String.format("%s%s", ROOT_URL, url);
    }

}
