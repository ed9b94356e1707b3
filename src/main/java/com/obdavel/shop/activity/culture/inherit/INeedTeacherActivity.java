/*
 * Loads the teacher list through a background task and shows it in a list view. onCreate binds an
 * adapter to an empty list, queues a GET_TEACHER_LIST task and shows a loading dialog. The reply
 * comes back through refresh, which closes the dialog and then either fills the list or hides it
 * with a toast.
 */
package com.obdavel.shop.activity.culture.inherit;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.obdavel.shop.R;
import com.obdavel.shop.adapter.teacher.INeedTeacherAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.InheritorInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要找老师
 *
 */
public class INeedTeacherActivity extends BaseActivity{
	
	@InjectView(id = R.id.need_teacher_list)
	private ListView teacherListView;
	private INeedTeacherAdapter teacherAdapter;
	private List<InheritorInfo> inheritorList;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ineed_teacher_list);
		
		inheritorList = new ArrayList<InheritorInfo>();
		// The adapter starts on an empty list so the view has something to bind before the task
		// reply arrives.
		teacherAdapter = new INeedTeacherAdapter(this, inheritorList);
		teacherListView.setAdapter(teacherAdapter);
	    // 调接口
        MainService.newTask(new Task(TaskType.GET_TEACHER_LIST, null));
        ProgressDialogUtil.showMsgDialog(R.string.loading, this);
        showTopTitle("我要拜师");
        showTopBack();
		}


	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {}

	@Override
	protected void setOnClickListener() {}

	@Override
	protected void refresh(Message msg) {
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
		case TaskType.GET_TEACHER_LIST:
			// A null reply shows the no-more-data toast and hides the list, and a reply whose
			// result code is false shows the server message and hides it as well.
			if(msg.obj==null){
				Constants.commonToast(INeedTeacherActivity.this,
						"没有更多数据");
				teacherListView.setVisibility(View.GONE);
			}else{
			@SuppressWarnings("unchecked")
			ConnResult<List<InheritorInfo>> result = (ConnResult<List<InheritorInfo>>) msg.obj;
		    if(result.getResultCode()){
			// The returned list replaces the field and a new adapter is built over it, rather than
			// refilling the list the first adapter was built with.
			inheritorList = result.getResultObject();
			teacherAdapter = new INeedTeacherAdapter(this, inheritorList);
			teacherListView.setAdapter(teacherAdapter);
			teacherAdapter.notifyDataSetChanged();
			teacherListView.setVisibility(View.VISIBLE);
		        } else {
				Constants.commonToast(INeedTeacherActivity.this,
						result.getMessage());
				teacherListView.setVisibility(View.GONE);
		    }
		   }
		  break;
	    }
	}
	
}
