/*
 * Shows one goods item fetched from the server and lets the member favourite, share, customise,
 * add to cart or buy it. onCreate sets up the image pager and share platforms and calls load,
 * which queues a GOODS_DETAIL task. Its reply reaches refresh, which stores it in detail and calls
 * showDetail to fill the page, preselect a specification and queue the inheritor request. Actions
 * that need a member check login first; if there is none, the dialog's OK button opens
 * LoginActivity with loginType as the request code, and onActivityResult resumes the action on
 * success. Tapping a recommended item reloads this same activity with another id, so showDetail
 * resets the state left by the previous goods.
 */
package com.obdavel.shop.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.main.LoginActivity;
import com.obdavel.shop.activity.main.MainActivity;
import com.obdavel.shop.activity.order.cart.CartActivity;
import com.obdavel.shop.activity.order.goodsorder.BuildOrderActivity;
import com.obdavel.shop.adapter.goods.GoodsLogoPageAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.CustomUploadFilesInfo;
import com.obdavel.shop.callback.GoodsAttrListener;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.constants.NetConstants;
import com.obdavel.shop.model.culture.InheritorSimpleInfo;
import com.obdavel.shop.model.goods.GoodsAttrInfo;
import com.obdavel.shop.model.goods.GoodsDetailInfo;
import com.obdavel.shop.model.goods.GoodsSpecificationInfo;
import com.obdavel.shop.model.goods.GoodsValueInfo;
import com.obdavel.shop.utils.DebugLog;
import com.obdavel.shop.utils.DisplayUtil;
import com.obdavel.shop.utils.Tools;
import com.obdavel.shop.widget.CircleView;
import com.obdavel.shop.widget.MsgDialogUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;
import com.obdavel.shop.widget.RoundAngleImageView;
import com.obdavel.shop.widget.goods.FyRecommentItem;
import com.obdavel.shop.widget.goods.GoodsAttrView;
import com.obdavel.shop.widget.goods.UserLookItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品详情页
 */

public class GoodsDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		GoodsAttrListener
{
	/**
	 * View id given to every recommended and viewed-goods item built in showDetail, so onClick
	 * routes all of them through one case; the goods id travels in each view's tag.
	 */
	private static final int RECOMENT_ID = 0;

	/**
	 * Intent extra key for the goods id; it is also used when starting GoodsCustomActivity.
	 */
	public static final String GOODS_ID = "goodsId";

	private GoodsLogoPageAdapter adapter;

	private Timer timer;

	private TimerTask timerTask;

	/**
	 * Only a goods whose state equals this value is shown; any other state makes showDetail toast
	 * goods_not_exists and close the page.
	 */
	public static int STATE_NORMAL = 1;

	@InjectView(id = R.id.main_pager)
	private ViewPager main_pager;

	@InjectView(id = R.id.btn_share)
	private ImageButton share;

	@InjectView(id = R.id.circle)
	private CircleView circle;

	@InjectView(id = R.id.name)
	private TextView name;

	@InjectView(id = R.id.price)
	private TextView price;

	@InjectView(id = R.id.goods_recoment_layout)
	private LinearLayout goods_recoment_layout;

	@InjectView(id = R.id.user_look_layout)
	private LinearLayout user_look_layout;

	@InjectView(id = R.id.goods_see_detail)
	private RelativeLayout goods_see_detail;

	@InjectView(id = R.id.goods_see_comment)
	private RelativeLayout goods_see_comment;

	/**
	 * Null until the first successful GOODS_DETAIL reply, then replaced on each reload.
	 */
	private GoodsDetailInfo detail;

	@InjectView(id = R.id.buy_now)
	private Button buy_now;

	@InjectView(id = R.id.add_to_cart)
	private Button add_to_cart;

	@InjectView(id = R.id.custom)
	private Button custom;

	/**
	 * Request code for LoginActivity, set just before the login dialog: 1 favourite, 2 add to
	 * cart, 3 buy now, 14 customise. onActivityResult branches on the same values.
	 */
	private int loginType;

	private int goodsId;

	/**
	 * Read from the launching intent, 0 when absent; when it is 1, both the title-bar back button
	 * and the back key open MainActivity before finishing.
	 */
	private int adverTypeOfGoods;

	/**
	 * Working reference reused by initShareContent; afterwards it points at the last entry of
	 * shareContentList.
	 */
	BaseShareContent shareContent;

	/**
	 * 分享内容集合
	 */
	ArrayList<BaseShareContent> shareContentList = new ArrayList<BaseShareContent>()
	{
		{
			// Order matters: initShareContent fills every entry but the last in a loop and handles
			// the final SinaShareContent entry separately.
			add(new QQShareContent());
			add(new QZoneShareContent());
			add(new CircleShareContent());
			add(new WeiXinShareContent());
			add(new SinaShareContent());
		}
	};

	@InjectView(id = R.id.goods_specification)
	private RelativeLayout goods_specification;

	@InjectView(id = R.id.select_specifications)
	private TextView select_specifications;

	PopupWindow popupWindow;

	@InjectView(id = R.id.scroll)
	private ScrollView scroll;

	@InjectView(id = R.id.viewPagerContainer)
	private RelativeLayout viewPagerContainer;

	@InjectView(id = R.id.id_goods_detail)
	private LinearLayout id_goods_detail;

	/**
	 * The chosen specification, or null. addToCart and buyNow refuse to proceed while it is null
	 * for goods that have specifications, and send 0 as its id for goods that have none.
	 */
	private GoodsSpecificationInfo specification;

	/**
	 * Custom-order data returned by GoodsCustomActivity under request 13; passed with memo,
	 * customContent and isCustom to BuildOrderActivity, and cleared by the plain buy-now button.
	 */
	private CustomUploadFilesInfo customFiles;
	String memo;

	@InjectView(id = R.id.inheritor_logo)
	private RoundAngleImageView inheritor_logo;

	@InjectView(id = R.id.inheritor_layout)
	private LinearLayout inheritor_layout;

	@InjectView(id = R.id.inheritor_name)
	private TextView inheritor_name;

	@InjectView(id = R.id.inheritor_area)
	private TextView inheritor_area;

	@InjectView(id = R.id.inheritor_level)
	private TextView inheritor_level;

	@InjectView(id = R.id.inheritor_project)
	private TextView inheritor_project;

	@InjectView(id = R.id.inheritor_sex)
	private TextView inheritor_sex;

	private GoodsAttrView attrView;

	/**
	 * Becomes Constants.goods_custom only after a customisation result; onCreate and the buy-now
	 * button reset it to not_goods_custom.
	 */
	int isCustom;
	String customContent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail);

		goodsId = getIntent().getIntExtra(GOODS_ID, 0);
		adverTypeOfGoods = getIntent().getIntExtra("adverTypeOfGoods", 0);
		DebugLog.i("BaseActivity", "Goods detail id --->" + goodsId);
		Tools.actionRecord(2, goodsId);
		// The pager matches the parent's width and is Constants.ScreenW tall, so on a portrait
		// screen the image area is square.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				Constants.ScreenW);
		main_pager.setLayoutParams(lp);

		// Stays hidden until a GOODS_DETAIL_INHERITOR reply succeeds.
		inheritor_layout.setVisibility(View.GONE);

		isCustom = Constants.not_goods_custom;
		
		// The pager is bound here with an adapter that has no URLs yet; showDetail rebinds it once
		// the logo URLs arrive.
		showPager();
		showTopFav();
		load(goodsId);// 读取界面数据
		initGoodShare();
	}

	/**
	 * 分享的初始化
	 */
	public void initGoodShare()
	{
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(this);

		// TENCENT is dropped from the share panel before the handlers for WeChat, Moments, QQ,
		// QZone and Sina are added.
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		// 微信分享
		UMWXHandler wxHandler = new UMWXHandler(this, webChatappID, webChatappSecret);
		wxHandler.addToSocialSDK();
		// 朋友圈分享
		UMWXHandler wxCircleHandler = new UMWXHandler(this, webChatappID, webChatappSecret);
		// Same app id and secret as the handler above; setToCircle makes this second handler post
		// to Moments instead of a chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// qq分享
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, QQAppId, QQAppKey);
		qqSsoHandler.addToSocialSDK();
		// qq空间分享
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, QQAppId, QQAppKey);
		qZoneSsoHandler.addToSocialSDK();
		// 新浪微博
		mController.getConfig().setSsoHandler(new SinaSsoHandler(this));

		// 添加新浪SSO授权
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler(this);
		sinaSsoHandler.addToSocialSDK();
	}

	protected void showPopuptWindow()
	{
		// Width is two thirds of the screen and height is full; shown at x = ScreenW / 3, it
		// covers the right-hand part. Example: ScreenW 1080 gives width 720 at x 360, ending at
		// 1080. The true argument makes the popup focusable.
		popupWindow = new PopupWindow(attrView, Constants.ScreenW * 2 / 3,
				Constants.ScreenH, true);
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		// Every dismiss undims: closePopupWindow, the back key or a tap outside.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		// Dims the activity window to 0.7 alpha behind the popup; the dismiss listener above
		// restores it.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		popupWindow.showAtLocation(id_goods_detail, Gravity.TOP, Constants.ScreenW / 3, 0);
	}

	private void closePopupWindow()
	{
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
			// Clearing the reference means each showPopuptWindow builds a fresh popup. The dismiss
			// listener sets alpha back to 1.
			popupWindow = null;
		}
	}

	private void showPager()
	{
		// The adapter is created once and kept across reloads; showDetail hands it new URLs and
		// calls this again, which rebinds the pager and resets the dot count.
		if (adapter == null)
		{
			adapter = new GoodsLogoPageAdapter(this);
		}
		main_pager.setAdapter(adapter);
		circle.setLength(adapter.getImgCount());

		main_pager.setOffscreenPageLimit(3);
		main_pager.setOnPageChangeListener(this);
		// Touches anywhere on the container are handed to the pager, so swipes outside the pager's
		// own bounds still move it.
		viewPagerContainer.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return main_pager.dispatchTouchEvent(event);
			}
		});
		// Page 0 is a wrap page (see onPageSelected), so the first real image sits at position 1.
		main_pager.setCurrentItem(1, false);
	}

	private void load(int id)
	{
		ProgressDialogUtil.showMsgDialog(this);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// A logged-in member's id is added; without login, only the goods id is sent. After a
		// favourite login, onActivityResult reloads the page so the goods is fetched again with
		// the member id.
		if (WorkApplication.getInstance().ifLoginIn())
			map.put("memberId", WorkApplication.getInstance()
					.getUserInfo().getId());
		map.put("id", id);
		MainService.newTask(new Task(TaskType.GOODS_DETAIL, map));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Recommended and viewed items: the tag holds the goods id, and load replaces this page's
		// contents in place instead of opening another activity.
		case RECOMENT_ID:
			if (checkClick())
			{
				int id = (Integer) v.getTag();
				load(id);
			}
			break;
		case R.id.btn_fav:
			if (checkClick())
			{
				saveFav();
			}
			break;
		case R.id.btn_share:
			if (checkClick())
			{
				mController.openShare(this, false);
			}
			break;
		case R.id.custom:
			if (checkClick())
			{
				custom();
			}
			break;
		case R.id.buy_now:
			if (checkClick())
			{
				// A plain purchase clears data left from an earlier customisation so that
				// BuildOrderActivity does not receive it.
				customContent = null;
				memo = null;
				customFiles = null;
				isCustom = Constants.not_goods_custom;
				buyNow();
			}
			break;
		case R.id.add_to_cart:
			if (checkClick())
			{
				addToCart();
			}
			break;
		case R.id.goods_specification:
			if (checkClick())
			{
				showPopuptWindow();
			}
			break;
		case R.id.goods_see_detail:// 查看详情
			if (checkClick())
			{
				// The description string is passed to the detail screen; the comment entry below
				// passes the same string with &tab=2 appended.
				goToNewsDetailWithoutShare(getString(R.string.goods_detail), detail.getDescription());
			}
			break;
		case R.id.inheritor_layout:// 查看详情
			if (checkClick())
			{
				goToNewsDetailWithoutShare(getString(R.string.inheritor_detail),
						(String) v.getTag());
			}
			break;
		case R.id.goods_see_comment:// 查看评论
			if (checkClick())
			{
				goToNewsDetailWithoutShare(getString(R.string.goods_detail), detail.getDescription()
						+ "&tab=2");
			}
			break;
		// OK on the login-needed dialog: the loginType set by the action that showed it becomes
		// the request code, telling onActivityResult which action to resume.
		case R.id.dialog_ok:
			if (checkClick())
			{
				MsgDialogUtil.dismissDialog();
				Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
				startActivityForResult(intent, loginType);
			}
			break;
		}
	}

	private void custom()
	{
		if (!WorkApplication.getInstance().ifLoginIn())
		{
			loginType = 14;
			MsgDialogUtil.showMsgDialog(R.string.need_login, this, this);
		} else
		{
			Intent intent = new Intent(this, GoodsCustomActivity.class);
			intent.putExtra(GOODS_ID, detail.getId());
			// Request 13 returns the customisation data; onActivityResult stores it and calls
			// buyNow.
			startActivityForResult(intent, 13);
		}
	}

	/**
	 * 添加至购物车
	 */
	private void addToCart()
	{
		if (!WorkApplication.getInstance().ifLoginIn())
		{
			loginType = 2;
			MsgDialogUtil.showMsgDialog(R.string.need_login, this, this);
		} else if (detail.getSpecifications() != null && detail.getSpecifications().size() > 0
				&& specification == null)
		{
			Constants.commonToast(this, R.string.please_select_specifications);
		} else
		{
			ProgressDialogUtil.showMsgDialog(this);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("memberId", WorkApplication.getInstance()
					.getUserInfo().getId());
			map.put("goodsId", detail.getId());
			map.put("spectificationId",
					specification == null ? 0 : specification.getId());
			// Always one unit; fromCart true is what separates this request from buyNow's
			// otherwise identical map.
			map.put("amount", 1);
			map.put("fromCart", true);
			map.put("deviceType", Constants.DEVICE_ANDROID);
			map.put("deviceSn", Constants.IMEI);
			MainService.newTask(new Task(TaskType.GOODS_ADD_TOCART, map));
		}
	}

	/**
	 * 立即购买
	 */
	private void buyNow()
	{
		// Same checks and map as addToCart but with fromCart false and task GOODS_BUY_NOW; the
		// integer in the reply goes to BuildOrderActivity as ids.
		if (!WorkApplication.getInstance().ifLoginIn())
		{
			loginType = 3;
			MsgDialogUtil.showMsgDialog(R.string.need_login, this, this);
		} else if (detail.getSpecifications() != null && detail.getSpecifications().size() > 0
				&& specification == null)
		{
			Constants.commonToast(this, R.string.please_select_specifications);
		} else
		{
			ProgressDialogUtil.showMsgDialog(this);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("memberId", WorkApplication.getInstance()
					.getUserInfo().getId());
			map.put("goodsId", detail.getId());
			map.put("spectificationId",
					specification == null ? 0 : specification.getId());
			map.put("amount", 1);
			map.put("fromCart", false);
			map.put("deviceType", Constants.DEVICE_ANDROID);
			map.put("deviceSn", Constants.IMEI);
			MainService.newTask(new Task(TaskType.GOODS_BUY_NOW, map));
		}
	}

	@Override
	protected void initView()
	{
		showTopTitle(R.string.goods_detail);
		if (adverTypeOfGoods == 1)
		{
			showTopBack(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					openActivity(MainActivity.class);
					finish();
				}
			});
		} else
		{
			showTopBack();
		}
	}

	@Override
	protected void setOnClickListener()
	{
		// btn_fav, goods_see_detail and goods_see_comment get listeners only in showDetail, once
		// detail exists; share gets its listener in initGoodShare.
		goods_specification.setOnClickListener(this);
		buy_now.setOnClickListener(this);
		add_to_cart.setOnClickListener(this);
		custom.setOnClickListener(this);
		
	}

	@Override
	public void onDestroy()
	{
		// The post listener reads this activity's detail; unregistering it here stops the
		// controller from calling it after the page is gone.
		stopTimer();
		if (postListener != null)
		{
			mController.unregisterListener(postListener);
		}
		super.onDestroy();
	}

	@Override
	protected void refresh(Message msg)
	{
		// Each case answers one task type. A null msg.obj means no reply: opp_error is toasted
		// when Constants.NetworkStatus is true, network_error otherwise. Only a failed
		// GOODS_DETAIL finishes the page, because then there is nothing to show.
		switch (msg.what)
		{
		case TaskType.GOODS_DETAIL:
			ProgressDialogUtil.dismissDialog();
			if (msg.obj == null)
			{
				if (Constants.NetworkStatus)
					Constants.commonToast(this, R.string.opp_error);
				else
					Constants.commonToast(this, R.string.network_error);
				finish();
			} else
			{
				@SuppressWarnings("unchecked")
				ConnResult<GoodsDetailInfo> result = (ConnResult<GoodsDetailInfo>) msg.obj;
				if (result.getResultCode())
				{
					detail = result.getResultObject();
					showDetail();
				} else
				{
					Constants.commonToast(this, result.getMessage());
					finish();
				}
			}
			break;
		case TaskType.GOODS_FAV:
			ProgressDialogUtil.dismissDialog();
			if (msg.obj == null)
			{
				if (Constants.NetworkStatus)
					Constants.commonToast(this, R.string.opp_error);
				else
					Constants.commonToast(this, R.string.network_error);
			} else
			{
				@SuppressWarnings("unchecked")
				ConnResult<String> result = (ConnResult<String>) msg.obj;
				if (result.getResultCode())
				{
					Constants.commonToast(this, R.string.goods_fav_ok);
					// Keeping detail's isCollect in step makes the next tap in saveFav send the
					// opposite request.
					detail.setIsCollect(1);
					btn_fav.setImageResource(R.drawable.goods_fav_selected);
				} else
				{
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;
		case TaskType.GOODS_DEL_FAV:
			ProgressDialogUtil.dismissDialog();
			if (msg.obj == null)
			{
				if (Constants.NetworkStatus)
					Constants.commonToast(this, R.string.opp_error);
				else
					Constants.commonToast(this, R.string.network_error);
			} else
			{
				@SuppressWarnings("unchecked")
				ConnResult<String> result = (ConnResult<String>) msg.obj;
				if (result.getResultCode())
				{
					Constants.commonToast(this, R.string.goods_del_fav_ok);
					detail.setIsCollect(0);
					btn_fav.setImageResource(R.drawable.goods_fav_normal);
				} else
				{
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;
		// No progress dialog is dismissed here because showDetail queues this request without
		// showing one.
		case TaskType.GOODS_DETAIL_INHERITOR:
			if (msg.obj == null)
			{
				if (Constants.NetworkStatus)
					Constants.commonToast(this, R.string.opp_error);
				else
					Constants.commonToast(this, R.string.network_error);
			} else
			{
				@SuppressWarnings("unchecked")
				ConnResult<InheritorSimpleInfo> result = (ConnResult<InheritorSimpleInfo>) msg.obj;
				if (result.getResultCode())
				{
					inheritor_layout.setVisibility(View.VISIBLE);

					DisplayImageOptions optionsLittle = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.default_loading_img_160x160)
							.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
							.showImageOnFail(R.drawable.default_loading_img_160x160).build();

					ImageLoader.getInstance().displayImage(result.getResultObject().getLogo(),
							inheritor_logo, optionsLittle);

					inheritor_name.setText(result.getResultObject().getName());
					// Each Html.fromHtml line wraps its text in <u>, so the inheritor fields
					// appear underlined.
					inheritor_area.setText(Html.fromHtml("<u>项目地区："
							+ result.getResultObject().getProjectArea() + "</u>"));
					inheritor_project.setText(Html.fromHtml("<u>项目名称："
							+ result.getResultObject().getProjectName() + "</u>"));

					inheritor_sex.setText(Html.fromHtml("<u>性      别："
							+ NetConstants.getSex(result.getResultObject().getSex()) + "</u>"));
					inheritor_level.setText(Html.fromHtml("<u>项目级别："
							+ NetConstants.getProjectLevel(result.getResultObject()
									.getProjectLevel()) + "</u>"));
					// The inheritor's description rides in the tag and is read back by the
					// inheritor_layout case of onClick.
					inheritor_layout.setTag(result.getResultObject().getDescription());
					inheritor_layout.setOnClickListener(this);
				} else
				{
					Constants.commonToast(this, result.getMessage());
				}
			}

			break;
		case TaskType.GOODS_ADD_TOCART:
			ProgressDialogUtil.dismissDialog();
			if (msg.obj == null)
			{
				if (Constants.NetworkStatus)
					Constants.commonToast(this, R.string.opp_error);
				else
					Constants.commonToast(this, R.string.network_error);
			} else
			{
				@SuppressWarnings("unchecked")
				ConnResult<String> result = (ConnResult<String>) msg.obj;
				if (result.getResultCode())
				{
					// The success dialog's button closes it and opens CartActivity.
					MsgDialogUtil.showMsgDialog(R.string.add_to_cart_success, this,
							new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									MsgDialogUtil.dismissDialog();
									openActivity(CartActivity.class);
								}
							});
				} else
				{
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;
		case TaskType.GOODS_BUY_NOW:
			ProgressDialogUtil.dismissDialog();
			if (msg.obj == null)
			{
				if (Constants.NetworkStatus)
					Constants.commonToast(this, R.string.opp_error);
				else
					Constants.commonToast(this, R.string.network_error);
			} else
			{
				@SuppressWarnings("unchecked")
				ConnResult<Integer> result = (ConnResult<Integer>) msg.obj;
				if (result.getResultCode())
				{
					// The returned integer is passed as a string under ids, along with the
					// customisation fields, which stay null for a plain purchase.
					Bundle bundle = new Bundle();
					bundle.putString("ids", String.valueOf(result.getResultObject()));
					bundle.putInt("isCustom", isCustom);
					bundle.putString("customContent", customContent);
					bundle.putString("memo", memo);
					bundle.putSerializable("goodsCustomFiels", customFiles);
					openActivity(BuildOrderActivity.class, bundle);
				} else
				{
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;
		}
	}

	private void showDetail()
	{
		if (detail.getState() != STATE_NORMAL)
		{
			Constants.commonToast(this, R.string.goods_not_exists);
			finish();
		} else
		{
			// Updated to the loaded goods, which differs from the launch id after a recommended
			// item is tapped.
			goodsId = detail.getId();
			adapter.setInfo(detail.getLogoUrls());
			showPager();
			name.setText(detail.getName());
			// Two decimals: a price of 12.5 shows as ￥12.50. The recommended and viewed items
			// below concatenate the raw value, giving ￥12.5.
			price.setText(String.format("￥%.2f", detail.getPrice()));
			if (detail.getIsCollect() == 1)
			{
				btn_fav.setImageResource(R.drawable.goods_fav_selected);
			} else
			{
				btn_fav.setImageResource(R.drawable.goods_fav_normal);
			}
			btn_fav.setOnClickListener(this);
			goods_see_detail.setOnClickListener(this);
			goods_see_comment.setOnClickListener(this);

			DisplayImageOptions optionsLittle = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_loading_img_160x160)
					.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
					.showImageOnFail(R.drawable.default_loading_img_160x160).build();

			if (detail.getRecommendList() != null && detail.getRecommendList().size() > 0)
			{
				goods_recoment_layout.removeAllViews();
				for (int i = 0; i < detail.getRecommendList().size(); i++)
				{
					FyRecommentItem item = new FyRecommentItem(this);
					ImageLoader.getInstance().displayImage(
							detail.getRecommendList().get(i).getLogoUrl(), item.fy_item_img,
							optionsLittle);
					item.fy_item_name.setText(detail.getRecommendList().get(i).getName());
					item.fy_item_price.setText("￥" + detail.getRecommendList().get(i).getPrice());
					// The first recommended item gets no margin; each later one gets a 20 dp left
					// margin, so spacing appears only between items.
					if (i == 0)
						goods_recoment_layout.addView(item);
					else
					{
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.leftMargin = DisplayUtil.dip2px(this, 20);
						goods_recoment_layout.addView(item, lp);
					}
					item.setId(RECOMENT_ID);
					item.setTag(detail.getRecommendList().get(i).getId());
					item.setOnClickListener(this);
				}
			}
			if (detail.getViewList() != null && detail.getViewList().size() > 0)
			{
				user_look_layout.removeAllViews();
				for (int i = 0; i < detail.getViewList().size(); i++)
				{
					UserLookItem item = new UserLookItem(this);
					ImageLoader.getInstance().displayImage(detail.getViewList().get(i).getLogoUrl(),
							item.fy_item_img, optionsLittle);
					item.fy_item_name.setText(detail.getViewList().get(i).getName());
					item.fy_item_price.setText("￥" + detail.getViewList().get(i).getPrice());
					item.fy_item_store.setText("已售" + detail.getViewList().get(i).getSellCount()
							+ "件");
					user_look_layout.addView(item);
					item.setId(RECOMENT_ID);
					item.setTag(detail.getViewList().get(i).getId());
					item.setOnClickListener(this);
				}
			}

			// Scroll position and the inheritor block are reset on every reload, because the same
			// views are reused for the new goods.
			scroll.scrollTo(0, 0);
			inheritor_layout.setVisibility(View.GONE);
			inheritor_layout.setOnClickListener(null);
			if (detail.getInheritorId() != 0)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", detail.getInheritorId());
				MainService.newTask(new Task(TaskType.GOODS_DETAIL_INHERITOR, map));
			}
			// The specification row appears only when the goods has both attributes and
			// specifications. The first specification is then preselected, its price replaces the
			// goods price, and a toast names it.
			goods_specification.setVisibility(View.GONE);
			// A reloaded goods keeps no specification of the goods shown before.
			specification = null;
			if (detail.getAttributes() != null && detail.getAttributes().size() > 0
					&& detail.getSpecifications() != null && detail.getSpecifications().size() > 0)
			{
				goods_specification.setVisibility(View.VISIBLE);
				attrView = new GoodsAttrView(this);
				attrView.setGoodsAttrListener(this);
				attrView.setDetail(detail);
				specification = detail.getSpecifications().get(0);
				attrView.setGoodsSpecificationInfo(specification);
				attrView.showAttrs();
				select_specifications.setText(getStrBySpecification());
				price.setText(String.format("￥%.2f", specification.getPrice()));
				// With picId > 0, the first logo URL whose text contains the picId digits is
				// chosen, at page i + 1 because page 0 is a wrap page. Example: picId 57 found in
				// the URL at index 2 shows page 3.
				if (specification.getPicId() > 0)
				{
					for (int i = 0; i < detail.getLogoUrls().size(); i++)
					{
						if (detail.getLogoUrls().get(i).contains(String.valueOf(specification.getPicId())))
						{
							main_pager.setCurrentItem(i + 1, true);
							break;
						}
					}
				}

				Constants.commonToast(this, "已选择默认规格：" + getStrBySpecification());
			}
			setShareDetail();
			// The custom button is shown only when allowMade is 1.
			custom.setVisibility(View.GONE);
			if (detail.getAllowMade() == 1)
			{
				custom.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setShareDetail()
	{
		// Share title is the goods name, the image is its main logo, and the target is its wap
		// URL.
		initShareContent(detail.getName(), "我在示例商城发现了一个好东西，赶快来看看吧。",
				detail.getLogoUrl(), detail.getWapUrl());
	}

	/**
	 * Toggles the favourite: isCollect 0 sends GOODS_FAV and anything else sends GOODS_DEL_FAV;
	 * refresh flips isCollect on success.
	 */
	private void saveFav()
	{
		if (!WorkApplication.getInstance().ifLoginIn())
		{
			loginType = 1;
			MsgDialogUtil.showMsgDialog(R.string.need_login, this, this);
		} else
		{
			ProgressDialogUtil.showMsgDialog(this);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("memberId", WorkApplication.getInstance()
					.getUserInfo().getId());
			map.put("goodsId", detail.getId());
			if (detail.getIsCollect() == 0)
			{
				MainService.newTask(new Task(TaskType.GOODS_FAV, map));
			} else
			{
				MainService.newTask(new Task(TaskType.GOODS_DEL_FAV, map));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A favourite login reloads the page instead of saving, so the favourite state is fetched
		// for the member; the member then taps again.
		if (requestCode == 1)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				load(detail.getId());
			} else
			{
				Constants.commonToast(this, R.string.cancel_login);
			}
		} else if (requestCode == 2)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				addToCart();
			} else
			{
				Constants.commonToast(this, R.string.cancel_login);
			}
		}else if (requestCode == 3)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				customContent = null;
				memo = null;
				buyNow();
			} else
			{
				Constants.commonToast(this, R.string.cancel_login);
			}
		}else if(requestCode == 14)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				custom();
			} else
			{
				Constants.commonToast(this, R.string.cancel_login);
			}
		}else if (requestCode == 13)
		{
			// Result from GoodsCustomActivity: only RESULT_OK stores the data and buys; a cancel
			// leaves everything unchanged.
			if (resultCode == Activity.RESULT_OK)
			{
				customContent = data.getStringExtra("customContent");
				isCustom = Constants.goods_custom;
				memo = data.getStringExtra("memo");
				 customFiles = (CustomUploadFilesInfo) data.getExtras().getSerializable(
						"goodsCustom");
				 buyNow();
			}
		}

		// After this activity's own branches, every result is also offered to the share SDK's
		// handler registered for that request code, so share-platform logins complete.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null)
		{
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// The container is redrawn on each scroll step while the pager moves.
		if (viewPagerContainer != null)
			viewPagerContainer.invalidate();
	}

	@Override
	public void onPageSelected(int position)
	{
		// Wrap pages make swiping loop. If getCount is 5, reaching 0 jumps without animation to 3,
		// and reaching 4 jumps to 1. The dot index comes from the adapter.
		if (position == 0)
		{
			main_pager.setCurrentItem(adapter.getCount() - 2, false);
		} else if (position == adapter.getCount() - 1)
		{
			main_pager.setCurrentItem(1, false);
		}
		circle.setSelected(adapter.getIFromPosition(position));
	}

	/**
	 * Initial delay and period of the auto-advance timer, in milliseconds.
	 */
	private static long TIMER = 3000;

	private void startTimer()
	{
		// Stopping first ensures that only one timer runs at a time.
		stopTimer();
		timer = new Timer();
		timerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				// TimerTask runs on the timer's own thread, so the page change is posted to the UI
				// thread. Stepping past the last real page lands on a wrap page, and
				// onPageSelected jumps back.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						main_pager.setCurrentItem(main_pager.getCurrentItem() + 1, true);
					}
				});
			}
		};
		timer.schedule(timerTask, TIMER, TIMER);

	}

	private void stopTimer()
	{
		// timerTask is non-null whenever timer is, because startTimer sets both.
		if (timer != null)
		{
			timerTask.cancel();
			timer.cancel();
			timerTask = null;
			timer = null;
		}
	}

	/**
	 * Called by GoodsAttrView on confirm. It closes the popup, stores the choice, and updates the
	 * label, the price and the shown image the same way showDetail does.
	 */
	@Override
	public void okClick(GoodsSpecificationInfo specification)
	{
		closePopupWindow();
		this.specification = specification;
		select_specifications.setText(getStrBySpecification());
		price.setText(String.format("￥%.2f", specification.getPrice()));
		if (specification.getPicId() > 0)
		{
			for (int i = 0; i < detail.getLogoUrls().size(); i++)
			{
				if (detail.getLogoUrls().get(i).contains(String.valueOf(specification.getPicId())))
				{
					main_pager.setCurrentItem(i + 1, true);
					break;
				}
			}
		}
	}

	/**
	 * Walks detail's attributes and their values in order, and for each looks for a specification
	 * value with the same attribute id. A value is matched by valueId when that is non-zero,
	 * otherwise by comparing its text with the attribute value's name. Matches are joined with
	 * commas and the trailing comma is cut. Example: values Red and L give "Red,L"; no match gives
	 * "". Needs detail and specification non-null.
	 */
	private String getStrBySpecification()
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < detail.getAttributes().size(); i++)
		{
			for (int m = 0; m < detail.getAttributes().get(i).getValues().size(); m++)
			{
				GoodsAttrInfo attr = detail.getAttributes().get(i).getValues().get(m);

				for (int j = 0; j < specification.getValues().size(); j++)
				{
					GoodsValueInfo val = specification.getValues().get(j);

					if (val.getAttributeId() == detail.getAttributes().get(i).getId())
					{
						if (val.getValueId() != 0)
						{
							if (val.getValueId() == attr.getId())
							{
								buffer.append(val.getValue() + ",");
								// The break leaves only the specification-values loop; the walk
								// continues with the next attribute value.
								break;
							}
						} else
						{
							if (val.getValue().equals(attr.getName()))
							{
								buffer.append(val.getValue() + ",");
								break;
							}
						}
					}
				}
			}
		}

		return buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : buffer.toString();
	}

	/**
	 * On cancel, attrView is reset to the last confirmed specification, so choices left
	 * unconfirmed in the popup are dropped.
	 */
	@Override
	public void cancelClick()
	{
		closePopupWindow();
		attrView.setGoodsSpecificationInfo(specification);
		attrView.showAttrs();
	}

	@Override
	public void okClick(int[] result)
	{
	}

	/**
	 * Share controller looked up by this descriptor string.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * Kept so that onDestroy can unregister the one listener added by initShareContent.
	 */
	private SocializeListeners.SnsPostListener postListener;

	public void initShareContent(String title, String content, String logoUrl, String targetUrl)
	{
		// Every entry but the last gets text, title, image and target URL, and each is set on the
		// controller in turn.
		for (int i = 0; i < shareContentList.size() - 1; i++)
		{
			shareContent = shareContentList.get(i);
			shareContent.setShareContent(content);
			shareContent.setTitle(title);
			shareContent.setShareImage(new UMImage(this, logoUrl));
			shareContent.setTargetUrl(targetUrl);
			mController.setShareMedia(shareContent);
		}
		// The last entry, SinaShareContent, gets no target URL; the URL is appended to its text
		// instead.
		shareContent = shareContentList.get(shareContentList.size() - 1);
		shareContent.setTitle(title);
		shareContent.setShareContent(content + targetUrl);
		shareContent.setShareImage(new UMImage(this, logoUrl));

		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener()
		{
			@Override
			public void onStart()
			{

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity)
			{
				if (stCode == 200)
				{
					Tools.actionRecord(4, detail.getId());
				}
			}
		};
		// One listener is registered per page (it reads the goods shown at share time), so a
		// reload adds none; onDestroy unregisters it. A share only counts as done when the status
		// code is 200.
		if (postListener == null)
		{
			postListener = mSnsPostListener;
			mController.registerListener(mSnsPostListener);
		}
		mController.setShareMedia(shareContent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only a back press without key repeat is handled here and returns true; repeats and other
		// keys go to the superclass.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if (adverTypeOfGoods == 1)
			{
				openActivity(MainActivity.class);
				finish();
			} else
			{
				finish();
			}
		} else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
