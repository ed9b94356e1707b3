/*
 * Resets a forgotten password through an SMS code sent to the phone number. The code button queues
 * FIND_PSW_CODE_REQUEST. The confirm button runs findPsw, which checks every field, shows a
 * progress dialog and queues FIND_PSW_REQUEST with the new password DES-encrypted under the
 * loginName passed in by the launching screen. Both replies arrive in refresh, which dismisses the
 * dialog first; isClicked blocks a second reset until a reply arrives or building the request
 * throws. A successful code reply starts a 60-second countdown on the code button, and a
 * successful reset stores the returned UserInfo and closes the screen.
 */
package com.obdavel.shop.activity.main;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obdavel.shop.R;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.UserInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.DESEncryption;
import com.obdavel.shop.utils.NetUtil;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.utils.VerifyUtils;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/** 找回密码 页面 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class FindPsdActivity extends BaseActivity {
	@InjectView(id = R.id.fsd_tel)
	private EditText telET;
	@InjectView(id = R.id.fsd_code)
	private EditText codeET;
	@InjectView(id = R.id.fsd_new_pwd)
	private EditText passwordET;
	@InjectView(id = R.id.fsd_recomfirm_pwd)
	private EditText recomfirmET;
	
	@InjectView(id = R.id.find_click_code)
	private Button clickFindCode;
	@InjectView(id = R.id.findpsw_sure_btn)
	private Button confirmBtn;
	
	private String phone, pwd, pwdConfirm, code;
	// True while a reset request is in flight: set in findPsw, and cleared in refresh or when
	// building the request throws.
	private boolean isClicked = false;
	private String loginName;
	// Sent as the type parameter of the code request; BindingPhoneActivity sends 3 for its own.
	private int type = 2;
	private Timer timer;
	private int recLen = 60;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
		clickFindCode.setText("获取验证码");
		// Used both as the DES key for the new password and as an encoded request parameter; if it
		// is null, URLEncoder.encode throws, so the reset fails through the catch in findPsw with
		// the error toast.
		loginName = (String) getIntent().getSerializableExtra("loginName");//根据登录名找回密码
		showTopTitle("找回密码");
		showTopBack();
	}

	@Override
	protected void initView() {
		
	}
	@Override
	protected void setOnClickListener() {
		confirmBtn.setOnClickListener(this);
		clickFindCode.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.find_click_code://获取验证码
				// Unlike in BindingPhoneActivity, the button is not disabled here while the code
				// request is pending; only the countdown ticks make it unclickable.
				phone = telET.getText().toString();
				if(StringUtil.isNull(phone))
					Constants.commonToast(FindPsdActivity.this, "手机号不能为空");
				else if(!VerifyUtils.isCellPhone(phone))
					Constants.commonToast(FindPsdActivity.this, "请输入有效手机号码");
				else if(checkClick()){
					sendCodeRequest();
				}
				break;
			case R.id.findpsw_sure_btn:
				if(checkClick()){
					findPsw();
				}
				break;
		}
	}
	
	/**重置密码**/
	private void findPsw() {
		// Ignored while a reset is in flight.
		if (!isClicked) {
			phone = telET.getText().toString();
			pwd = passwordET.getText().toString();
			pwdConfirm = recomfirmET.getText().toString();
			code = codeET.getText().toString();
			if (StringUtil.isNull(phone)) {
				Constants.commonToast(FindPsdActivity.this, "手机号不能为空");
			}else if (!VerifyUtils.isCellPhone(phone)) {
				Constants.commonToast(FindPsdActivity.this, "请输入有效手机号码");
			} else if (StringUtil.isNull(code)) {
				Constants.commonToast(FindPsdActivity.this, "请输入短信验证码");
			} else if (!VerifyUtils.checkCode(code)) {
				Constants.commonToast(FindPsdActivity.this, "验证码输入不正确");
			} else if (StringUtil.isNull(pwd)) {
				Constants.commonToast(FindPsdActivity.this, "新密码不能为空");
			} else if (VerifyUtils.checkPswNum(pwd) || pwd.matches("[A-Za-z]+")) {
				Constants.commonToast(FindPsdActivity.this, "密码最少6位最多20位且为字母和数字组合");
			} else if (!VerifyUtils.checkPsw(pwd)) {
				Constants.commonToast(FindPsdActivity.this, "密码最少6位最多20位且为字母和数字组合");
			} else if (StringUtil.isNull(pwdConfirm)) {
				Constants.commonToast(FindPsdActivity.this, "请确认新密码");
			} else if (!pwd.equals(pwdConfirm)) {
				Constants.commonToast(FindPsdActivity.this, "两次输入密码不一致");
			} else if (!NetUtil.isNetworkConnected(this)) {
				Constants.commonToast(FindPsdActivity.this, R.string.toast_net_is_null);
			} else {
				// The dialog is shown and the flag set before the request is built; the catch
				// undoes both if DES encryption or URL encoding throws.
				ProgressDialogUtil.showMsgDialog(R.string.loading, this);
				isClicked = true;
				try {
					findPswRequest();
				} catch (Exception e) {
					e.printStackTrace();
					isClicked = false;
					ProgressDialogUtil.dismissDialog();
					Constants.commonToast(this, "密码修改失败，请稍后重试");
				}
			}
		}
	}

/****************************************************** Request Networking ******************************************************/	
	/**请求获取验证码接口**/
	public void sendCodeRequest() {
		HashMap<String, Object> sendFindCodeParams = new HashMap<String, Object>();
		phone = telET.getText().toString();
		sendFindCodeParams.put("phone", phone);//手机号
		sendFindCodeParams.put("type", type);
		MainService.newTask(new Task(
				TaskType.FIND_PSW_CODE_REQUEST, sendFindCodeParams));
	}
	
	/**请求找回密码**/
	public void findPswRequest() throws Exception {
		// The password is encrypted with loginName as the key and then URL-encoded; any exception
		// propagates to findPsw.
		String DESPassword = DESEncryption.encrypt(pwd, loginName);
		DESPassword = URLEncoder.encode(DESPassword, "utf-8");
		HashMap<String, Object> findPswParams = new HashMap<String, Object>();
		findPswParams.put("loginName", URLEncoder.encode(loginName, "UTF-8"));//loginName
		findPswParams.put("newPsw", DESPassword);//新密码
		findPswParams.put("phone", phone);//手机号
		findPswParams.put("code", code);//验证码
		MainService.newTask(new Task(TaskType.FIND_PSW_REQUEST,
				findPswParams));
	}
	
	@Override
	protected void refresh(Message msg) {
		// Dismissed for every reply, including code replies that never showed a dialog.
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
			case TaskType.FIND_PSW_REQUEST: {// 找回密码结果接口
				ConnResult<UserInfo> pswResult;
				// Cleared before the reply is checked, so the user can submit again after any
				// outcome, a null reply included.
				isClicked = false;
				if (msg.obj == null) {
					Constants.commonToast(this, "密码修改失败，请稍后重试");
					break;
				} 
				pswResult = (ConnResult<UserInfo>) msg.obj;
				if (pswResult.getResultCode()) {
					// On success the server message and then a fixed success toast are both shown
					// before the screen closes.
					Constants.commonToast(this, pswResult.getMessage());
					WorkApplication.getInstance().setUserInfo(
							pswResult.getResultObject());
					Constants.commonToast(this, "密码修改成功，请重新登录");
					finish();
				} else {
					Constants.commonToast(this, pswResult.getMessage());
				}
				break;
			}
			case TaskType.FIND_PSW_CODE_REQUEST:// 获取验证码
				ConnResult<UserInfo> codeResult;
				if (msg.obj == null) {
					Constants.commonToast(FindPsdActivity.this, "验证码发送失败，请稍后重试");
					break;
				} else {
					codeResult = (ConnResult<UserInfo>) msg.obj;
					if (codeResult.getResultCode()) {
						Constants.commonToast(FindPsdActivity.this, "验证码已发送");
						if (timer != null) timer.cancel();// 再次获取时停掉上一个倒计时
						timer = new Timer();
						TimerTask task = new TimerTask() {
							public void run() {
								runOnUiThread(new Runnable() {
									public void run() {
										recLen--;
										// Clickability is turned off inside each tick, so the
										// button stays clickable until the first tick, one second
										// after the reply.
										clickFindCode.setClickable(false);
										clickFindCode.setText("重新发送" + recLen);
										// After 61 ticks recLen has gone from 60 to -1, which
										// stops the timer and resets the button for another
										// request.
										if (recLen < 0) {
											timer.cancel();
											recLen = 60;
											clickFindCode.setClickable(true);
											clickFindCode.setText("重新发送");
										}
									}
								});
							}
						};
						timer.schedule(task, 1000, 1 * 1000);// 1s后启动任务，每秒执行一次
					}
					else {
						Constants.commonToast(FindPsdActivity.this, codeResult.getMessage());
					}
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it does not post updates to the views of a destroyed activity.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}
}
