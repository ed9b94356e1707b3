/*
 * Links a third-party login (an openId with nickname and sex passed in by the launching screen) to
 * a phone number that is verified by an SMS code. Two buttons queue two Tasks through MainService,
 * and each reply comes back to refresh as a Message keyed by the same TaskType. The code button
 * stays disabled while its request or the 60-second countdown is pending. isClick blocks a second
 * bind submit until a failed reply clears it. A successful bind stores the returned UserInfo in
 * the application and closes both this screen and LoginActivity.
 */
package com.obdavel.shop.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.igexin.sdk.PushManager;
import com.obdavel.shop.R;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.AppManager;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.UserInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.DESEncryption;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.utils.Tools;
import com.obdavel.shop.utils.VerifyUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BindingPhoneActivity extends BaseActivity{
	/** 授权登录绑定手机号 */
	private static final int bindingPhone = 3;
	@InjectView(id=R.id.binding_click_code)
	private Button binding_click_code;//验证码
	@InjectView(id = R.id.binding_phone)
	private EditText binding_phone;//手机号码
	@InjectView(id = R.id.binding_code)
	private EditText binding_code;//验证码
	@InjectView(id=R.id.binding)
	private Button binding;//确定按钮
	private String openId,phone,phoneCode;
	private Timer timer;/** 获取验证码间隔 */
	/**
	 * Seconds left in the resend countdown; it is decremented once a second on the UI thread and
	 * set back to 60 once it drops below zero.
	 */
	private int recLen = 60;
	private int sex;
	private int type;
	private String memberName;
	/**
	 * Guards the bind button: cleared when a bind request is sent, and set again only when the
	 * server rejects it; a null reply finishes the activity instead.
	 */
	private boolean isClick = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_userphone);	
		// Missing int extras default to 0 and missing string extras stay null.
		Intent intent = getIntent();
		memberName = intent.getStringExtra("nickName");
		sex = intent.getIntExtra("sex", 0);
		openId = intent.getStringExtra("openId");
		type = intent.getIntExtra("type", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.binding_click_code:
			if(checkClick()){
				phone = binding_phone.getText().toString().trim();
				if(StringUtil.isNull(phone))
					Constants.commonToast(BindingPhoneActivity.this, "手机号不能为空");
				else if(!VerifyUtils.isCellPhone(phone))
					Constants.commonToast(BindingPhoneActivity.this, "请输入有效手机号码");
				else {
					// Disabling the button before sending stops repeat requests; refresh makes it
					// clickable again on a null or failed reply, or when the countdown ends.
					binding_click_code.setClickable(false);
					sendCodeRequest();
				}
			}
			break;
		case R.id.binding:
			if(isClick){
				phone = binding_phone.getText().toString().trim();
				phoneCode = binding_code.getText().toString().trim();
				if(StringUtil.isNull(phone))
					Constants.commonToast(BindingPhoneActivity.this, "手机号不能为空");
				else if(!VerifyUtils.isCellPhone(phone))
					Constants.commonToast(BindingPhoneActivity.this, "请输入有效手机号码");
				else if(StringUtil.isNull(phoneCode))
					Constants.commonToast(BindingPhoneActivity.this, "请输入短信验证码");
				else {
					// Cleared before the request is queued, so taps during the round trip are
					// ignored.
					isClick = false;
					bindingPhoneRequset();
				}
			}
			break;
		}
	}
	
/********************************************** Request Networking **********************************************/
	/** 请求获取验证码接口 */
	private void sendCodeRequest() {
		HashMap<String, Object> sendCodeParams = new HashMap<String, Object>();
		phone = binding_phone.getText().toString();
		sendCodeParams.put("phone", phone);//手机号
		sendCodeParams.put("type", bindingPhone);
		MainService.newTask(new Task(
				TaskType.BINDINGPHONEREQUEST,
				sendCodeParams));
	}
	
	/** 绑定手机号 */
	private void bindingPhoneRequset() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		String DESopenid= null;
		try {
			// If encryption or encoding throws, the exception is only logged and DESopenid stays
			// null, so the request carries a null openId.
			DESopenid = DESEncryption.encrypt(openId, "YOUR_KEY");
			DESopenid = URLEncoder.encode(DESopenid, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 编码到局部变量，重试时不会重复编码昵称
		String encodedName = memberName;
		try {
			encodedName = URLEncoder.encode(memberName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		map.put("memberName", encodedName);//昵称
		map.put("openId", DESopenid);//open_id
		map.put("phone", phone);//手机号
		map.put("code", phoneCode);//验证码
		map.put("type", type);
		map.put("sex", sex);//性别
		// cId is added only when the push SDK already has a client id for this device.
		if (PushManager.getInstance().getClientid(this) != null) map.put("cId", PushManager.getInstance().getClientid(this));
		MainService.newTask(new Task(TaskType.THIRDLOGINREGIEST, map));
	}
	
	@Override
	protected void initView() {
		showTopBack();
		showTopTitle(R.string.binding_title);
		binding_click_code.setText(R.string.get_phonecode);
	}

	@Override
	protected void setOnClickListener() {
		binding_click_code.setOnClickListener(this);
		binding.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refresh(Message msg) {
		switch (msg.what) {
		case TaskType.BINDINGPHONEREQUEST:// 发送验证码
			@SuppressWarnings("rawtypes")
			ConnResult<String> codeResult;
			// A null obj means no usable reply; the button is made clickable again so the user can
			// retry.
			if (msg.obj == null) {
				Constants.commonToast(BindingPhoneActivity.this, "验证码发送失败，请稍后重试");
				binding_click_code.setClickable(true);
				return;
			} else {
				codeResult = (ConnResult<String>) msg.obj;
				if(codeResult.getResultCode()){
					Constants.commonToast(BindingPhoneActivity.this, "验证码已发送");
					// First tick after 1 s, then one every second: recLen counts 60 down to 0 over
					// 60 ticks, and on the 61st it reaches -1, so the timer stops, recLen returns
					// to 60, and the button reads 重新发送 and is clickable again.
					timer = new Timer();
					TimerTask task = new TimerTask() {
						public void run() {
							// TimerTask runs on the Timer's own thread, so view updates are posted
							// to the UI thread.
							runOnUiThread(new Runnable() {
								public void run() {
									recLen--;
									binding_click_code.setText("重新发送"+ recLen);
									if (recLen < 0) {
										timer.cancel();
										recLen = 60;
										binding_click_code.setClickable(true);
										binding_click_code.setText("重新发送");
									}
								}
							});
						}
					};
					timer.schedule(task, 1000, 1 * 1000);
				}
				else {
					binding_click_code.setClickable(true);
					Constants.commonToast(BindingPhoneActivity.this, codeResult.getMessage());
				}
			}
			break;
		case TaskType.THIRDLOGINREGIEST://绑定手机号
			ConnResult<UserInfo> bindResult;
			// Unlike the code request, a missing bind reply closes the screen rather than letting
			// the user retry.
			if (msg.obj == null) {
				Constants.commonToast(BindingPhoneActivity.this, "绑定失败");
				finish();
			} else {
				bindResult = (ConnResult<UserInfo>) msg.obj;
				if(bindResult.getResultCode()){
					Constants.commonToast(BindingPhoneActivity.this, "绑定成功");
					UserInfo userInfo = bindResult.getResultObject();
					WorkApplication.getInstance().setUserInfo(userInfo);
					WorkApplication.mSpUtil.setLogo(userInfo.getPicUrl());
					WorkApplication.mSpUtil.setAccount(userInfo.getName());
					Tools.actionRecord(1, 1);
					finish();
					// Also closes the login screen, so the user does not return to it once bound.
					AppManager.getAppManager().finishActivity(LoginActivity.class);
				}else{
					isClick = true;
					Constants.commonToast(BindingPhoneActivity.this, bindResult.getMessage());
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its task does not keep posting to the views of a destroyed
		// activity.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}
}
