/*
 * Builds the account page, switching between a logged-in and a logged-out layout each time the
 * fragment resumes, depending on WorkApplication's login state. refreshLoginView replaces
 * rootView's children and then rebinds views and click listeners; the logged-in branch also fills
 * in the user's name and avatar. onClick routes each tap, gated by checkClick, to an activity, and
 * the order shortcuts open MyOrderActivity with an orderState extra. Logging out goes through a
 * confirmation dialog, which clears the user info and redraws the page.
 */
package com.obdavel.shop.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.main.LoginActivity;
import com.obdavel.shop.activity.mine.AccountSecurityActivity;
import com.obdavel.shop.activity.mine.DeliveryAddressActivity;
import com.obdavel.shop.activity.mine.MyAccountActivity;
import com.obdavel.shop.activity.mine.MyFavoritesActivity;
import com.obdavel.shop.activity.mine.NotificationNewsActivity;
import com.obdavel.shop.activity.mine.SuggestionFeedbackActivity;
import com.obdavel.shop.activity.mine.SystemSettingActivity;
import com.obdavel.shop.activity.mine.myorder.MyOrderActivity;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseFragment;
import com.obdavel.shop.bean.UserInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.MyDialog;

public class MineFragment extends BaseFragment implements View.OnClickListener{

	public static final String TAG="MineFragment";

	
	/**
	 * These view fields are bound only by initView in the logged-in branch. While logged out, they
	 * are null or point at views from an earlier layout that has already been removed.
	 */
	private LinearLayout pendingPay;
	private LinearLayout pendingDelivery;
	private LinearLayout pendingReceive;
	private LinearLayout pendingEvalue;
	
	private LinearLayout backChange;
	
	private ImageButton news;
	private ImageButton setting;
	/**
	 * Bound only in the logged-out branch.
	 */
	private LinearLayout logIn;
	private ImageView photo;
	
	private TextView userName;
	private TextView lookAllOrder;
	
	private LinearLayout myAccount;
	private LinearLayout accountSecurity;
	private LinearLayout myFavorites;
	private LinearLayout deliveryAddress;
	private Button logOut;

	private LinearLayout systemSetting;    //系统设置
	private LinearLayout suggestionFeedback;    //建议反馈
	
	
	/**
	 * Replaced on each logout tap and reset to null whichever button is pressed.
	 */
	private MyDialog logOutDialog;
	
	@Override
	protected void initFragmentView() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mine);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The same rootView is returned each time the view is recreated. It is detached from any
		// previous parent first, because adding a view that already has a parent throws. Note that
		// removeAllViews clears every child of that parent, not only rootView.
		if(rootView.getParent()!=null){
			((ViewGroup)rootView.getParent()).removeAllViews();
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Redrawing on every resume picks up a login or logout made in another activity.
		refreshLoginView();
	}
	
	/**
	 * 刷新登录界面
	 */
	private void refreshLoginView() {
		if (WorkApplication.getInstance().ifLoginIn()) {
			// rootView's contents are replaced on every call, so views found earlier no longer
			// belong to the page and must be looked up again.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.mine_logo, null);
			((ViewGroup)rootView).removeAllViews();
			((ViewGroup)rootView).addView(view);
			// initView must run before initData, which writes into userName and photo.
			initView();
			initData();
		} else {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.mine_unlogo, null);
			((ViewGroup)rootView).removeAllViews();
			((ViewGroup)rootView).addView(view);
			logIn = (LinearLayout)rootView.findViewById(R.id.login);
			logIn.setOnClickListener(this);
		}
		
		// These are looked up after either branch, so both mine_logo and mine_unlogo must contain
		// system_setting, suggestion_feedback and setting. If any of them is missing, findViewById
		// returns null and setting its listener throws.
		systemSetting = (LinearLayout)rootView.findViewById(R.id.system_setting);
		suggestionFeedback = (LinearLayout)rootView.findViewById(R.id.suggestion_feedback);
		
		setting = (ImageButton)rootView.findViewById(R.id.setting);
		systemSetting.setOnClickListener(this);
		suggestionFeedback.setOnClickListener(this);
		setting.setOnClickListener(this);
		
	}

	@Override
	protected void setOnClickListener() {
		
	}



	@Override
	protected void refresh(Message msg) {
		
	}

	@Override
	public void onClick(View v) {
		// Every action runs only when checkClick() returns true. Some screens have two entry
		// points: setting and system_setting both open SystemSettingActivity, and photo and
		// my_account both open MyAccountActivity.
		switch (v.getId()) {
		case R.id.setting:
			if (checkClick()) {
				openActivity(SystemSettingActivity.class);
			}
			break;
        case R.id.news:
        	if (checkClick()) {
				openActivity(NotificationNewsActivity.class);
			}
			break;
        case R.id.photo:
        	if (checkClick()) {
				openActivity(MyAccountActivity.class);
			}
			break;
        case R.id.overlook_order:
        	if (checkClick()) {
				openActivity(MyOrderActivity.class);
			}
			break;
        case R.id.pending_pay:
        	if (checkClick()) {
				openActivityUni(Constants.pending_pay);
			}
			break;
        case R.id.pending_delivery:
        	if (checkClick()) {
				openActivityUni(Constants.pending_delivery);
			}
			break;
        case R.id.pending_receive:
        	if (checkClick()) {
				// pending_receive sends Constants.deliverying (6) as its order state.
				openActivityUni(Constants.deliverying);
			}
			break;
        case R.id.pending_evalue:
        	if (checkClick()) {
				openActivityUni(Constants.pending_evalue);
			}
			break;
        case R.id.back_change_things:
        	if (checkClick()) {
				openActivityUni(Constants.back_request);
			}
			break;
        case R.id.my_account:
        	if (checkClick()) {
				openActivity(MyAccountActivity.class);
			}
			break;
        case R.id.account_security:
        	if (checkClick()) {
				openActivity(AccountSecurityActivity.class);
			}
			break;
        case R.id.my_favorites:
        	if (checkClick()) {
				openActivity(MyFavoritesActivity.class);
			}
			break;
        case R.id.delivery_address:
        	if (checkClick()) {
				openActivity(DeliveryAddressActivity.class);
			}
			break;
        case R.id.logout:
        	if (checkClick()) {
				logOut();
			}
			break;
        case R.id.login:
        	if (checkClick()) {
				openActivity(LoginActivity.class);
			}
			break;
        case R.id.system_setting:
        	if (checkClick()) {
				openActivity(SystemSettingActivity.class);
			}
			break;
        case R.id.suggestion_feedback:
        	if (checkClick()) {
				openActivity(SuggestionFeedbackActivity.class);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Opens MyOrderActivity with the state stored under the key "orderState"; the pending_delivery
	 * shortcut, for example, passes 3.
	 */
	private void openActivityUni(int orderState) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(getActivity(), MyOrderActivity.class);
		bundle.putInt("orderState", orderState);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private void initView() {
		photo = (ImageView)rootView.findViewById(R.id.photo);
		myAccount = (LinearLayout)rootView.findViewById(R.id.my_account);
		accountSecurity = (LinearLayout)rootView.findViewById(R.id.account_security);
		myFavorites = (LinearLayout)rootView.findViewById(R.id.my_favorites);
		deliveryAddress = (LinearLayout)rootView.findViewById(R.id.delivery_address);
		news = (ImageButton)rootView.findViewById(R.id.news);
		
		logOut = (Button)rootView.findViewById(R.id.logout);
		userName = (TextView)rootView.findViewById(R.id.user_name);
		lookAllOrder = (TextView)rootView.findViewById(R.id.overlook_order);
		pendingPay = (LinearLayout)rootView.findViewById(R.id.pending_pay);
		pendingDelivery = (LinearLayout)rootView.findViewById(R.id.pending_delivery);
		
		pendingReceive = (LinearLayout)rootView.findViewById(R.id.pending_receive);
		pendingEvalue = (LinearLayout)rootView.findViewById(R.id.pending_evalue);
		backChange = (LinearLayout)rootView.findViewById(R.id.back_change_things);
		
		lookAllOrder.setOnClickListener(this);
		pendingPay.setOnClickListener(this);
		pendingDelivery.setOnClickListener(this);
		pendingReceive.setOnClickListener(this);
		pendingEvalue.setOnClickListener(this);
		backChange.setOnClickListener(this);
		
		myAccount.setOnClickListener(this);
		accountSecurity.setOnClickListener(this);
		myFavorites.setOnClickListener(this);
		deliveryAddress.setOnClickListener(this);
		news.setOnClickListener(this);
		logOut.setOnClickListener(this);
		photo.setOnClickListener(this);
		
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		UserInfo info = WorkApplication.getInstance().getUserInfo();
		// Shows the member name, falling back to name when StringUtil.isNull reports the member
		// name as empty. getUserInfo must not return null while the login check passes, or this
		// line throws.
		userName.setText(StringUtil.isNull(info.getMenberName())?info.getName() : info.getMenberName());
		
		// The avatar is loaded only when a logo URL is stored; otherwise the layout's own image
		// stays. The default logo is shown while loading, for an empty URI and when loading fails.
		if (StringUtil.isNotNull(WorkApplication.mSpUtil.getLogo())) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.user_logo_default)
					.showImageForEmptyUri(R.drawable.user_logo_default)
					.showImageOnFail(R.drawable.user_logo_default)
					.build();
			ImageLoader.getInstance().displayImage(WorkApplication.mSpUtil.getLogo(), photo, options);
		}
		
	}
	
	private void logOut() {
		logOutDialog = new MyDialog(getActivity());
		logOutDialog.show();
		logOutDialog.setMessage(getResources().getString(R.string.logout));
		logOutDialog.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logOutDialog.dismiss();
				logOutDialog = null;
				// The user info is cleared before refreshLoginView runs, so that method reads the
				// login state again and redraws the page.
				WorkApplication.getInstance().setUserInfo(null);
				
				refreshLoginView();
			}
		});
		logOutDialog.setCancelButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; the user info is left as it was.
				logOutDialog.dismiss();
				logOutDialog = null;
			}
		});
	}
	
}
