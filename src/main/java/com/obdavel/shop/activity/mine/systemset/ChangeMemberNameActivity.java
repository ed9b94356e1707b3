/*
 * Lets the signed-in user change their member name. The field is prefilled from the stored user
 * info, and the confirm button sends an UPDATEMENBERNAME task. refresh handles the reply: success
 * toasts and closes the screen, failure shows the server's message.
 */
package com.obdavel.shop.activity.mine.systemset;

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
import com.obdavel.shop.utils.StringUtil;

import java.net.URLEncoder;
import java.util.HashMap;

public class ChangeMemberNameActivity extends BaseActivity{

	@InjectView(id=R.id.menber_name)
	private EditText menber_name;
	
	@InjectView(id=R.id.makesure)
	private Button makeSure;
	
	/**
	 * Read from the application singleton in onCreate; its id goes with each rename request.
	 */
	private UserInfo userInfo;
	
	@Override
	public void onClick(View v) {
		// Trimming first means a name of only spaces counts as empty and is rejected with a tip
		// toast.
		String menberName = menber_name.getText().toString().trim();
		if(StringUtil.isNull(menberName)) {
			Constants.commonToast(ChangeMemberNameActivity.this, R.string.menber_name_tip);
			return;
		}
		try {
			// Percent-encodes the name as UTF-8; if encoding throws, the trimmed text is sent as
			// typed.
			menberName = URLEncoder.encode(menberName,"UTF-8");
		} catch (Exception e) {
			
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("id",userInfo.getId());
		param.put("memberName", menberName);
		MainService.newTask(new Task(TaskType.UPDATEMENBERNAME, param));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_menbername);
		userInfo = WorkApplication.getInstance().getUserInfo();
		// Prefills with the member name, falling back to the account name when StringUtil.isNull
		// reports the member name as absent.
		menber_name.setText(!StringUtil.isNull(userInfo.getMenberName())?userInfo.getMenberName():userInfo.getName());
	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle(R.string.change_menber_name);
	}

	@Override
	protected void setOnClickListener() {
		makeSure.setOnClickListener(this);
	}

	@Override
	protected void refresh(Message msg) {
		switch (msg.what) {
		case TaskType.UPDATEMENBERNAME:
			Object obj = msg.obj;
			// A null result means the task gave no reply; a toast appears only when NetworkStatus
			// says the network is down.
			if(obj == null) {
				if(!Constants.NetworkStatus) {
					Constants.commonToast(ChangeMemberNameActivity.this, R.string.network_error);
				}
			}else {
				ConnResult<String> result = (ConnResult<String>)obj;
				if(result.getResultCode()) {
					Constants.commonToast(this, R.string.menber_name_successs);
					finish();
				}else {
					Constants.commonToast(ChangeMemberNameActivity.this, result.getMessage());
				}
			}
			break;
		}
	}
	
}
