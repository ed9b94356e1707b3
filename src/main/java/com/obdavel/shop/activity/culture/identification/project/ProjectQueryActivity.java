/*
 * Looks up a project's review state by its name. Pressing the query button runs findProject, which
 * checks the name and the network, shows a progress dialog and sends a PROJECT_STATE_QUERY_REQUEST
 * task with the URL-encoded name. The reply comes back to refresh, which turns the returned state
 * code into a toast. The XListView refresh and load-more callbacks have empty bodies.
 */
package com.obdavel.shop.activity.culture.identification.project;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obdavel.shop.R;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.InheritorInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.NetUtil;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;
import com.obdavel.shop.widget.xlistView.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 项目审核查询
 */
public class ProjectQueryActivity extends BaseActivity implements XListView.IXListViewListener {
	@InjectView(id=R.id.project_query_list)
	private XListView projectListView;
	@InjectView(id=R.id.edit_project_name)
	private EditText nameET;
	@InjectView(id=R.id.project_query_btn)
	private Button projectQueryBtn;
	
	private InheritorInfo inherInfo;
	private String projectName;
	
	// 项目状态
	private static final int PROJECT_STATE_NEW = 1; // 初审
	private static final int PROJECT_STATE_SECOND = 2; // 复审
	private static final int PROJECT_STATE_THIRD = 3; // 沟通
	private static final int PROJECT_STATE_PASS = 4; // 通过
	private static final int PROJECT_STATE_FAILED = 5; // 失败
	
	/**
	 * 重写onCreate方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.project_query);
		
		showTopTitle("项目查询");
		showTopBack();
	}

	/**
	 * 重写onClick方法
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.project_query_btn:
			findProject();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The checks run in order. An empty name, as judged by StringUtil.isNull, is rejected before
	 * the network is tested, and the dialog is shown and the request sent only when both checks
	 * pass.
	 */
	private void findProject() {
		projectName = nameET.getText().toString();
		if (StringUtil.isNull(projectName)) {
			Constants.commonToast(this, "项目名称不能为空");
		} else if (!NetUtil.isNetworkConnected(this)) {
			Constants.commonToast(this, R.string.toast_net_is_null);
		} else {
			ProgressDialogUtil.showMsgDialog(R.string.loading, this);
			projectQueryRequest();
		}
	}

	/**
	 * 重写initView方法
	 */
	@Override
	protected void initView() {

	}

	@Override
	protected void setOnClickListener() {
		// Only the query button is wired here; onClick dispatches on its view ID.
		projectQueryBtn.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refresh(Message msg) {
		// The dialog is dismissed before anything else, so every reply closes it, including a null
		// one.
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
		case TaskType.PROJECT_STATE_QUERY_REQUEST:
			// A null reply is reported as a missing project, not as a network error.
			if (msg.obj == null) {
					Constants.commonToast(ProjectQueryActivity.this,
							"项目不存在");
					break;
			}
			ConnResult<InheritorInfo> result = (ConnResult<InheritorInfo>) msg.obj;
			if (result.getResultCode()) {
				inherInfo = result.getResultObject();
				// Codes 1 to 5 each give a status toast; for example, state 2 shows 待复审. Any other
				// code shows nothing.
				switch (inherInfo.getState()) {
				case PROJECT_STATE_NEW:
					Constants.commonToast(ProjectQueryActivity.this, "项目状态：待初审");
					break;
				case PROJECT_STATE_SECOND:
					Constants.commonToast(ProjectQueryActivity.this, "项目状态：待复审");
					break;
				case PROJECT_STATE_THIRD:
					Constants.commonToast(ProjectQueryActivity.this, "项目状态：待沟通");
					break;
				case PROJECT_STATE_PASS:
					Constants.commonToast(ProjectQueryActivity.this, "项目状态：完成审核");
					break;
				case PROJECT_STATE_FAILED:
					Constants.commonToast(ProjectQueryActivity.this, "项目状态：审核失败");
					break;

				default:
					break;
				}
			} else {
				Constants.commonToast(ProjectQueryActivity.this,
					"查询失败，请稍后再试");
			}
			break;
		}
	}

	@Override
	public void onRefresh(int type) {
		
	}

	@Override
	public void onLoadMore(int type) {
		
	}
	
	/**
	 * 项目审核查询
	 */
	public void projectQueryRequest() {
		HashMap<String, Object> projectParams = new HashMap<String, Object>();
		try {
			// URLEncoder turns the name into UTF-8 percent-encoding and writes spaces as '+'.
			// Every Java platform supports UTF-8, so the catch branch is not expected to run.
			projectParams.put("projectName", 
					URLEncoder.encode(projectName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		// 15: 项目审核查询请求
		MainService.newTask(new Task(TaskType.PROJECT_STATE_QUERY_REQUEST, projectParams));
	}
}
