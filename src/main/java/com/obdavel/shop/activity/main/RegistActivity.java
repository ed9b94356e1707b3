/*
 * Runs the registration screen: it reads the account name, phone, password, confirmation and SMS
 * code, checks them locally with regular expressions, and queues work on MainService as Task
 * objects. Results come back through refresh(Message), keyed by TaskType. A successful code
 * request starts a one-second countdown that keeps the code button unclickable. isClicked blocks
 * duplicate registration submissions until a REGIST_REQUEST result arrives or building the request
 * throws. On success the returned user is stored in WorkApplication and MainActivity replaces this
 * screen.
 */
package com.obdavel.shop.activity.main;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistActivity extends BaseActivity {
	@InjectView(id = R.id.regist_tel)
	private EditText telET;
	@InjectView(id = R.id.regist_account)
	private EditText accountET;
	@InjectView(id = R.id.regist_pwd)
	private EditText registPwdET;
	@InjectView(id = R.id.regist_confirm)
	private EditText registConfirmET;
	@InjectView(id = R.id.regist_click_code)
	private Button clickCode;
	@InjectView(id = R.id.regist_verify_code)
	private EditText registCodeET;
	@InjectView(id = R.id.regist_grant_protocol)
	private CheckBox grantProtocol;
	@InjectView(id = R.id.complete_regist_btn)
	private Button registButton;
	/**
	 * These hold the input read by regist() and then used by registRequest(); phone is also
	 * overwritten by sendCodeRequest().
	 */
	private String code;
	private String pwd;
	private String pwdConfirm;
	private String phone;
	/**
	 * Sent as the "type" parameter of the code request; it is never changed here.
	 */
	private int type = 1;
	private String loginName;

	/**
	 * While true, regist() returns at once, so repeated taps cannot queue a second registration
	 * before the first result is handled.
	 */
	private boolean isClicked = false;

	/**
	 * Created again for each successful code request; recLen counts down the remaining seconds and
	 * is reset to 60 when a countdown ends.
	 */
	private Timer timer;  
	private int recLen = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		clickCode.setText("获取验证码");
		showTopTitle("注册");
		showTopBack();
	}

	/**
	 * Checks run in a fixed order, and the first failure shows a toast and returns, so only one
	 * problem is reported per tap.
	 */
	private void regist() {
		if (isClicked)
			return;
		loginName = accountET.getText().toString();
		phone = telET.getText().toString();
		pwd = registPwdET.getText().toString();
		pwdConfirm = registConfirmET.getText().toString();
		code = registCodeET.getText().toString();

		if (StringUtil.isNull(loginName)) {
			Constants.commonToast(this, "用户名不能为空");
			return;
		}
		// A name made of 6 to 20 digits only, such as "123456", is rejected here even though
		// checkAccount below would accept it.
		if (checkPswNum(loginName)) {
			Constants.commonToast(this, "账号最少6位最多20位且为字母和数字组合");
			return;
		}
		if (!checkAccount(loginName)) {
			Constants.commonToast(this, "账号最少6位最多20位且为字母和数字组合");
			return;
		}
		if (StringUtil.isNull(phone)) {
			Constants.commonToast(this, "手机号不能为空");
			return;
		}
		if (!isCellPhone(phone)) {
			Constants.commonToast(this, "请输入有效手机号码");
			return;
		}
		if (StringUtil.isNull(pwd)) {
			Constants.commonToast(this, "密码不能为空");
			return;
		}
		// For example, "abc123" passes, "abcdef" fails the letters-only test, "123456" fails the
		// all-digits test, and "abc12" fails the 6 to 20 length.
		if (!checkPsw(pwd) || checkPswNum(pwd) || pwd.matches("[A-Za-z]+")) {// 须为字母和数字组合
			Constants.commonToast(this, "密码最少6位最多20位且为字母和数字组合");
			return;
		}
		if (StringUtil.isNull(pwdConfirm)) {
			Constants.commonToast(this, "请确认密码");
			return;
		}
		if (!pwd.equals(pwdConfirm)) {
			Constants.commonToast(this, "两次密码不一致");
			return;
		}
		if (StringUtil.isNull(code)) {
			Constants.commonToast(this, "请输入手机验证码");
			return;
		}
		if(!VerifyUtils.checkCode(code)) {
			Constants.commonToast(this, "验证码输入不正确");
			return;
		}
		
		if (!grantProtocol.isChecked()) {
			Constants.commonToast(this, "请阅读并同意《非遗网用户注册协议》");
			return;
		}
		
		if (!NetUtil.isNetworkConnected(this)) {
			Constants.commonToast(this, R.string.toast_net_is_null);
			return;
		}
		
		// refresh() dismisses this dialog when the result message arrives.
		ProgressDialogUtil.showMsgDialog(R.string.loading, this);
		
		// The flag is set before the request is built, so the catch block must clear it again or
		// registration would stay blocked.
		isClicked = true;
		try {
			registRequest();
		} catch (Exception e) {
			e.printStackTrace();
			isClicked = false;
			ProgressDialogUtil.dismissDialog();
			Constants.commonToast(this, "注册失败，请稍后重试");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_click_code:
			if (checkClick()) {
				sendCodeRequest();
			}
			break;
		case R.id.complete_regist_btn:
			if (checkClick()) {
				regist();
			}			
			break;
		default:
			break;
		}
	}
	private boolean isCellPhone(String phoneNumber) {
		// matches() needs the whole string to fit: exactly 11 digits, starting with 1 and then 3,
		// 4, 5, 7 or 8, e.g. "13812345678".
		Pattern phonePattern = Pattern.compile("1[34578][0-9]{9}");
		Matcher phoneMatcher = phonePattern.matcher(phoneNumber);
		return phoneMatcher.matches();
	}
	
	private boolean checkPswNum(String psw) {
		// True only when the whole input is 6 to 20 digits and nothing else.
		Pattern pattern = Pattern.compile("([0-9]{6,20})");
		Matcher matcher = pattern.matcher(psw);
		return matcher.matches();		
	}
	
	private boolean checkPsw(String psw) {
		// True for 6 to 20 ASCII letters or digits in any mix.
		Pattern pattern = Pattern.compile("([A-Za-z0-9]{6,20})");
		Matcher matcher = pattern.matcher(psw);
		return matcher.matches();		
	}
	
	private boolean checkAccount(String account) {
		Pattern pattern = Pattern.compile("([A-Za-z0-9]{6,20})");
		Matcher matcher = pattern.matcher(account);
		return matcher.matches();
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void setOnClickListener() {
		registButton.setOnClickListener(this);
		clickCode.setOnClickListener(this);
	}

	@Override
	protected void refresh(Message msg) {
		// Dismissed for every message, including code-send results, where no dialog was shown.
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
		case TaskType.REGIST_SEND_CODE_REQUEST:
			if (msg.obj == null) {
				Constants.commonToast(this, "验证码发送失败，请稍后重试");
				return;
			}
			ConnResult<UserInfo> result = (ConnResult<UserInfo>) msg.obj;
			if (result.getResultCode()) {
				// Cancelling first stops two countdowns from decrementing recLen at the same time.
				if (timer != null) timer.cancel();// 再次获取时停掉上一个倒计时
				timer = new Timer();  
		        TimerTask task = new TimerTask()  
		        {  
		            public void run()  
		            {  
		                // TimerTask runs on the timer's own thread, so the button changes are
		                // posted to the UI thread.
		                runOnUiThread(new Runnable() {// UI thread  
		                    @Override  
		                    public void run() 
		                    {  
		                    	// Decrementing before display makes the first tick show 59; recLen
		                    	// drops below zero on the 61st tick, which ends the countdown and
		                    	// makes the button clickable again.
		                    	recLen--;  
		                    	clickCode.setClickable(false);
		                    	clickCode.setText("重新发送"+recLen);  
		                        if(recLen<0)
		                        {  
		                        	timer.cancel();  
		                        	recLen = 60;  
		                        	clickCode.setClickable(true);
		                        	clickCode.setText("重新发送");  
		                        }   
		                    }  
		                });           }  
		        }; 
		        // First tick after one second, then one every second.
		        timer.schedule(task, 1000, 1000);   
				Constants.commonToast(this, "验证码已发送");
			} else {
				Constants.commonToast(this, result.getMessage());
			}
			break;
			
		case TaskType.REGIST_REQUEST:
			// Cleared before the null check so that a failed or empty result still lets the user
			// retry.
			isClicked = false;
			if (msg.obj == null) {
				Constants.commonToast(this, "注册失败，请稍后重试");
				return;
			}
			ConnResult<UserInfo> loginResult= (ConnResult<UserInfo>) msg.obj;
			if (loginResult.getResultCode()) {
				Constants.commonToast(this, loginResult.getMessage());
				WorkApplication.getInstance().setUserInfo(loginResult.getResultObject());
				// Finishing after opening MainActivity stops Back from returning to the
				// registration form.
				openActivity(MainActivity.class);
				finish();
			} else {
				Constants.commonToast(this, loginResult.getMessage());
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Only the phone is checked here; the result arrives in refresh() as REGIST_SEND_CODE_REQUEST.
	 */
	public void sendCodeRequest() {
		HashMap<String, Object> sendRegistCodeParams = new HashMap<String, Object>();
		phone = telET.getText().toString();
		if (StringUtil.isNull(phone)) {
			Constants.commonToast(this, "手机号不能为空");
			return;
		}
		if (!isCellPhone(phone)) {
			Constants.commonToast(this, "请输入有效手机号码");
			return;
		}
		
		sendRegistCodeParams.put("phone", phone);
		sendRegistCodeParams.put("type", type);
		MainService.newTask(new Task(TaskType.REGIST_SEND_CODE_REQUEST,
				sendRegistCodeParams));
	}
	
	/**
	 * The password is passed to DESEncryption.encrypt with loginName as the second argument, then
	 * URL-encoded as UTF-8; loginName is URL-encoded, while phone and code are sent as typed.
	 * URLEncoder can throw here, which regist() catches.
	 */
	public void registRequest() throws Exception {
		String DESPassword = URLEncoder.encode(DESEncryption.encrypt(pwd,
				loginName),"utf-8");
		HashMap<String, Object> registParams = new HashMap<String, Object>();
		registParams.put("loginName",URLEncoder.encode(loginName,"UTF-8"));
		registParams.put("phone", phone);
		registParams.put("code", code);
		// cId is added only when the push client id is non-null.
		if(PushManager.getInstance().getClientid(this)!= null){
			registParams.put("cId", PushManager.getInstance().getClientid(this));
		}
		registParams.put("pwd", DESPassword);
		MainService.newTask(new Task(TaskType.REGIST_REQUEST, registParams));
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its ticks do not touch the button after the activity is
		// destroyed.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}
}
