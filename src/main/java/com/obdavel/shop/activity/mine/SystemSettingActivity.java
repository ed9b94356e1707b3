/*
 * Settings screen for help and about pages, cache clearing, the version check and the push switch.
 * onCreate starts fetching the help and about URLs, reads the version, points file at the image
 * cache directory and sets the push switch from the push SDK's current state. The switch listener
 * turns push on or off through PushManager. The help and about rows open the fetched URLs, or
 * fetch them again behind a progress dialog while info is still null. refresh handles three task
 * replies: it stores info, hands version data to updateMessage, or finishes the screen after a
 * successful push update.
 */
package com.obdavel.shop.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.obdavel.shop.R;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.UserInfo;
import com.obdavel.shop.bean.VersionUpdateInfo;
import com.obdavel.shop.bean.WebViewUrlInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.FileUtil;
import com.obdavel.shop.utils.NetUtil;
import com.obdavel.shop.widget.MyDialog;
import com.obdavel.shop.widget.ProgressDialogUtil;
import com.obdavel.shop.widget.SwitchView;

import java.io.File;
import java.util.HashMap;

public class SystemSettingActivity extends BaseActivity{
	
	/**
	 * Null until a WEBVIEWURL reply succeeds; the help and about rows test it before opening a
	 * page.
	 */
	private WebViewUrlInfo info;

	@InjectView(id=R.id.use_help)
	private LinearLayout useHelp;
	
	@InjectView(id=R.id.clean_cache)
	private LinearLayout cleanCache;
	
	@InjectView(id=R.id.about_us)
	private LinearLayout aboutUs;
	
	@InjectView(id=R.id.version_update)
	private LinearLayout versionUpdate;
	
	@InjectView(id=R.id.cache_size)
	private TextView cacheSize;
	
	@InjectView(id=R.id.current_version)
	private TextView currentVersion;
	
	@InjectView(id = R.id.push_button)
	private SwitchView pushButton;

	@InjectView(id = R.id.setting_push_button)
	private LinearLayout setting_push_button;

	
	private MyDialog cleancacheDialog;
	
	/**
	 * Image cache root, used both to show its size and as the target of deletion.
	 */
	private File file;
	
	public static final String Tag = "SystemSetting";

	/**
	 * Sent by pushMessage and copied into userInfo by updatePushStatus; nothing in this class
	 * changes it from 1.
	 */
	private int isPush = 1;

	private UserInfo userInfo;

	private String cId;

	private short pushState = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting);
		// The URL request is started at creation so the links are usually ready before a row is
		// tapped.
		LoadWebViewUrl();
		getAppVersion();
		file = new File(Constants.cacheRootPathOfImg);
		userInfo = WorkApplication.getInstance().getUserInfo();
		// The switch mirrors the push SDK's own on/off state, not the isPush value stored in
		// userInfo.
		boolean pushOn = PushManager.getInstance().isPushTurnedOn(this);
		setting_push_button.setVisibility(View.VISIBLE);
		if (pushOn) {
			pushButton.setState(true);
		} else {
			pushButton.setState(false);
		}
		// 监听推送开关
		initPushStatus();
	}

	private void initPushStatus() {
		// Registered after the initial setState calls in onCreate, so those calls happen before
		// any listener is attached.
		pushButton.setOnSwitchStateListener(new SwitchView.onSwitchStateListener() {
			@Override
			public void switchState(int state) {
				switch (state) {
				case SwitchView.STATE_SWITCH_OFF:
					// 关闭推送
					PushManager.getInstance().turnOffPush(SystemSettingActivity.this);
					Constants.commonToast(SystemSettingActivity.this, "推送开关关闭");
					break;
				case SwitchView.STATE_SWITCH_ON:
					// 打开推送
					PushManager.getInstance().turnOnPush(SystemSettingActivity.this);
					Constants.commonToast(SystemSettingActivity.this, "推送开关打开");
					break;
				}
			}
		});
	}

	// 更新消息推送
	public void pushMessage() {
		// Parameters are built before the network check; when offline, only a toast is shown and
		// no task is created.
		HashMap<String, Object> pushParams = new HashMap<>();
		pushParams.put("userId", userInfo.getId());
		pushParams.put("isPush", isPush);
		pushParams.put("cId", cId);
		// 检查网路
		if (!NetUtil.isNetworkConnected(this)) {
			Constants.commonToast(this, R.string.toast_net_is_null);
		} else {
			MainService.newTask(new Task(TaskType.PUSH_MESSAGE, pushParams));
		}
	}

	// 修改推送开启状态前恢复状态
	public void restorePushStatus() {
		// Maps the stored flag onto the switch: 0 turns it on, 1 turns it off, and any other value
		// leaves it unchanged.
		pushState = (short) userInfo.getIsPush();
		if (pushState == 0) {
			pushButton.setState(true);
		} else if (pushState == 1) {
			pushButton.setState(false);
		}
	}

	// 修改推送开启状态到用户信息
	public void updatePushStatus() {
		userInfo.setIsPush(isPush);
	}

	/**
	 * 加载使用帮助、关于我们的URL
	 */
	private void LoadWebViewUrl() {
		// The request carries no parameters.
		MainService.newTask(new Task(TaskType.WEBVIEWURL, null));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clean_cache://清理缓存
			cleanCache();
			break;
			
		case R.id.version_update:
			// The progress dialog is shown before the request; refresh dismisses it when any reply
			// arrives.
			ProgressDialogUtil.showMsgDialog(R.string.getlatestversion, this);
			versionUpdateRequest();
			break;
			
		case R.id.use_help:
			// If the URLs have not arrived yet, they are fetched again and the page is not opened;
			// the user must tap again after the reply sets info.
			if(info!= null){
				goToNewsDetailWithoutShare(getString(R.string.use_help),info.getUseHelp());
			}else{
			ProgressDialogUtil.showMsgDialog(this);
			LoadWebViewUrl();	
			}
			break;
			
		case R.id.about_us:
			if(info!= null){
				goToNewsDetailWithoutShare(getString(R.string.about_us),info.getAboutUs());
			}else{
			ProgressDialogUtil.showMsgDialog(this);
			LoadWebViewUrl();	
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void initView() {
		showTopBack();
		showTopTitle(R.string.system_setting);
		// The cache label is computed from the directory's current length each time the view is
		// initialised.
		long length = FileUtil.getFileLength(file);
		cacheSize.setText(FileUtil.FormetFileSize(length));
		currentVersion.setText(versionName);
	}

	@Override
	protected void setOnClickListener() {
		useHelp.setOnClickListener(this);
		cleanCache.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		useHelp.setOnClickListener(this);
		versionUpdate.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refresh(Message msg) {
		// The dialog is dismissed for every reply, covering both the version check and the URL
		// refetch triggered by the rows.
		ProgressDialogUtil.dismissDialog();
		switch(msg.what){
		case TaskType.WEBVIEWURL:
			//加载URL
			Object obj = msg.obj;
			if(obj != null){
				ConnResult<WebViewUrlInfo> cr = (ConnResult<WebViewUrlInfo>)obj;
				if(cr.getResultCode()){
					info = cr.getResultObject();
				}else{
					Constants.commonToast(this, cr.getMessage());
				}
			}else{
				Constants.commonToast(this, R.string.opp_error);
			}
			break;
			
		case TaskType.VERSIONUPDATE:
			//更新版本
			Object obj1 = msg.obj;
			if(obj1 != null){
				ConnResult<VersionUpdateInfo> cr = (ConnResult<VersionUpdateInfo>)obj1;
				if(cr.getResultCode()){
					versionInfo = cr.getResultObject();
					// versionInfo is stored before updateMessage is called, so the update prompt
					// can read the new data.
					updateMessage(false);
				}else{
					Constants.commonToast(this, cr.getMessage());
				}
			}else{
				Constants.commonToast(this, R.string.opp_error);
			}
			break;
			
		case TaskType.PUSH_MESSAGE://推送
			if (msg.obj == null) {
				Constants.commonToast(SystemSettingActivity.this, "操作失败");
			} else {
				ConnResult<UserInfo> cr = (ConnResult<UserInfo>) msg.obj;
				if (cr.getResultCode()) {
					Constants.commonToast(SystemSettingActivity.this, "操作成功");
					// The screen closes after a successful push update; on failure it stays open
					// with the server's message.
					finish();
				} else {
					Constants.commonToast(SystemSettingActivity.this, cr.getMessage());
				}
			}
			break;
		}
	}
	
	/**
	 * 清理缓存
	 */
	private void cleanCache() {
		// A new dialog is built on each tap, so no state carries over between confirmations.
		cleancacheDialog = new MyDialog(this);
		cleancacheDialog.show();
		cleancacheDialog.setMessage(getString(R.string.is_cleancache));
		cleancacheDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cleancacheDialog.dismiss();
				// The cache is deleted first and then measured again, so the label shows whatever
				// remains rather than assuming zero.
				FileUtil.DeleteFile(file);
				long length = FileUtil.getFileLength(file);
				cacheSize.setText(FileUtil.FormetFileSize(length));
			}
		});
		cleancacheDialog.setCancelButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cleancacheDialog.dismiss();
				// Cancel drops the reference, while the confirm path only dismisses; either way
				// the next tap creates a fresh dialog.
				cleancacheDialog = null;
			}
		});
	}

}
