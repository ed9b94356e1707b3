/*
 * Lets the signed-in user change their password. The ok button runs passwordchange, which
 * validates the three fields. If they pass, changePswRequest passes each password with the user
 * name to DESEncryption.encrypt, URL-encodes the result and queues a CHANGEPSW_REQUEST task on
 * MainService. The task's result comes back through refresh, which closes the progress dialog
 * opened before sending. On success, refresh clears the stored user info and finishes the screen.
 */
package com.obdavel.shop.activity.mine;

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
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.DESEncryption;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountSecurityActivity extends BaseActivity {

	public static final String TAG = "AccountSecurityActivity";

	@InjectView(id = R.id.old_psd)
	private EditText oldPassword;

	@InjectView(id = R.id.new_psd)
	private EditText newPassword;

	@InjectView(id = R.id.confirm_password)
	private EditText confirm_password;

	@InjectView(id = R.id.ok)
	private Button btn_ok;

	/**
	 * passwordchange fills these from the fields and changePswRequest reads them afterwards, so
	 * passwordchange must run before any request is built.
	 */
	private String currentpsw, newpsw, newpswagin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_security);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			passwordchange();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle(R.string.change_password);
	}

	@Override
	protected void setOnClickListener() {
		btn_ok.setOnClickListener(this);

	}

	@Override
	protected void refresh(Message msg) {
		// The dialog is dismissed before the switch, so it closes for every message type, not just
		// the password result.
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
		case TaskType.CHANGEPSW_REQUEST: {
			// A null result is shown as a generic failure rather than being cast.
			if (msg.obj == null) {
				Constants.commonToast(this, "操作失败，请稍后重试");
				return;
			}
			ConnResult<String> result = (ConnResult<String>) msg.obj;
			if (result.getResultCode()) {
				Constants.commonToast(this, "密码修改成功");
				WorkApplication.getInstance().setUserInfo(null);
				finish();
			} else {
				Constants.commonToast(this, result.getMessage());
			}
			break;
		}
		}
	}

	/**
	 * The checks run in a fixed order and only the first failure shows a toast: empty fields, then
	 * checkPsw on the new password, then all digits, then the confirmation match. The old password
	 * is only checked for emptiness. For example, "abc12" fails checkPsw, "123456" fails the digit
	 * check, and "abc123" reaches the request.
	 */
	private void passwordchange() {
		currentpsw = oldPassword.getText().toString().trim();
		newpsw = newPassword.getText().toString().trim();
		newpswagin = confirm_password.getText().toString().trim();

		if (StringUtil.isNull(currentpsw) || StringUtil.isNull(newpsw) || StringUtil.isNull(newpswagin)) {
			Constants.commonToast(this, "密码不能为空");
		} else {
			if (!checkPsw(newpsw)) {
				Constants.commonToast(this, "最少为6个字符，最多为16个字符");
			} else {
				// reject passwords made of digits only
				Pattern pattern = Pattern.compile("([0-9]{6,20})");
				Matcher matcher = pattern.matcher(newpsw);
				if (matcher.matches()) {
					Constants.commonToast(this, "密码不能全为数字");
				} else {
					if (newpsw.equals(newpswagin)) {
						try {
							changePswRequest();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Constants.commonToast(this, "两次密码设置不一致，请重新输入");
					}
				}
			}
		}
	}

	/**
	 * matches() needs the whole string to be 6 to 20 ASCII letters or digits, so "abc_123" or a
	 * space inside fails, while outer spaces were already trimmed.
	 */
	private boolean checkPsw(String psw) {
		Pattern pattern = Pattern.compile("([A-Za-z0-9]{6,20})");
		Matcher matcher = pattern.matcher(psw);
		if (!matcher.matches()) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * This needs a signed-in user, because getUserInfo() is dereferenced. Any exception here is
	 * caught and printed by passwordchange.
	 */
	private void changePswRequest() throws Exception {
		ProgressDialogUtil.showMsgDialog(this);
		Map<String, Object> params = new HashMap<String, Object>();
		String userName = WorkApplication.getInstance().getUserInfo().getName();
		String DESOldPsw = DESEncryption.encrypt(currentpsw, userName);
		String DESNewPsw = DESEncryption.encrypt(newpsw, userName);
		params.put("loginName", userName);
		// The encrypted strings are URL-encoded so characters reserved in URLs survive the
		// request, while loginName is sent as it stands.
		DESOldPsw = URLEncoder.encode(DESOldPsw, "utf-8");
		DESNewPsw = URLEncoder.encode(DESNewPsw, "utf-8");
		params.put("oldPsw", DESOldPsw);
		params.put("newPsw", DESNewPsw);

		MainService.newTask(new Task(TaskType.CHANGEPSW_REQUEST, params));
	}

}
