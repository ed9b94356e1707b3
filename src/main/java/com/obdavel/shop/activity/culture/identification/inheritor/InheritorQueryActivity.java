/*
 * Looks up an inheritor either by ID card number, reporting the review state as a toast, or by
 * name, listing the matches. Each button validates its field and the network, shows a loading
 * dialog, and posts a Task carrying the URL-encoded value to MainService. refresh then receives
 * the reply keyed by task type, dismisses the dialog and updates the toast or list. The list's
 * height is set to fit all rows.
 */
package com.obdavel.shop.activity.culture.identification.inheritor;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdavel.shop.R;
import com.obdavel.shop.adapter.inheritor.InheritorAdapter;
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
import com.obdavel.shop.utils.VerifyUtils;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InheritorQueryActivity extends BaseActivity{
	
	/**
	 * Both inputs are captured from their EditText by findIdNo or findInheritor, and the matching
	 * request method reads them afterwards.
	 */
	private String idCardNo;
	private String name;
	@InjectView(id=R.id.inheritor_condition_query_btn)
	private Button stateQueryBtn;
	@InjectView(id=R.id.edit_inheritor_condition_query)
	private EditText idNoET;
	@InjectView(id=R.id.inheritor_query_btn)
	private Button inherQueryBtn;
	@InjectView(id=R.id.edit_inheritor__query)
	private EditText nameET;
	
	@InjectView(id=R.id.inheritor_query_list)
	private ListView inheritorListView;
	private List<InheritorInfo> inheritorList;
	private InheritorInfo inherInfo;
	private InheritorAdapter inheritorAdapter;
	
	//审核状态
	private static final int INHERITOR_STATE_NEW = 1;			//待初审
	private static final int INHERITOR_STATE_SECOND = 2;		//待复审
	private static final int INHERITOR_STATE_THIRD = 3;			//待沟通
	private static final int INHERITOR_STATE_PASS= 4;			//完成审核
	private static final int INHERITOR_STATE_FAILED= 5;			//审核失败
	@Override
	protected void initView() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inheritor_query);
		// Starts with an empty list so the ListView has an adapter before any search.
		inheritorList=new ArrayList<InheritorInfo>();
		inheritorAdapter =new InheritorAdapter(this,inheritorList);
		inheritorListView.setAdapter(inheritorAdapter);
		showTopTitle("非遗传承人查询");
		showTopBack();
	}

	@Override
	protected void setOnClickListener() {
		stateQueryBtn.setOnClickListener(this);
		inherQueryBtn.setOnClickListener(this);
	}

	@Override
	protected void refresh(Message msg) {
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
		case TaskType.INHERITOR_ID_NO_QUERY_REQUEST: {
			// A null reply is reported as "not found", with no separate network message.
			if (msg.obj == null) {
				Constants.commonToast(this, "没有该传承人信息");
				break;
			}
			ConnResult<InheritorInfo> result = (ConnResult) msg.obj;
			if (result.getResultCode()) {
				inherInfo=result.getResultObject();
				switch (inherInfo.getState()) {
				case INHERITOR_STATE_NEW:
					Constants.commonToast(this, "传承人审核状态：待初审");
					break;
				case INHERITOR_STATE_SECOND:
					Constants.commonToast(this, "传承人审核状态：待复审");
					break;
				case INHERITOR_STATE_THIRD:
					Constants.commonToast(this, "传承人审核状态：待沟通");
					break;
				case INHERITOR_STATE_PASS:
					Constants.commonToast(this, "传承人审核状态：完成审核");
					break;
				case INHERITOR_STATE_FAILED:
					Constants.commonToast(this, "传承人审核状态：审核失败");
					break;
				}
			} else {
				Constants.commonToast(this, "没有该传承人信息");
			}
			break;
		}
		case TaskType.INHERITOR_NAME_QUERY_REQUEST:{
			if (msg.obj == null) {
				Constants.commonToast(this, "没有该传承人信息");
				inheritorListView.setVisibility(View.GONE);
				break;
			}
			ConnResult<List<InheritorInfo>> result = (ConnResult) msg.obj;
			if (result.getResultCode()) {
				// Each name search replaces both the list and the adapter instead of updating the
				// old ones.
				inheritorList=result.getResultObject();
				 inheritorAdapter =new InheritorAdapter(this,inheritorList);
				 inheritorListView.setAdapter(inheritorAdapter);
				 inheritorAdapter.notifyDataSetChanged();								
				inheritorListView.setVisibility(View.VISIBLE);
				// Must run after setAdapter, because it measures through listView.getAdapter().
				setListViewHeightBasedOnChildren(inheritorListView);
			} else {
				Constants.commonToast(this, "没有该传承人信息");
				inheritorListView.setVisibility(View.GONE);
			}
			break;
		}
		}
	}
	
	 /**
     * 重新计算ListView的高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, so the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
 
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // A null convertView makes the adapter build a fresh row view for each position.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both axes, so each row reports its
            // unconstrained size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
 
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count-1. For example, three 100px rows with 2px
        // dividers give 300 + 2*2 = 304.
        params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));//listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // The ViewGroup.MarginLayoutParams cast above assumes the parent supplied margin-capable
        // params; the 10s are raw pixels.
        listView.setLayoutParams(params);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inheritor_condition_query_btn:
			if (checkClick()) {
				findIdNo();
			}
			break;
		case R.id.inheritor_query_btn:
			if (checkClick()) {
				findInheritor();
			}
			break;
		}
	}
	/**
	 * Checks run in order (empty, checkIdNum, checkIdNo, network); the first failure shows a toast
	 * and no request is sent.
	 */
	private void findIdNo(){
		idCardNo=idNoET.getText().toString();
		
		if(StringUtil.isNull(idCardNo)){
			Constants.commonToast(this, "身份证号不能为空");
		}else if(!VerifyUtils.checkIdNum(idCardNo)){	
			Constants.commonToast(this, "身份证号码输入不正确");
		}else if(!VerifyUtils.checkIdNo(idCardNo)){
			Constants.commonToast(this, "身份证号码输入不正确");
		}else if(!NetUtil.isNetworkConnected(this)){
			Constants.commonToast(this, R.string.toast_net_is_null);
		}else{
			// The dialog is dismissed in refresh when the reply arrives.
			ProgressDialogUtil.showMsgDialog(R.string.loading,this);
			inheritorStateRequest();
		}
	}
	private void findInheritor(){
		name=nameET.getText().toString();
		
		if(StringUtil.isNull(name)){
			Constants.commonToast(this, "传承人姓名不能为空");
		}else if(!NetUtil.isNetworkConnected(this)){
			Constants.commonToast(this, R.string.toast_net_is_null);
		}else{
			ProgressDialogUtil.showMsgDialog(R.string.loading,this);
			inheritorQueryRequest();
		}
	}
	
	public void inheritorQueryRequest(){
		HashMap<String, Object> inheritorParams = new HashMap<String, Object>();
		try {
			// UTF-8 is always supported, so the catch is not expected to run. If it did, the map
			// would lack "name".
			inheritorParams.put("name", URLEncoder.encode(name,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		MainService.newTask(new Task(TaskType.INHERITOR_NAME_QUERY_REQUEST, inheritorParams));
	}
	public void inheritorStateRequest(){
		HashMap<String, Object> inheritorParams = new HashMap<String, Object>();
		try {
			inheritorParams.put("idCardNo", URLEncoder.encode(idCardNo,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The reply comes back to refresh under the same task type.
		MainService.newTask(new Task(TaskType.INHERITOR_ID_NO_QUERY_REQUEST, inheritorParams));
	}
}
