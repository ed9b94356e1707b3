/*
 * Runs one background thread that takes queued network tasks one at a time, makes the HTTP call
 * chosen by each task's ID, parses the reply, and posts the result to a main-thread Handler. The
 * Handler passes the result to the open screen registered for that ID. Screens register and
 * unregister through the static add/remove methods, which delegate to AppManager, and queue work
 * with newTask. The worker runs only after onStart, and the threads share the static task list,
 * the isrun flag and Constants.NetworkStatus. A result whose target screen is not found in
 * AppManager is dropped.
 */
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
	 * Log tag passed to DebugLog by the lifecycle methods.
	 */
	protected static String Tag = "MainService";
	/**
	 * Loop condition of the worker: onStart sets it true and onDestroy sets it false. Clearing it
	 * does not interrupt a request in progress; the worker finishes its current task and exits at
	 * the next check of the loop condition. It is public and static, so other code can read it to
	 * see whether the service has been started and not yet destroyed.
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

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it is driven only by start commands,
		// and callers use its static methods.
		return null;
	}

	/** 将创建的Activity加入到MainService中 */
	public static void addActivity(BaseActivity baseAct) {
		// Delegates to AppManager; showMsg later finds result targets through the same AppManager
		// by class, so an activity that is not registered there receives nothing from the worker.
		AppManager.getAppManager().addActivity(baseAct);
	}
	/** 将创建的Fragment加入到MainService中 */
	public static void addFragment(BaseFragment baseFrag) {
		// Fragments go to AppManager's fragment side, which showFragmentMsg searches, not the
		// activity side used by showMsg.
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
		// Callable from any thread because the list is synchronized. Tasks run in insertion order,
		// one at a time, so a task queued behind a slow upload waits for it. Nothing deduplicates:
		// adding the same task object twice sends its request twice, because each pass removes
		// only the first matching entry.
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
		// Only stops the loop. Queued tasks stay in the static list and are run once a later
		// onStart sets the flag again.
		isrun = false;
		DebugLog.i(Tag, "Service is destroyed");
	}

	/** Service开始时，执行的方法 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Set before the thread check so that a newly started worker, or one still alive from
		// before, reads true and keeps looping.
		isrun = true;
		DebugLog.i(Tag, "Service is started");
		// A worker that left its loop after isrun went false is dead, so isAlive is false and a
		// new Thread is made, since a Thread object cannot be started a second time.
		if (worker == null || !worker.isAlive()) {
			worker = new Thread(this);
			worker.start();// 启动线程
		}
	}

	// 线程的主逻辑
	public void run() {
		Task mTask;
		// Polls rather than waits: with an empty queue each round sleeps one second, so a task
		// added just after a check can wait up to about 1000 ms before its request starts.
		while (isrun) {
			if (allTask.size() > 0) {
				// Reads without removing. Example: with queue [A, B], this round runs A, removes
				// it and posts A's result; the next round takes B from index 0.
				mTask = allTask.get(0);
				doTask(mTask);
			} else {
				try {
					// An interruption is swallowed, and the loop simply checks isrun again.
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}

		}

	}

	/** 执行任务，根据任务的ID，从相应的网络地址获取数据 */
	private void doTask(Task mTask) {
		// Obtaining the message from this handler makes the handler its target, so sendMessage
		// later delivers it to handleMessage on the thread the handler belongs to.
		Message message = handler.obtainMessage();
		// The task ID is the routing key in handleMessage, and it lets a screen that receives
		// several kinds of results tell them apart.
		message.what = mTask.getTaskID();
		Bundle bundle = new Bundle();
		// The request params travel with the result under "param", so the receiver can match a
		// reply to the request that produced it.
		bundle.putSerializable("param", new SerializableMap(
				mTask.getTaskParam()));
		message.setData(bundle);
		// Checked once per task before any request; if there is no network, no call is made and
		// the else branch posts a failure result instead.
		if (NetUtil.isNetworkConnected(this)) {
		// Each case builds the URL from a server path and the task's params, fetches the reply
		// text, and passes it to a parser; the parsed object becomes message.obj. Several IDs
		// share a path, and in those cases the ID decides only the parser and the receiver. An ID
		// with no case here leaves obj null, yet the task is still removed and the message posted.
		switch (mTask.getTaskID()) {
		case TaskType.LOGIN_REQUEST:
			 // The same login parser also handles the GETUSERINFO and THIRDLOGINREGIEST replies.
			 message.obj = JsonParseUtil.jsonParseLoginInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/login", mTask.getTaskParam()
					)));
			break;
		case TaskType.REGIST_REQUEST:
			message.obj = JsonParseUtil.jsonParseRegistInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/registMember", mTask.getTaskParam()
					)));
			break;
		case TaskType.REGIST_SEND_CODE_REQUEST:
			// generalVerification is also called for FIND_PSW_CODE_REQUEST with the same parser,
			// and for BINDINGPHONEREQUEST with jsonParseCommonInfo; RegistActivity,
			// FindPsdActivity and BindingPhoneActivity respectively receive the reply.
			message.obj = JsonParseUtil.jsonParseSendCodeInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/generalVerification", mTask.getTaskParam()
					)));
			break;
		case TaskType.FIND_PSW_REQUEST:
			message.obj = JsonParseUtil.jsonParseFindPswInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/findPsw", mTask.getTaskParam()
					)));
			break;
		case TaskType.CHANGEPSW_REQUEST:
			message.obj = JsonParseUtil.jsonParseChangePsw(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/modifyPsw", mTask.getTaskParam()
					)));
			break;
		case TaskType.FIND_PSW_CODE_REQUEST:
			message.obj = JsonParseUtil.jsonParseSendCodeInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/generalVerification", mTask.getTaskParam()
					)));
			break;
		case TaskType.HOME_BANNER:
			// getBanners with this parser also serves FY_SHOW_BANNER; this reply goes to
			// MainFragment, that one to FYShowActivity.
			message.obj = JsonParseUtil.jsonParseHomeBannerInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/intangibleNews/getBanners", mTask.getTaskParam()
					)));
			break;
		case TaskType.DELETE_COLLECTION_REQUEST:
			// Same endpoint as GOODS_DEL_FAV (19) but a different parser and receiver.
			message.obj = JsonParseUtil.jsonParseDeleteColl(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/deleteCol", mTask.getTaskParam()
					)));
			break;
		case TaskType.COLLECTION_LISTITEM_REQUEST:
			message.obj = JsonParseUtil.jsonParseCollection(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/memberCollection", mTask.getTaskParam()
					)));
			break;
		case TaskType.INHERITOR_ID_NO_QUERY_REQUEST:
			message.obj = JsonParseUtil.jsonParseInheritorState(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorInfo/getStateByIdNo", mTask.getTaskParam()
									)));
			break;
		case TaskType.INHERITOR_NAME_QUERY_REQUEST:
			message.obj = JsonParseUtil.jsonParseInheritorName(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorInfo/getQualityByName", mTask.getTaskParam()
									)));
			break;
		case TaskType.GOODS_SEARCH:
			// Same path and parser as GOODS_LIST; only the receiver differs: GoodsSearchActivity
			// for this ID, ShopFragment for GOODS_LIST.
			message.obj = JsonParseUtil.jsonParseGoodsSearchInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodsInfo/filterGoodsInfo", mTask.getTaskParam()
									)));
			break;
		case TaskType.FY_COLLECT:
			message.obj = JsonParseUtil.jsonParseFyCollectInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/goodsInfo/getGoodsForCollect", mTask.getTaskParam()
					)));
			break;
		case TaskType.HOME_ARTICLE:
			// Same call and parser as FRAGMENT_CULTURE; this reply goes to MainFragment, that one
			// to CultureFragment.
			message.obj = JsonParseUtil.jsonParseArticleInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/intangibleNews/getNews", mTask.getTaskParam()
					)));
			break;
		case TaskType.PROJECT_STATE_QUERY_REQUEST:
			message.obj = JsonParseUtil.jsonParseInheritorProject(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorProject/getByProjectName",
							mTask.getTaskParam())));
			break;
		case TaskType.GOODS_DETAIL:
			message.obj = JsonParseUtil.jsonParseGoodsDetailInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodsInfo/getGoodsInfoById", mTask.getTaskParam()
									)));
			break;
		case TaskType.SUGGESTIONFEEDBACK_SUBMIT:
			message.obj = JsonParseUtil.jsonParseSubmitSuggestion(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/saveMemFeedBack",
							mTask.getTaskParam())));
			break;
		case TaskType.GOODS_FAV:
			// Identical to the ADD_FAV request; the reply goes to GoodsDetailActivity here and to
			// CartActivity for ADD_FAV.
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/addCollection",
							mTask.getTaskParam())));
			break;
		case TaskType.GOODS_DEL_FAV:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/deleteCol",
							mTask.getTaskParam())));
			break;
		case TaskType.NEW_INHERITORS_REQUEST:
			message.obj = JsonParseUtil.jsonParseNewInheritors(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorInfo/getNewInheritors", mTask.getTaskParam()
									)));
			break;
		case TaskType.GOODS_DETAIL_INHERITOR:
			message.obj = JsonParseUtil.jsonParseInheritor(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorInfo/selectByPrimaryKey", mTask.getTaskParam()
									)));
			break;
		case TaskType.ADDRESS_ADD_NEW:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/address/upOrSave", mTask.getTaskParam()
									)));
			break;
		case TaskType.ADDRESS_LIST:
			message.obj = JsonParseUtil.jsonParseAddressList(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/address/getAllAddress", mTask.getTaskParam()
									)));
			break;
		case TaskType.DELETE_ADDERSS_REQUEST:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/address/deleAddress", mTask.getTaskParam()
									)));
			break;
		case TaskType.GOODS_CATEGORY:
			message.obj = JsonParseUtil.jsonParseGoodsCate(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodscategory/getAllGoodsCategory", mTask.getTaskParam()
									)));
			break;
		case TaskType.GOODS_CATEGORY_AREA:
			message.obj = JsonParseUtil.jsonParseGoodsCateArea(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodscategory/getGoodsCategoryForArea",
							mTask.getTaskParam())));
			break;
		case TaskType.GOODS_LIST:
			message.obj = JsonParseUtil.jsonParseGoodsSearchInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodsInfo/filterGoodsInfo",
							mTask.getTaskParam())));
			break;
		case TaskType.NOTICE_LIST:
			message.obj = JsonParseUtil.jsonParseNoticeList(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/announcement/getAnnouncementList", mTask.getTaskParam()
									)));
			break;
		case TaskType.FY_ORDER_PROCESS:
			// Multipart post: the params still go into the URL, and the files come from the task
			// itself. INHERITOR_APPLY, PROJECT_APPLY, CREATIVE_COLLECT_MEMBER_REPORT,
			// REFUNDREQUEST and ADD_CUSTOMORDER use the same form.
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.httpPostWithFiles(UrlUtil.getParamsUrl(
							"/inheritorLeave/saveOrder",
							mTask.getTaskParam()), mTask.getFiles(), null));
			break;
		case TaskType.FRAGMENT_CULTURE:
			message.obj = JsonParseUtil.jsonParseArticleInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNews", mTask.getTaskParam()
									)));
			break;
		case TaskType.FY_ARTICLE_LIST:
			// getNewsList with jsonParseArticleListInfo is also used by FY_DYNAMIC,
			// FY_DYNAMIC_BJZM, FY_DYNAMIC_ZTHD and FY_DYNAMIC_BHCG. All four of those go to
			// FydynamicActivity, which can tell them apart only by msg.what or by the params in
			// the bundle.
			message.obj = JsonParseUtil.jsonParseArticleListInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNewsList", mTask.getTaskParam()
									)));
			break;
		case TaskType.FY_INHERITOR_CATEGORY:
			message.obj = JsonParseUtil.jsonParseInherCategory(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodscategory/getFirstCate",
							mTask.getTaskParam())));
			break;
		case TaskType.FY_INHERITOR_LIST:
			message.obj = JsonParseUtil.jsonParseInherList(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorInfo/getInheritorInfoByCategoryId", mTask.getTaskParam()
									)));
			break;
		case TaskType.GETORDER_REQUEST:
			message.obj = JsonParseUtil.jsonParseOrderList(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/order/getOrders", mTask.getTaskParam()
					)));
			break;
		case TaskType.GOODS_ADD_TOCART:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/cart/addToCart", mTask.getTaskParam()
									)));
			break;
		case TaskType.GOODS_BUY_NOW:
			// Same addToCart call as GOODS_ADD_TOCART but parsed by jsonParseBuyNow; both replies
			// go to GoodsDetailActivity, which separates them by msg.what.
			message.obj = JsonParseUtil.jsonParseBuyNow(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/cart/addToCart", mTask.getTaskParam()
									)));
			break;
		case TaskType.SEARCH_FILTER:
			// Same call and parser as CATE_FILTER; the reply goes to GoodsSearchActivity here and
			// to ShopFragment for CATE_FILTER.
			message.obj = JsonParseUtil.jsonParseFilterInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodsInfo/attributes",
							mTask.getTaskParam())));
			break;
		case TaskType.CATE_FILTER:
			message.obj = JsonParseUtil.jsonParseFilterInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodsInfo/attributes",
							mTask.getTaskParam())));
			break;
		case TaskType.CART_LIST:
			message.obj = JsonParseUtil.jsonParseCartList(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/cart/cartsList", mTask.getTaskParam()
					)));
			break;
		case TaskType.DELETE_CART:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/cart/delCart", mTask.getTaskParam()
									)));
			break;
		case TaskType.CART_UPDATE_AMOUNT:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/cart/updateAmount", mTask.getTaskParam()
									)));
			break;
		case TaskType.WEBVIEWURL:
			message.obj = JsonParseUtil.jsonParseWebviewUrlList(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/url/urlList",
							mTask.getTaskParam())));
			break;
		case TaskType.ORDERDETAIL:
			message.obj = JsonParseUtil.jsonParseOrderDetail(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/order/selectById", mTask.getTaskParam())));
			break;
		case TaskType.DELIVERYLIST:
			// getTraceInfo is shared with LOOKDELIVERY; this reply goes to OrderDetailActivity,
			// the other to LookDeliveryDetailActivity.
			message.obj = JsonParseUtil.jsonParseDelivery(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/order/getTraceInfo",
							mTask.getTaskParam())));
			break;
		case TaskType.BUILD_ORDER:
			message.obj = JsonParseUtil.jsonParseBuildOrder(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/cart/getSettleCarts", mTask.getTaskParam())));
			break;
		case TaskType.GET_POSTAGE:
			message.obj = JsonParseUtil.jsonParseGetPostage(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/order/getpostage", mTask.getTaskParam())));
			break;
		case TaskType.ADD_ORDER:
			message.obj = JsonParseUtil.jsonParseSaveOrder(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/order/saveOrder", mTask.getTaskParam())));
			break;
		case TaskType.FY_SHOW_LIST:
			message.obj = JsonParseUtil.jsonParseShowListInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/fyview", mTask.getTaskParam())));
			break;
		case TaskType.FY_SHOW_BANNER:
			message.obj = JsonParseUtil.jsonParseHomeBannerInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getBanners", mTask.getTaskParam())));
			break;
		case TaskType.ORDERDELETE:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/order/deleteById", mTask.getTaskParam()
					)));
			break;
		case TaskType.PAY_ORDER:
			message.obj = JsonParseUtil.jsonParsePayOrder(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/pay/buildPayOrder", mTask.getTaskParam())));
			break;
		case TaskType.CANCELORDER:
			// CANCELORDER and CONFIRM_RECIVE send the same dropOrder request with the same parser,
			// so the two differ only by their params and by their receiver: CancelOrderActivity or
			// MyOrderActivity.
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/order/dropOrder", mTask.getTaskParam())));
			break;

		case TaskType.CONFIRM_RECIVE:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/order/dropOrder", mTask.getTaskParam())));
			break;
		case TaskType.LOOKDELIVERY:
			message.obj = JsonParseUtil.jsonParseDelivery(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/order/getTraceInfo",
							mTask.getTaskParam())));
			break;
		case TaskType.VERSIONUPDATE:
			message.obj = JsonParseUtil.jsonParseVersionUpdate(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/url/selectLatestVersion", mTask.getTaskParam()
					)));
			break;
		case TaskType.COMMENTORDER:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/order/saveOrderReview",
							mTask.getTaskParam())));
			break;
		case TaskType.FY_WALK_IN:
			// getNewsSecondPage is parsed with jsonParseWalkInListInfo here and for
			// CREATIVE_SPACE, but with jsonParseFyInheritInfo for FY_INHERIT.
			message.obj = JsonParseUtil.jsonParseWalkInListInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNewsSecondPage", mTask.getTaskParam())));
			break;
		case TaskType.COMMENTGOODS:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/goodsInfo/insertGoodsAppraise", mTask.getTaskParam())));
			break;
		case TaskType.INHERITOR_APPLY:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.httpPostWithFiles(UrlUtil.getParamsUrl(
							"/inheritorInfo/saveApply", mTask.getTaskParam()),
							mTask.getFiles(), null));

			break;
		case TaskType.PROJECT_APPLY:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.httpPostWithFiles(UrlUtil.getParamsUrl(
							"/inheritorProject/saveProject", mTask.getTaskParam()),
							mTask.getFiles(), null));
			break;
		case TaskType.FY_DYNAMIC:
			message.obj = JsonParseUtil.jsonParseArticleListInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNewsList", mTask.getTaskParam()
									)));
			break;
		case TaskType.INHERITOR_APPLY_SKILL_TYPE:
			message.obj = JsonParseUtil.jsonParseInheritorApply(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorInfo/inheritorApply",
							mTask.getTaskParam())));
			break;
		case TaskType.PROJECT_APPLY_SKILL_TYPE:
			message.obj = JsonParseUtil.jsonParseProjectApply(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorProject/projectApply",
							mTask.getTaskParam())));
			break;
		case TaskType.FY_DYNAMIC_BJZM:
			message.obj = JsonParseUtil.jsonParseArticleListInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNewsList", mTask.getTaskParam()
									)));
			break;
		case TaskType.FY_DYNAMIC_ZTHD:
			message.obj = JsonParseUtil.jsonParseArticleListInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNewsList", mTask.getTaskParam()
									)));
			break;
		case TaskType.UPDATEMENBERNAME:
			// updateMemberInfo also serves UPDATEMENBESEX with the same parser; this reply goes to
			// ChangeMemberNameActivity, the other to MyAccountActivity.
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/updateMemberInfo",
							mTask.getTaskParam())));
			break;
		case TaskType.GETUSERINFO:
			message.obj = JsonParseUtil.jsonParseLoginInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/getMemberInfo", mTask.getTaskParam()
					)));
			break;
		case TaskType.UPDATEMENBESEX:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl("/interMember/updateMemberInfo", mTask.getTaskParam()
					)));
			break;
		case TaskType.NEWS_ADD_COMMENT:
			// JSON post form: the URL from getUrl carries no params, and the params are passed to
			// getStringFromHttpPostJson separately with "utf-8". NEWS_ADD_ZAN,
			// INHERIT_NEED_PERNTICE, FY_INHERIT_SIGN_UP and NEWS_ZAN_STATE are sent the same way.
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil.getStringFromHttpPostJson(UrlUtil.getUrl("/intangibleNews/sendArticleReview"), "utf-8", mTask.getTaskParam()
					));
			break;
		case TaskType.NEWS_ADD_ZAN:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil.getStringFromHttpPostJson(UrlUtil.getUrl("/intangibleNews/thumbUpArticle"), "utf-8", mTask.getTaskParam()
					));
			break;
		case TaskType.INHERIT_NEED_PERNTICE:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil.getStringFromHttpPostJson(UrlUtil.getUrl("/inheritorLeave/saveApprentice"), "utf-8", mTask.getTaskParam()
					));
			break;
		case TaskType.FY_DYNAMIC_BHCG:
			message.obj = JsonParseUtil.jsonParseArticleListInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNewsList", mTask.getTaskParam()
									)));
			break;
		case TaskType.BINDINGPHONEREQUEST:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/generalVerification", mTask.getTaskParam()
									)));
			break;
		case TaskType.IMAGEUPLOAD:
			// Ignores any files on the task and always posts one Files built from "userImage" and
			// userImage.jpeg under Constants.cacheRootPathOfImg, so that image has to be written
			// there before the task is queued. The raw reply is stored unparsed, and handleMessage
			// has no case for this ID.
			List<Files> fileList = new ArrayList<Files>();

			Files file = new Files("userImage", Constants.cacheRootPathOfImg
					+ "userImage.jpeg");
			fileList.add(file);

			message.obj = HttpUtil.httpPostWithFiles(
					UrlUtil.getParamsUrl("/upload/cropImageUpload",
							mTask.getTaskParam()), fileList, null);

			break;
		case TaskType.THIRDLOGIN:
			message.obj = JsonParseUtil.jsonParseThirdLogin(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/thirdLogin", mTask.getTaskParam())));
			break;
		case TaskType.THIRDLOGINREGIEST:
			message.obj = JsonParseUtil.jsonParseLoginInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/thirdRegistMember", mTask.getTaskParam())));
			break;
		case TaskType.CREATIVE_SPACE:
			message.obj = JsonParseUtil.jsonParseWalkInListInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNewsSecondPage", mTask.getTaskParam())));
			break;
		case TaskType.CREATIVE_COLLECT_MEMBER_REPORT:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.httpPostWithFiles(UrlUtil.getParamsUrl(
							"/inheritorLeave/replyNews",
							mTask.getTaskParam()), mTask.getFiles(), null));
			break;
		case TaskType.GOODS_CUSTOM_TYPE:
			message.obj = JsonParseUtil.jsonParseGoodsCustomInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/custom/selectCustom", mTask.getTaskParam())));
			break;
		case TaskType.PUSH_MESSAGE:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/updatePush", mTask.getTaskParam())));
			break;
		case TaskType.ADVERTISEMENTREQUEST:
			// Built with getUrl and no params, so the task's params do not affect this request,
			// though they still travel in the bundle.
			message.obj = JsonParseUtil.jsonParseAdverInfo(HttpUtil
					.getStringFromHttp(UrlUtil
					.getUrl("/url/getAdStart")));
			break;
		case TaskType.FY_INHERIT:
			message.obj = JsonParseUtil.jsonParseFyInheritInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/intangibleNews/getNewsSecondPage",
							mTask.getTaskParam())));
			break;
		case TaskType.REFUNDREQUEST:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil.httpPostWithFiles(UrlUtil.getParamsUrl(
							"/order/returnApply", mTask.getTaskParam()), mTask.getFiles(), null));
			break;
		case TaskType.FY_INHERIT_SIGN_UP:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil.getStringFromHttpPostJson(UrlUtil.getUrl("/inheritorLeave/saveSignup"), "utf-8", mTask.getTaskParam()
					));
			break;
		case TaskType.ADD_CUSTOMORDER:
			message.obj = JsonParseUtil.jsonParseSaveOrder(HttpUtil
					.httpPostWithFiles(UrlUtil.getParamsUrl(
							"/order/saveCustomOrder",
							mTask.getTaskParam()), mTask.getFiles(), null));
			break;
		case TaskType.GET_TEACHER_LIST:
			message.obj = JsonParseUtil.jsonParseINeedTeach(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/inheritorLeave/getTeaList", mTask.getTaskParam()
									)));
			break;
		case TaskType.ACTION_RECORD:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/action/addRecord", mTask.getTaskParam()
									)));

			break;

		case TaskType.ADD_FAV:
			message.obj = JsonParseUtil.jsonParseCommonInfo(HttpUtil
					.getStringFromHttp(UrlUtil.getParamsUrl(
							"/interMember/addCollection",
							mTask.getTaskParam())));
			break;

		case TaskType.NEWS_ZAN_STATE:
			message.obj = JsonParseUtil.jsonParseZanInfo(HttpUtil.getStringFromHttpPostJson(UrlUtil.getUrl("/intangibleNews/getThumbUpState"), "utf-8", mTask.getTaskParam()
					));
			break;
		}
			// List.remove(Object) drops the first equal entry, which is the one at index 0 that
			// was just run.
			allTask.remove(mTask);
			handler.sendMessage(message);
			// Written on the worker after each task, so other code can read whether the most
			// recent task found a network.
			Constants.NetworkStatus = true;
		} 
		else {
			// The message keeps its ID and params bundle, but obj is this generic
			// ConnResult<String> failure with the no-network text instead of the type the parser
			// would have produced, so every receiver must cope with that type too.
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
	 * Created with the no-argument constructor while the service is constructed, so it is bound to
	 * the Looper of the main thread, where Android creates services; results built on the worker
	 * are therefore delivered on the main thread. SuppressLint only silences the lint warning
	 * about a non-static inner Handler.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Routes by msg.what to the screen class that handles that result; IDs without a case
			// are ignored. Several IDs can share a target. For example, GoodsDetailActivity gets
			// GOODS_DETAIL, GOODS_FAV, GOODS_DEL_FAV, GOODS_DETAIL_INHERITOR, GOODS_ADD_TOCART and
			// GOODS_BUY_NOW, so its refresh has to branch on msg.what.
			switch (msg.what) {
			case TaskType.LOGIN_REQUEST:
				/** 登录页 */
				showMsg(msg, LoginActivity.class);
				break;
			case TaskType.REGIST_REQUEST:
				/** 注册页 */
				showMsg(msg, RegistActivity.class);
				break;
			case TaskType.REGIST_SEND_CODE_REQUEST:
				/** 验证页 */
				showMsg(msg, RegistActivity.class);
				break;
			case TaskType.FIND_PSW_REQUEST:
				/** 找回密码页 */
				showMsg(msg, FindPsdActivity.class);
				break;
			case TaskType.CHANGEPSW_REQUEST:
				/** 修改密码页 */
				showMsg(msg, AccountSecurityActivity.class);
				break;
			case TaskType.FIND_PSW_CODE_REQUEST:
				/** 找回密码验证码 */
				showMsg(msg, FindPsdActivity.class);
				break;
			case TaskType.HOME_BANNER:
				/** 首页 */
				showFragmentMsg(msg, MainFragment.class);
				break;
			case TaskType.DELETE_COLLECTION_REQUEST:
				/** 我的收藏页 */
				showMsg(msg, MyFavoritesActivity.class);
				break;
			case TaskType.COLLECTION_LISTITEM_REQUEST:
				/** 我的收藏页 */
				showMsg(msg, MyFavoritesActivity.class);
				break;
			case TaskType.INHERITOR_ID_NO_QUERY_REQUEST:
				/** 非遗状态查询 */
				showMsg(msg, InheritorQueryActivity.class);
				break;
			case TaskType.INHERITOR_NAME_QUERY_REQUEST:
				/** 非遗姓名查询 */
				showMsg(msg, InheritorQueryActivity.class);
				break;
			case TaskType.GOODS_SEARCH:
				/** 商品搜索 */
				showMsg(msg, GoodsSearchActivity.class);
				break;
			case TaskType.FY_COLLECT:
				/** 非遗项目推荐 */
				showMsg(msg, FYCollectionActcvity.class);
				break;
			case TaskType.HOME_ARTICLE:
				/** 非遗项目--默认资讯列表 */
				showFragmentMsg(msg, MainFragment.class);
				break;
			case TaskType.PROJECT_STATE_QUERY_REQUEST:
				/** 非遗项目列表 */
				showMsg(msg, ProjectQueryActivity.class);
				break;
			case TaskType.NEWS_ZAN_STATE:
				/** 文章点赞状态 */
				showMsg(msg, NewsWebActivity.class);
				break;
			case TaskType.GOODS_DETAIL:
				/** 商品详情页 */
				showMsg(msg, GoodsDetailActivity.class);
				break;
			case TaskType.SUGGESTIONFEEDBACK_SUBMIT:
				/** 意见反馈 */
				showMsg(msg, SuggestionFeedbackActivity.class);
				break;
			case TaskType.GOODS_FAV:
				/** 商品收藏 */
				showMsg(msg, GoodsDetailActivity.class);
				break;
			case TaskType.GOODS_DEL_FAV:
				/** 取消商品收藏 */
				showMsg(msg, GoodsDetailActivity.class);
				break;
			case TaskType.NEW_INHERITORS_REQUEST:
				/** 传承人列表 */
				showMsg(msg, IdentificationActivity.class);
				break;
			case TaskType.GOODS_DETAIL_INHERITOR:
				/** 传承人详情 */
				showMsg(msg, GoodsDetailActivity.class);
				break;
			case TaskType.ADDRESS_ADD_NEW:
				/** 添加新地址 */
				showMsg(msg, AddNewAddressActivity.class);
				break;
			case TaskType.ADDRESS_LIST:
				/** 地址列表 */
				showMsg(msg, DeliveryAddressActivity.class);
				break;
			case TaskType.DELETE_ADDERSS_REQUEST:
				/** 删除地址 */
				showMsg(msg, DeliveryAddressActivity.class);
				break;
			case TaskType.GOODS_CATEGORY:
				/** 商城分类--根目录 */
				showFragmentMsg(msg, ShopFragment.class);
				break;
			case TaskType.GOODS_CATEGORY_AREA:
				/** 商城搜索分类--根目录 */
				showFragmentMsg(msg, ShopFragment.class);
				break;
			case TaskType.GOODS_LIST:
				/** 商城查询页面*/
				showFragmentMsg(msg, ShopFragment.class);
				break;
			case TaskType.NOTICE_LIST:
				/** 通知公告列表 */
				showMsg(msg, NotificationNewsActivity.class);
				break;
			case TaskType.FY_ORDER_PROCESS:
				/** 提交订单，购买 */
				showMsg(msg, IntangOrderActivity.class);
				break;
			case TaskType.FRAGMENT_CULTURE:
				showFragmentMsg(msg, CultureFragment.class);
				break;
			case TaskType.FY_ARTICLE_LIST:
				/** 文章列表页 */
				showMsg(msg, ArticleListActivity.class);
				break;
			case TaskType.FY_INHERITOR_CATEGORY:
				/** 非遗类别 */
				showMsg(msg, InheritorListActivity.class);
				break;
			case TaskType.FY_INHERITOR_LIST:
				/** 非遗列表页面 */
				showMsg(msg, InheritorListActivity.class);
				break;
			case TaskType.GETORDER_REQUEST:
				/** 我的订单页面 */
				showMsg(msg, MyOrderActivity.class);
				break;
			case TaskType.GOODS_ADD_TOCART:
				/** 加入到购物车 */
				showMsg(msg, GoodsDetailActivity.class);
				break;
			case TaskType.GOODS_BUY_NOW:
				/** 立即购买 */
				showMsg(msg, GoodsDetailActivity.class);
				break;
			case TaskType.SEARCH_FILTER:
				/** 商城筛选项 */
				showMsg(msg, GoodsSearchActivity.class);
				break;
			case TaskType.CATE_FILTER:
				/** 商城分类搜索后筛选项 */
				showFragmentMsg(msg, ShopFragment.class);
				break;
			case TaskType.CART_LIST:
				/** 购物车列表 */
				showMsg(msg, CartActivity.class);
				break;
			case TaskType.DELETE_CART:
				/** 删除购物车内容 */
				showMsg(msg, CartActivity.class);
				break;
			case TaskType.CART_UPDATE_AMOUNT:
				/** 修改购物车内容数目 */
				showMsg(msg, CartActivity.class);
				break;
			case TaskType.WEBVIEWURL:
				/** 系统设置页面 */
				showMsg(msg, SystemSettingActivity.class);
				break;
			case TaskType.ORDERDETAIL:
				/** 订单详情 */
				showMsg(msg, OrderDetailActivity.class);
				break;
			case TaskType.DELIVERYLIST:
				/** 物流详情 */
				showMsg(msg, OrderDetailActivity.class);
				break;
			case TaskType.BUILD_ORDER:
				/** 创建订单购物车 */
				showMsg(msg, BuildOrderActivity.class);
				break;
			case TaskType.GET_POSTAGE:
				/** 获取运费 */
				showMsg(msg, BuildOrderActivity.class);
				break;
			case TaskType.ADD_ORDER:
				/** 保存订单 */
				showMsg(msg, BuildOrderActivity.class);
				break;
			case TaskType.FY_SHOW_LIST:
				/** 非遗表演 */
				showMsg(msg, FYShowActivity.class);
				break;
			case TaskType.FY_SHOW_BANNER:
				/** 滚动社区--非遗表演 */
				showMsg(msg, FYShowActivity.class);
				break;
			case TaskType.ORDERDELETE:
				/** 删除订单内容 */
				showMsg(msg, MyOrderActivity.class);
				break;
			case TaskType.PAY_ORDER:
				/** 支付订单 */
				showMsg(msg, SelectPayTypeActivity.class);
				break;
			case TaskType.CANCELORDER:
				/** 取消订单 */
				showMsg(msg, CancelOrderActivity.class);
				break;
			case TaskType.CONFIRM_RECIVE:
				/** 取消订单，从我的订单界面操作 */
				showMsg(msg, MyOrderActivity.class);
				break;
			case TaskType.LOOKDELIVERY:
				/** 查询快递 */
				showMsg(msg, LookDeliveryDetailActivity.class);
				break;
			case TaskType.VERSIONUPDATE:
				/** 版本信息，传到最后一个Activity */
				BaseActivity activity = AppManager.getAppManager().getLastActivity();
				if (activity != null) {
					activity.refresh(msg);
				}
				break;
			case TaskType.COMMENTORDER:
				/** 提交评论 */
				showMsg(msg, CommentOrderActivity.class);
				break;
			case TaskType.FY_WALK_IN:
				/** 非遗漫步列表 */
				showMsg(msg, FYWalkInActivity.class);
				break;
			case TaskType.COMMENTGOODS:
				/** 提交订单评价 */
				showMsg(msg, CommentGoodsActivity.class);
				break;
			case TaskType.INHERITOR_APPLY:
				/** 传承人申请 */
				showMsg(msg, InheritorApplyActivity.class);
				break;
			case TaskType.PROJECT_APPLY:
				/** 非遗项目申请 */
				showMsg(msg, ProjectApplyActivity.class);
				break;
			case TaskType.FY_DYNAMIC:
				/** 非遗动态资讯 */
				showMsg(msg, FydynamicActivity.class);
				break;
			case TaskType.INHERITOR_APPLY_SKILL_TYPE:
				/** 我的传承人申请列表 */
				showMsg(msg, InheritorApplyActivity.class);
				break;
			case TaskType.PROJECT_APPLY_SKILL_TYPE:
				/** 我的非遗项目申请列表 */
				showMsg(msg, ProjectApplyActivity.class);
				break;
			case TaskType.FY_DYNAMIC_BJZM:
				/** 非遗资讯 */
				showMsg(msg, FydynamicActivity.class);
				break;
			case TaskType.FY_DYNAMIC_ZTHD:
				/** 我的通知列表 */
				showMsg(msg, FydynamicActivity.class);
				break;
			case TaskType.UPDATEMENBERNAME:
				/** 积分修改昵称 */
				showMsg(msg, ChangeMemberNameActivity.class);
				break;
			case TaskType.GETUSERINFO:
				/** 获取会员信息 */
				showMsg(msg, MyAccountActivity.class);
				break;
			case TaskType.UPDATEMENBESEX:
				/** 修改会员信息 */
				showMsg(msg, MyAccountActivity.class);
				break;
			case TaskType.NEWS_ADD_COMMENT:
				/** 发表评论 */
				showMsg(msg, NewsWebActivity.class);
				break;
			case TaskType.NEWS_ADD_ZAN:
				/** 文章点赞 */
				showMsg(msg, NewsWebActivity.class);
				break;
			case TaskType.INHERIT_NEED_PERNTICE:
				/** 需要老师 */
				showMsg(msg, INeedPernticeActivity.class);
				break;
			case TaskType.FY_DYNAMIC_BHCG:
				/** 资讯类别 */
				showMsg(msg, FydynamicActivity.class);
				break;
			case TaskType.BINDINGPHONEREQUEST:
				/** 绑定手机 */
				showMsg(msg, BindingPhoneActivity.class);
				break;
			case TaskType.THIRDLOGIN:
				/** 三方登陆 */
				showMsg(msg, LoginActivity.class);
				break;
			case TaskType.THIRDLOGINREGIEST:
				/** 三方登陆-绑定手机 */
				showMsg(msg, BindingPhoneActivity.class);
				break;
			case TaskType.CREATIVE_SPACE:
				/** 非遗漫步列表 */
				showMsg(msg, CreativeSpaceActivity.class);
				break;
			case TaskType.CREATIVE_COLLECT_MEMBER_REPORT:// 回复
				/** 回复问题 */
				showMsg(msg, MemReportActivity.class);
				break;
			case TaskType.GOODS_CUSTOM_TYPE:
				/** 热销定制详情页 */
				showMsg(msg, GoodsCustomActivity.class);
				break;
			case TaskType.PUSH_MESSAGE:
				/** 更新用户的推送设置 */
				showMsg(msg, SystemSettingActivity.class);
				break;
			case TaskType.ADVERTISEMENTREQUEST:
				/** 广告页面 */
				showMsg(msg, WelcomeActivity.class);
				break;
			case TaskType.FY_INHERIT:
				/** 非遗传承简介更多 */
				showMsg(msg, FyInheritActivity.class);
				break;
			case TaskType.REFUNDREQUEST:
				/** 申请售后 */
				showMsg(msg, CancelOrderActivity.class);
				break;
			case TaskType.FY_INHERIT_SIGN_UP:
				/** 非遗培训相关报名 */
				showMsg(msg, InheritTrainActivity.class);
				break;
			case TaskType.ADD_CUSTOMORDER:
				/** 定制校验之后跳转到订单确认页面 */
				showMsg(msg, BuildOrderActivity.class);
				break;
			case TaskType.GET_TEACHER_LIST:
				/** 我需要几个老师列表 */
				showMsg(msg, INeedTeacherActivity.class);
				break;
			case TaskType.ADD_FAV:
				/** 购物车收藏 */
				showMsg(msg, CartActivity.class);
				break;
			}
		}
	};

	/** 把请求的数据传到相应的Activity */
	public void showMsg(Message msg, Class<?> pClass) {
		// Looks up the registered instance of pClass. If none is found, the message is dropped, so
		// a reply that arrives after its screen is gone is lost. refresh receives the whole
		// Message: the ID in what, the result in obj and the request params in the bundle.
		BaseActivity activity = AppManager.getAppManager()
				.getActivityByName(pClass);
		if (activity != null) {
			activity.refresh(msg);
		}
	}

	/** 把请求的数据传到相应的Fragment */
	public void showFragmentMsg(Message msg, Class<?> pClass) {
		// Same lookup as showMsg but among fragments; a null result drops the message.
		BaseFragment fragment = AppManager.getAppManager().getFragmentByName(
				pClass);
		if (fragment != null) {
			fragment.refresh(msg);
		}
	}
}
