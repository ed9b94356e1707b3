package com.obdavel.shop.base;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdavel.shop.activity.culture.identification.IdentificationActivity;
import com.obdavel.shop.activity.culture.identification.inheritor.InheritorApplyActivity;
import com.obdavel.shop.activity.culture.identification.inheritor.InheritorQueryActivity;
import com.obdavel.shop.activity.culture.identification.inherlist.InheritorListActivity;
import com.obdavel.shop.activity.culture.identification.project.ProjectApplyActivity;
import com.obdavel.shop.activity.culture.identification.project.ProjectQueryActivity;
import com.obdavel.shop.activity.culture.inherit.FyInheritActivity;
import com.obdavel.shop.activity.culture.inherit.INeedPernticeActivity;
import com.obdavel.shop.activity.culture.inherit.INeedTeacherActivity;
import com.obdavel.shop.activity.culture.inherit.train.InheritTrainActivity;
import com.obdavel.shop.activity.culture.news.ArticleListActivity;
import com.obdavel.shop.activity.culture.news.FydynamicActivity;
import com.obdavel.shop.activity.culture.news.NewsWebActivity;
import com.obdavel.shop.activity.culture.show.FYShowActivity;
import com.obdavel.shop.activity.culture.space.CreativeSpaceActivity;
import com.obdavel.shop.activity.culture.space.MemReportActivity;
import com.obdavel.shop.activity.culture.walkIn.FYWalkInActivity;
import com.obdavel.shop.activity.goods.FYCollectionActcvity;
import com.obdavel.shop.activity.goods.GoodsCustomActivity;
import com.obdavel.shop.activity.goods.GoodsDetailActivity;
import com.obdavel.shop.activity.goods.GoodsSearchActivity;
import com.obdavel.shop.activity.main.BindingPhoneActivity;
import com.obdavel.shop.activity.main.FindPsdActivity;
import com.obdavel.shop.activity.main.LoginActivity;
import com.obdavel.shop.activity.main.RegistActivity;
import com.obdavel.shop.activity.main.WelcomeActivity;
import com.obdavel.shop.activity.mine.AccountSecurityActivity;
import com.obdavel.shop.activity.mine.AddNewAddressActivity;
import com.obdavel.shop.activity.mine.DeliveryAddressActivity;
import com.obdavel.shop.activity.mine.MyAccountActivity;
import com.obdavel.shop.activity.mine.MyFavoritesActivity;
import com.obdavel.shop.activity.mine.NotificationNewsActivity;
import com.obdavel.shop.activity.mine.SuggestionFeedbackActivity;
import com.obdavel.shop.activity.mine.SystemSettingActivity;
import com.obdavel.shop.activity.mine.myorder.CancelOrderActivity;
import com.obdavel.shop.activity.mine.myorder.CommentGoodsActivity;
import com.obdavel.shop.activity.mine.myorder.CommentOrderActivity;
import com.obdavel.shop.activity.mine.myorder.LookDeliveryDetailActivity;
import com.obdavel.shop.activity.mine.myorder.MyOrderActivity;
import com.obdavel.shop.activity.mine.myorder.OrderDetailActivity;
import com.obdavel.shop.activity.mine.systemset.ChangeMemberNameActivity;
import com.obdavel.shop.activity.order.cart.CartActivity;
import com.obdavel.shop.activity.order.goodsorder.BuildOrderActivity;
import com.obdavel.shop.activity.order.intangorder.IntangOrderActivity;
import com.obdavel.shop.activity.pay.SelectPayTypeActivity;
import com.obdavel.shop.app.AppManager;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.Files;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.fragement.CultureFragment;
import com.obdavel.shop.fragement.MainFragment;
import com.obdavel.shop.fragement.ShopFragment;
import com.obdavel.shop.network.HttpUtil;
import com.obdavel.shop.network.JsonParseUtil;
import com.obdavel.shop.network.UrlUtil;
import com.obdavel.shop.utils.DebugLog;
import com.obdavel.shop.utils.NetUtil;
import com.obdavel.shop.utils.SerializableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 描述: 系统的核心服务，继承于Service，管理着所有的Activity和网络交互
 * <p>
 */
public class MainService extends Service implements Runnable {
	/**
	 * Log tag passed to DebugLog for the service's lifecycle messages.
	 */
	protected static String Tag = "MainService";
	/**
	 * Loop flag for the worker thread. onStart sets it true and onDestroy sets it false. After
	 * that, run() returns once the current task or one-second sleep has ended.
	 */
	public static boolean isrun = false;
	/**
	 * Pending requests, oldest first. newTask appends on the caller's thread, and the worker reads
	 * and removes entries on its own thread, so the list is synchronized. A task stays at index 0
	 * while its request runs and is removed just before its result is posted.
	 */
	private static List<Task> allTask = Collections.synchronizedList(new ArrayList<Task>());
	/** The one worker thread; a further start command while it lives starts no second one. */
	private static Thread worker;

	/**
	 * Binding isn't supported. The service is driven only through start commands and the static
	 * methods below.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** 将创建的Activity加入到MainService中 */
	public static void addActivity(BaseActivity baseAct) {
		AppManager.getAppManager().addActivity(baseAct);
	}
	/** 将创建的Fragment加入到MainService中 */
	public static void addFragment(BaseFragment baseFrag) {
		AppManager.getAppManager().addFragment(baseFrag);
	}

	/** 将关闭的Activity从MainService中移除 */
	public static void removeActivity(BaseActivity baseAct) {
		AppManager.getAppManager().finishActivity(baseAct);
	}
	/** 将关闭的Fragment从MainService中移除 */
	public static void removeFragment(BaseFragment baseFrag) {
		AppManager.getAppManager().finishFragment(baseFrag);
	}

	/** 创建任务 */
	public static void newTask(Task task) {
		allTask.add(task);
	}

	/** Service创建时，执行的方法 */
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("服务创建成功");
		DebugLog.i(Tag, "Service is created");
	}

	/** Service结束时，执行的方法 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isrun = false;
		DebugLog.i(Tag, "Service is destroyed");
	}

	/** Service开始时，执行的方法 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Must be set before the thread starts, or run() would read false and return immediately.
		isrun = true;
		DebugLog.i(Tag, "Service is started");
		// The worker runs off the main thread because doTask makes blocking network calls.
		if (worker == null || !worker.isAlive()) {
			worker = new Thread(this);
			worker.start();// 启动线程
		}
	}

	// 线程的主逻辑
	public void run() {
		Task mTask;
		while (isrun) {
			if (allTask.size() > 0) {
				mTask = allTask.get(0);
				doTask(mTask);
			} else {
				try {
					// An interrupt only cuts the wait short; the loop then checks isrun and the
					// list again.
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}

		}

	}

	/** 执行任务，根据任务的ID，从相应的网络地址获取数据 */
	private void doTask(Task mTask) {
		Message message = handler.obtainMessage();
		message.what = mTask.getTaskID();
		Bundle bundle = new Bundle();
		// The request parameters travel back with the reply so the receiver can match it to what
		// it asked for.
		bundle.putSerializable("param", new SerializableMap(
				mTask.getTaskParam()));
		message.setData(bundle);
		// Connectivity is checked once per task, before any request. Without a connection no
		// request is made.
		if (NetUtil.isNetworkConnected(this)) {
		// The ID picks the endpoint and the parser here, and the receiving screen in the handler.
		// Several IDs share an endpoint, for example 3 and 6, 12 and 27, 18 and 88, 37 and 38, 44
		// and 54, 52 and 53, 57 and 77. They are kept apart because the handler sends each to a
		// different screen. An ID with no case here leaves obj null but is still removed and sent.
		switch (mTask.getTaskID()) {
		case 1:
			 message.obj = JsonParseUtil.jsonParseLoginInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/login", mTask.getTaskParam()
					)));
			break;
		case 2:
			message.obj = JsonParseUtil.jsonParseRegistInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/registMember", mTask.getTaskParam()
					)));
			break;
		case 3:
			message.obj = JsonParseUtil.jsonParseSendCodeInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/generalVerification", mTask.getTaskParam()
					)));
			break;
		case 4:
			message.obj = JsonParseUtil.jsonParseFindPswInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/findPsw", mTask.getTaskParam()
					)));
			break;
		case 5:
			message.obj = JsonParseUtil.jsonParseChangePsw(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/modifyPsw", mTask.getTaskParam()
					)));
			break;
		case  6:
			message.obj = JsonParseUtil.jsonParseSendCodeInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/generalVerification", mTask.getTaskParam()
					)));
			break;
		case 7:
			message.obj = JsonParseUtil.jsonParseHomeBannerInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/intangibleNews/getBanners", mTask.getTaskParam()
					)));
			break;
		case 8:
			// Same endpoint as case 19 but a different parser and receiver.
			message.obj = JsonParseUtil.jsonParseDeleteColl(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/deleteCol", mTask.getTaskParam()
					)));
			break;
		case 9:
			message.obj = JsonParseUtil.jsonParseCollection(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/memberCollection", mTask.getTaskParam()
					)));
			break;
		case 10:
			message.obj = JsonParseUtil.jsonParseInheritorState(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorInfo/getStateByIdNo", mTask.getTaskParam()
									)));
			break;
		case 11:
			message.obj = JsonParseUtil.jsonParseInheritorName(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorInfo/getQualityByName", mTask.getTaskParam()
									)));
			break;
		case 12:
			message.obj = JsonParseUtil.jsonParseGoodsSearchInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodsInfo/filterGoodsInfo", mTask.getTaskParam()
									)));
			break;
		case 13:
			message.obj = JsonParseUtil.jsonParseFyCollectInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/goodsInfo/getGoodsForCollect", mTask.getTaskParam()
					)));
			break;
		case 14:
			message.obj = JsonParseUtil.jsonParseArticleInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/intangibleNews/getNews", mTask.getTaskParam()
					)));
			break;
		case 15:
			message.obj = JsonParseUtil.jsonParseInheritorProject(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorProject/getByProjectName",
							mTask.getTaskParam())));
			break;
		case 16:
			message.obj = JsonParseUtil.jsonParseGoodsDetailInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodsInfo/getGoodsInfoById", mTask.getTaskParam()
									)));
			break;
		case 17:
			message.obj = JsonParseUtil.jsonParseSubmitSuggestion(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/saveMemFeedBack",
							mTask.getTaskParam())));
			break;
		case 18:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/addCollection",
							mTask.getTaskParam())));
			break;
		case 19:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/deleteCol",
							mTask.getTaskParam())));
			break;
		case 20:
			message.obj = JsonParseUtil.jsonParseNewInheritors(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorInfo/getNewInheritors", mTask.getTaskParam()
									)));
			break;
		case 21:
			message.obj = JsonParseUtil.jsonParseInheritor(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorInfo/selectByPrimaryKey", mTask.getTaskParam()
									)));
			break;
		case 22:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/address/upOrSave", mTask.getTaskParam()
									)));
			break;
		case 23:
			message.obj = JsonParseUtil.jsonParseAddressList(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/address/getAllAddress", mTask.getTaskParam()
									)));
			break;
		case 24:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/address/deleAddress", mTask.getTaskParam()
									)));
			break;
		case 25:
			message.obj = JsonParseUtil.jsonParseGoodsCate(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodscategory/getAllGoodsCategory", mTask.getTaskParam()
									)));
			break;
		case 26:
			message.obj = JsonParseUtil.jsonParseGoodsCateArea(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodscategory/getGoodsCategoryForArea",
							mTask.getTaskParam())));
			break;
		case 27:
			message.obj = JsonParseUtil.jsonParseGoodsSearchInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodsInfo/filterGoodsInfo",
							mTask.getTaskParam())));
			break;
		case 28:
			message.obj = JsonParseUtil.jsonParseNoticeList(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/announcement/getAnnouncementList", mTask.getTaskParam()
									)));
			break;
		case 29:
			// Cases 29, 59, 60, 78, 83 and 85 post the task's files as multipart. The parameters
			// are still encoded into the URL.
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.httpPostWithFiles(UrlUtil.getParamsUrl(
							"/inheritorLeave/saveOrder",
							mTask.getTaskParam()), mTask.getFiles(), null));
			break;
		case 30:
			message.obj = JsonParseUtil.jsonParseArticleInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNews", mTask.getTaskParam()
									)));
			break;
		case 31:
			message.obj = JsonParseUtil.jsonParseArticleListInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNewsList", mTask.getTaskParam()
									)));
			break;
		case 32:
			message.obj = JsonParseUtil.jsonParseInherCategory(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodscategory/getFirstCate",
							mTask.getTaskParam())));
			break;
		case 33:
			message.obj = JsonParseUtil.jsonParseInherList(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorInfo/getInheritorInfoByCategoryId", mTask.getTaskParam()
									)));
			break;
		case 34:
			message.obj = JsonParseUtil.jsonParseOrderList(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/order/getOrders", mTask.getTaskParam()
					)));
			break;
		case 35:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/cart/addToCart", mTask.getTaskParam()
									)));
			break;
		case 36:
			message.obj = JsonParseUtil.jsonParseBuyNow(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/cart/addToCart", mTask.getTaskParam()
									)));
			break;
		case 37:
			message.obj = JsonParseUtil.jsonParseFilterInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodsInfo/attributes",
							mTask.getTaskParam())));
			break;
		case 38:
			message.obj = JsonParseUtil.jsonParseFilterInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodsInfo/attributes",
							mTask.getTaskParam())));
			break;
		case 39:
			message.obj = JsonParseUtil.jsonParseCartList(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/cart/cartsList", mTask.getTaskParam()
					)));
			break;
		case 40:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/cart/delCart", mTask.getTaskParam()
									)));
			break;
		case 41:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/cart/updateAmount", mTask.getTaskParam()
									)));
			break;
		case 42:
			message.obj = JsonParseUtil.jsonParseWebviewUrlList(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/url/urlList",
							mTask.getTaskParam())));
			break;
		case 43:
			message.obj = JsonParseUtil.jsonParseOrderDetail(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/order/selectById", mTask.getTaskParam())));
			break;
		case 44:
			message.obj = JsonParseUtil.jsonParseDelivery(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/order/getTraceInfo",
							mTask.getTaskParam())));
			break;
		case 45:
			message.obj = JsonParseUtil.jsonParseBuildOrder(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/cart/getSettleCarts", mTask.getTaskParam())));
			break;
		case 46:
			message.obj = JsonParseUtil.jsonParseGetPostage(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/order/getpostage", mTask.getTaskParam())));
			break;
		case 47:
			message.obj = JsonParseUtil.jsonParseSaveOrder(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/order/saveOrder", mTask.getTaskParam())));
			break;
		case 48:
			message.obj = JsonParseUtil.jsonParseShowListInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/fyview", mTask.getTaskParam())));
			break;
		case 49:
			message.obj = JsonParseUtil.jsonParseHomeBannerInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getBanners", mTask.getTaskParam())));
			break;
		case 50:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/order/deleteById", mTask.getTaskParam()
					)));
			break;
		case 51:
			message.obj = JsonParseUtil.jsonParsePayOrder(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/pay/buildPayOrder", mTask.getTaskParam())));
			break;
		case 52:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/order/dropOrder", mTask.getTaskParam())));
			break;

		case 53:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/order/dropOrder", mTask.getTaskParam())));
			break;
		case 54:
			message.obj = JsonParseUtil.jsonParseDelivery(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/order/getTraceInfo",
							mTask.getTaskParam())));
			break;
		case 55:
			message.obj = JsonParseUtil.jsonParseVersionUpdate(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/url/selectLatestVersion", mTask.getTaskParam()
					)));
			break;
		case 56:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/order/saveOrderReview",
							mTask.getTaskParam())));
			break;
		case 57:
			message.obj = JsonParseUtil.jsonParseWalkInListInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNewsSecondPage", mTask.getTaskParam())));
			break;
		case 58:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodsInfo/insertGoodsAppraise", mTask.getTaskParam())));
			break;
		case 59:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.httpPostWithFiles(UrlUtil.getParamsUrl(
							"/inheritorInfo/saveApply", mTask.getTaskParam()),
							mTask.getFiles(), null));

			break;
		case 60:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.httpPostWithFiles(UrlUtil.getParamsUrl(
							"/inheritorProject/saveProject", mTask.getTaskParam()),
							mTask.getFiles(), null));
			break;
		case 61:
			message.obj = JsonParseUtil.jsonParseArticleListInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNewsList", mTask.getTaskParam()
									)));
			break;
		case 62:
			message.obj = JsonParseUtil.jsonParseInheritorApply(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorInfo/inheritorApply",
							mTask.getTaskParam())));
			break;
		case 63:
			message.obj = JsonParseUtil.jsonParseProjectApply(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorProject/projectApply",
							mTask.getTaskParam())));
			break;
		case 64:
			message.obj = JsonParseUtil.jsonParseArticleListInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNewsList", mTask.getTaskParam()
									)));
			break;
		case 65:
			message.obj = JsonParseUtil.jsonParseArticleListInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNewsList", mTask.getTaskParam()
									)));
			break;
		case 66:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/updateMemberInfo",
							mTask.getTaskParam())));
			break;
		case 67:
			message.obj = JsonParseUtil.jsonParseLoginInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/getMemberInfo", mTask.getTaskParam()
					)));
			break;
		case 68:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/updateMemberInfo", mTask.getTaskParam()
					)));
			break;
		case 69:
			// Cases 69, 70, 71, 84 and 89 send the parameters as a UTF-8 JSON body to a URL
			// without a query string.
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil.getStringFromHttpPostJson(UrlUtil.getUrl("/intangibleNews/sendArticleReview"), "utf-8", mTask.getTaskParam()
					));
			break;
		case 70:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil.getStringFromHttpPostJson(UrlUtil.getUrl("/intangibleNews/thumbUpArticle"), "utf-8", mTask.getTaskParam()
					));
			break;
		case 71:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil.getStringFromHttpPostJson(UrlUtil.getUrl("/inheritorLeave/saveApprentice"), "utf-8", mTask.getTaskParam()
					));
			break;
		case 72:
			message.obj = JsonParseUtil.jsonParseArticleListInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNewsList", mTask.getTaskParam()
									)));
			break;
		case 73:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/generalVerification", mTask.getTaskParam()
									)));
			break;
		case 74:
			// Uploads a fixed file, userImage.jpeg under the image cache path, and ignores the
			// task's own files. That file has to be written before the task is queued.
			List<Files> fileList = new ArrayList<Files>();

			Files file = new Files("userImage", Constants.cacheRootPathOfImg
					+ "userImage.jpeg");
			fileList.add(file);

			// obj is whatever httpPostWithFiles returns, unparsed. The handler has no case for 74,
			// so no screen receives it.
			message.obj = HttpUtil.httpPostWithFiles(
					UrlUtil.getParamsUrl("/upload/cropImageUpload",
							mTask.getTaskParam()), fileList, null);

			break;
		case 75:
			message.obj = JsonParseUtil.jsonParseThirdLogin(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/thirdLogin", mTask.getTaskParam())));
			break;
		case 76:
			message.obj = JsonParseUtil.jsonParseLoginInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/thirdRegistMember", mTask.getTaskParam())));
			break;
		case 77:
			message.obj = JsonParseUtil.jsonParseWalkInListInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNewsSecondPage", mTask.getTaskParam())));
			break;
		case 78:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.httpPostWithFiles(UrlUtil.getParamsUrl(
							"/inheritorLeave/replyNews",
							mTask.getTaskParam()), mTask.getFiles(), null));
			break;
		case 79:
			message.obj = JsonParseUtil.jsonParseGoodsCustomInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/custom/selectCustom", mTask.getTaskParam())));
			break;
		case 80:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/updatePush", mTask.getTaskParam())));
			break;
		case 81:
			// The task's parameters are not sent for this request.
			message.obj = JsonParseUtil.jsonParseAdverInfo(HttpUtil
					.getStringFromHttp(UrlUtil
					.getUrl("/url/getAdStart")));
			break;
		case 82:
			message.obj = JsonParseUtil.jsonParseFyInheritInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNewsSecondPage",
							mTask.getTaskParam())));
			break;
		case 83:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil.httpPostWithFiles(UrlUtil.getParamsUrl(
							"/order/returnApply", mTask.getTaskParam()), mTask.getFiles(), null));
			break;
		case 84:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil.getStringFromHttpPostJson(UrlUtil.getUrl("/inheritorLeave/saveSignup"), "utf-8", mTask.getTaskParam()
					));
			break;
		case 85:
			message.obj = JsonParseUtil.jsonParseSaveOrder(HttpUtil
					.httpPostWithFiles(UrlUtil.getParamsUrl(
							"/order/saveCustomOrder",
							mTask.getTaskParam()), mTask.getFiles(), null));
			break;
		case 86:
			message.obj = JsonParseUtil.jsonParseINeedTeach(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorLeave/getTeaList", mTask.getTaskParam()
									)));
			break;
		case 87:
			// The handler has no case for 87, so this result reaches no screen.
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/action/addRecord", mTask.getTaskParam()
									)));

			break;

		case 88:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/addCollection",
							mTask.getTaskParam())));
			break;

		case 89:
			message.obj = JsonParseUtil.jsonParseZanInfo(HttpUtil.getStringFromHttpPostJson(UrlUtil.getUrl("/intangibleNews/getThumbUpState"), "utf-8", mTask.getTaskParam()
					));
			break;
		}
			// Removed before posting, so by the time a receiver runs, the list no longer holds
			// this task.
			allTask.remove(mTask);
			handler.sendMessage(message);
			// Set true after any request made while connected, whether or not the request itself
			// succeeded.
			Constants.NetworkStatus = true;
		} 
		else {
			// Offline reply: a failed ConnResult carrying a message for the user. It is sent under
			// the same what as a real reply, so each receiver gets it through its normal refresh
			// path.
			ConnResult<String> result = new ConnResult<String>();
			result.setResultCode(false);
			result.setMessage("暂无可用网络，请稍后重试");
			message.obj = result;
			allTask.remove(mTask);
			handler.sendMessage(message);
			Constants.NetworkStatus = false;
		}
	}

	/**
	 * Created in a field initializer, which runs when the service is constructed on the main
	 * thread. The no-argument Handler therefore binds to the main looper, and every refresh()
	 * below runs on the UI thread. Each ID is sent to the class that handles that reply. If no
	 * instance of that class is registered in AppManager at delivery time, the result is dropped.
	 * Case order has no effect; 89 sits among the low IDs.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				/** 登录页 */
				showMsg(msg, LoginActivity.class);
				break;
			case 2:
				/** 注册页 */
				showMsg(msg, RegistActivity.class);
				break;
			case 3:
				/** 验证页 */
				showMsg(msg, RegistActivity.class);
				break;
			case 4:
				/** 找回密码页 */
				showMsg(msg, FindPsdActivity.class);
				break;
			case 5:
				/** 修改密码页 */
				showMsg(msg, AccountSecurityActivity.class);
				break;
			case 6:
				/** 找回密码验证码 */
				showMsg(msg, FindPsdActivity.class);
				break;
			case 7:
				/** 首页 */
				showFragmentMsg(msg, MainFragment.class);
				break;
			case 8:
				/** 我的收藏页 */
				showMsg(msg, MyFavoritesActivity.class);
				break;
			case 9:
				/** 我的收藏页 */
				showMsg(msg, MyFavoritesActivity.class);
				break;
			case 10:
				/** 非遗状态查询 */
				showMsg(msg, InheritorQueryActivity.class);
				break;
			case 11:
				/** 非遗姓名查询 */
				showMsg(msg, InheritorQueryActivity.class);
				break;
			case 12:
				/** 商品搜索 */
				showMsg(msg, GoodsSearchActivity.class);
				break;
			case 13:
				/** 非遗项目推荐 */
				showMsg(msg, FYCollectionActcvity.class);
				break;
			case 14:
				/** 非遗项目--默认资讯列表 */
				showFragmentMsg(msg, MainFragment.class);
				break;
			case 15:
				/** 非遗项目列表 */
				showMsg(msg, ProjectQueryActivity.class);
				break;
			case 89:
				/** 文章点赞状态 */
				showMsg(msg, NewsWebActivity.class);
				break;
			case 16:
				/** 商品详情页 */
				showMsg(msg, GoodsDetailActivity.class);
				break;
			case 17:
				/** 意见反馈 */
				showMsg(msg, SuggestionFeedbackActivity.class);
				break;
			case 18:
				/** 商品收藏 */
				showMsg(msg, GoodsDetailActivity.class);
				break;
			case 19:
				/** 取消商品收藏 */
				showMsg(msg, GoodsDetailActivity.class);
				break;
			case 20:
				/** 传承人列表 */
				showMsg(msg, IdentificationActivity.class);
				break;
			case 21:
				/** 传承人详情 */
				showMsg(msg, GoodsDetailActivity.class);
				break;
			case 22:
				/** 添加新地址 */
				showMsg(msg, AddNewAddressActivity.class);
				break;
			case 23:
				/** 地址列表 */
				showMsg(msg, DeliveryAddressActivity.class);
				break;
			case 24:
				/** 删除地址 */
				showMsg(msg, DeliveryAddressActivity.class);
				break;
			case 25:
				/** 商城分类--根目录 */
				showFragmentMsg(msg, ShopFragment.class);
				break;
			case 26:
				/** 商城搜索分类--根目录 */
				showFragmentMsg(msg, ShopFragment.class);
				break;
			case 27:
				/** 商城查询页面*/
				showFragmentMsg(msg, ShopFragment.class);
				break;
			case 28:
				/** 通知公告列表 */
				showMsg(msg, NotificationNewsActivity.class);
				break;
			case 29:
				/** 提交订单，购买 */
				showMsg(msg, IntangOrderActivity.class);
				break;
			case 30:
				showFragmentMsg(msg, CultureFragment.class);
				break;
			case 31:
				/** 文章列表页 */
				showMsg(msg, ArticleListActivity.class);
				break;
			case 32:
				/** 非遗类别 */
				showMsg(msg, InheritorListActivity.class);
				break;
			case 33:
				/** 非遗列表页面 */
				showMsg(msg, InheritorListActivity.class);
				break;
			case 34:
				/** 我的订单页面 */
				showMsg(msg, MyOrderActivity.class);
				break;
			case 35:
				/** 加入到购物车 */
				showMsg(msg, GoodsDetailActivity.class);
				break;
			case 36:
				/** 立即购买 */
				showMsg(msg, GoodsDetailActivity.class);
				break;
			case 37:
				/** 商城筛选项 */
				showMsg(msg, GoodsSearchActivity.class);
				break;
			case 38:
				/** 商城分类搜索后筛选项 */
				showFragmentMsg(msg, ShopFragment.class);
				break;
			case 39:
				/** 购物车列表 */
				showMsg(msg, CartActivity.class);
				break;
			case 40:
				/** 删除购物车内容 */
				showMsg(msg, CartActivity.class);
				break;
			case 41:
				/** 修改购物车内容数目 */
				showMsg(msg, CartActivity.class);
				break;
			case 42:
				/** 系统设置页面 */
				showMsg(msg, SystemSettingActivity.class);
				break;
			case 43:
				/** 订单详情 */
				showMsg(msg, OrderDetailActivity.class);
				break;
			case 44:
				/** 物流详情 */
				showMsg(msg, OrderDetailActivity.class);
				break;
			case 45:
				/** 创建订单购物车 */
				showMsg(msg, BuildOrderActivity.class);
				break;
			case 46:
				/** 获取运费 */
				showMsg(msg, BuildOrderActivity.class);
				break;
			case 47:
				/** 保存订单 */
				showMsg(msg, BuildOrderActivity.class);
				break;
			case 48:
				/** 非遗表演 */
				showMsg(msg, FYShowActivity.class);
				break;
			case 49:
				/** 滚动社区--非遗表演 */
				showMsg(msg, FYShowActivity.class);
				break;
			case 50:
				/** 删除订单内容 */
				showMsg(msg, MyOrderActivity.class);
				break;
			case 51:
				/** 支付订单 */
				showMsg(msg, SelectPayTypeActivity.class);
				break;
			case 52:
				/** 取消订单 */
				showMsg(msg, CancelOrderActivity.class);
				break;
			case 53:
				/** 取消订单，从我的订单界面操作 */
				showMsg(msg, MyOrderActivity.class);
				break;
			case 54:
				/** 查询快递 */
				showMsg(msg, LookDeliveryDetailActivity.class);
				break;
			case 55:
				/** 版本信息，传到最后一个Activity */
				BaseActivity activity = AppManager.getAppManager().getLastActivity();
				if (activity != null) {
					activity.refresh(msg);
				}
				break;
			case 56:
				/** 提交评论 */
				showMsg(msg, CommentOrderActivity.class);
				break;
			case 57:
				/** 非遗漫步列表 */
				showMsg(msg, FYWalkInActivity.class);
				break;
			case 58:
				/** 提交订单评价 */
				showMsg(msg, CommentGoodsActivity.class);
				break;
			case 59:
				/** 传承人申请 */
				showMsg(msg, InheritorApplyActivity.class);
				break;
			case 60:
				/** 非遗项目申请 */
				showMsg(msg, ProjectApplyActivity.class);
				break;
			case 61:
				/** 非遗动态资讯 */
				showMsg(msg, FydynamicActivity.class);
				break;
			case 62:
				/** 我的传承人申请列表 */
				showMsg(msg, InheritorApplyActivity.class);
				break;
			case 63:
				/** 我的非遗项目申请列表 */
				showMsg(msg, ProjectApplyActivity.class);
				break;
			case 64:
				/** 非遗资讯 */
				showMsg(msg, FydynamicActivity.class);
				break;
			case 65:
				/** 我的通知列表 */
				showMsg(msg, FydynamicActivity.class);
				break;
			case 66:
				/** 积分修改昵称 */
				showMsg(msg, ChangeMemberNameActivity.class);
				break;
			case 67:
				/** 获取会员信息 */
				showMsg(msg, MyAccountActivity.class);
				break;
			case 68:
				/** 修改会员信息 */
				showMsg(msg, MyAccountActivity.class);
				break;
			case 69:
				/** 发表评论 */
				showMsg(msg, NewsWebActivity.class);
				break;
			case 70:
				/** 文章点赞 */
				showMsg(msg, NewsWebActivity.class);
				break;
			case 71:
				/** 需要老师 */
				showMsg(msg, INeedPernticeActivity.class);
				break;
			case 72:
				/** 资讯类别 */
				showMsg(msg, FydynamicActivity.class);
				break;
			case 73:
				/** 绑定手机 */
				showMsg(msg, BindingPhoneActivity.class);
				break;
			case 75:
				/** 三方登陆 */
				showMsg(msg, LoginActivity.class);
				break;
			case 76:
				/** 三方登陆-绑定手机 */
				showMsg(msg, BindingPhoneActivity.class);
				break;
			case 77:
				/** 非遗漫步列表 */
				showMsg(msg, CreativeSpaceActivity.class);
				break;
			case 78:// 回复
				/** 回复问题 */
				showMsg(msg, MemReportActivity.class);
				break;
			case 79:
				/** 热销定制详情页 */
				showMsg(msg, GoodsCustomActivity.class);
				break;
			case 80:
				/** 更新用户的推送设置 */
				showMsg(msg, SystemSettingActivity.class);
				break;
			case 81:
				/** 广告页面 */
				showMsg(msg, WelcomeActivity.class);
				break;
			case 82:
				/** 非遗传承简介更多 */
				showMsg(msg, FyInheritActivity.class);
				break;
			case 83:
				/** 申请售后 */
				showMsg(msg, CancelOrderActivity.class);
				break;
			case 84:
				/** 非遗培训相关报名 */
				showMsg(msg, InheritTrainActivity.class);
				break;
			case 85:
				/** 定制校验之后跳转到订单确认页面 */
				showMsg(msg, BuildOrderActivity.class);
				break;
			case 86:
				/** 我需要几个老师列表 */
				showMsg(msg, INeedTeacherActivity.class);
				break;
			case 88:
				/** 购物车收藏 */
				showMsg(msg, CartActivity.class);
				break;
			}
		}
	};

	/** 把请求的数据传到相应的Activity */
	public void showMsg(Message msg, Class<?> pClass) {
		BaseActivity activity = AppManager.getAppManager()
				.getActivityByName(pClass);
		if (activity != null) {
			activity.refresh(msg);
		}
	}

	/** 把请求的数据传到相应的Fragment */
	public void showFragmentMsg(Message msg, Class<?> pClass) {
		BaseFragment fragment = AppManager.getAppManager().getFragmentByName(
				pClass);
		if (fragment != null) {
			fragment.refresh(msg);
		}
	}
}
