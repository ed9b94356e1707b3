/*
 * Runs the heritage certification screen. On creation it shows a progress dialog and asks
 * MainService for the newest inheritors. The reply comes back through refresh, which stores it in
 * newInherInfo. showDetail then adds one tappable tile per inheritor to inheritor_new_layout.
 * onClick routes every tap by view id: tiles share the id -1 and carry their description as a tag
 * for the detail page, while the fixed buttons open the query, apply and list screens. A null or
 * failed reply shows a toast and closes the screen.
 */
package com.obdavel.shop.activity.culture.identification;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.culture.identification.inheritor.InheritorApplyActivity;
import com.obdavel.shop.activity.culture.identification.inheritor.InheritorQueryActivity;
import com.obdavel.shop.activity.culture.identification.inherlist.InheritorListActivity;
import com.obdavel.shop.activity.culture.identification.project.ProjectApplyActivity;
import com.obdavel.shop.activity.culture.identification.project.ProjectQueryActivity;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.InheritorInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.DisplayUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class IdentificationActivity extends BaseActivity {

	private static final int ITEM_ID = 0;
	
	@InjectView(id = R.id.inheritor_apply_progress)
	private Button inherApplyBtn;
	
	@InjectView(id = R.id.project_apply_progress )
	private Button projectApplyBtn;
	
	@InjectView(id = R.id.new_inheritor_more)
	private TextView moreInheritor;
	
	@InjectView(id = R.id.inheritor_apply_entrance)
	private Button inherApply;
	
	@InjectView(id = R.id.project_apply_entrance)
	private Button projectApply;
	
	@InjectView(id=R.id.inheritor_new_layout)
	private LinearLayout inheritor_new_layout;
	
	@InjectView(id=R.id.inheritor_identify_introduce)
	ImageView inheritor_identify_introduce;
	
	@InjectView(id=R.id.project_identify_introduce)
	View project_identify_introduce;
	
	
	private List<InheritorInfo> inheritorList;
	private InheritorInfo inheritor;
	/**
	 * Set only by a successful NEW_INHERITORS_REQUEST reply in refresh. showDetail reads it
	 * without a null check, so it must be assigned first.
	 */
	private NewInherInfo newInherInfo;
	/**
	 * Holds the tag of the most recently tapped tile, which is passed on as the detail page
	 * address.
	 */
	private String url;
	
	@Override
	protected void initView() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identification);
		setInheritorList(new ArrayList<InheritorInfo>());
		// The reply arrives later in refresh, which dismisses the dialog shown on the next line.
		MainService.newTask(new Task(TaskType.NEW_INHERITORS_REQUEST,null));
		ProgressDialogUtil.showMsgDialog(IdentificationActivity.this);		
		showTopTitle("非遗认证");
		showTopBack();
		// Keeps a 720:385 aspect ratio by multiplying before dividing. For example, a ScreenW of
		// 1080 gives 1080*385/720 = 577 after integer division.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(Constants.ScreenW,Constants.ScreenW*385/720);
		inheritor_identify_introduce.setLayoutParams(lp);
		LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(Constants.ScreenW,Constants.ScreenW*385/720);
		project_identify_introduce.setLayoutParams(lp2);
	}
	
	
	/**
	 * Builds one NewInherItem per entry of newInherInfo's list and adds it to
	 * inheritor_new_layout, loading each logo asynchronously through ImageLoader.
	 */
	private void showDetail() {
		// The same placeholder is shown while loading, for an empty URL and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_loading_img_174x250)
				.showImageForEmptyUri(R.drawable.default_loading_img_174x250)
				.showImageOnFail(R.drawable.default_loading_img_174x250).build();	

		// A null or empty list adds no tiles, so the row stays empty.
		if(newInherInfo.getNewInhers()!=null && newInherInfo.getNewInhers().size()>0){
			for (int i = 0; i < newInherInfo.getNewInhers().size(); i++) {
				NewInherItem item=new NewInherItem(this);
				// Every tile gets id -1 so onClick's case -1 handles them all. The tag set below
				// is what tells the tiles apart.
				item.setId(-1);
				ImageLoader.getInstance().displayImage(newInherInfo.getNewInhers().get(i).getInheritorLogoUrl(), item.inheritor_item_img, options);
				item.inheritor_item_name.setText(newInherInfo.getNewInhers().get(i).getInheritorName());
				if(newInherInfo.getNewInhers().size()==0){
					inheritor_new_layout.addView(item);
				}else{				
					// Each tile is ScreenW*10/31 wide, e.g. 1080*10/31 = 348, so about three tiles
					// span the screen, each with a 2dp left margin.
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(Constants.ScreenW*10/31,LinearLayout.LayoutParams.MATCH_PARENT);
					lp.leftMargin=DisplayUtil.dip2px(this, 2);
					inheritor_new_layout.addView(item,lp);
				}
				// The description is stored as the tag; onClick casts it back to String.
				item.setTag(newInherInfo.getNewInhers().get(i).getDescription());
				item.setOnClickListener(this);
			}
		}
	}

	private Context getContext() {
		return null;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case -1:
			url=(String)v.getTag();
			goToNewsDetailWithoutShare(getString(R.string.inheritor_detail),url);
			break;
		case R.id.inheritor_apply_progress:
			// Each target opens only when checkClick returns true.
			if(checkClick()){
				openActivity(InheritorQueryActivity.class);
			}
			break;
		case R.id.project_apply_progress:
			if(checkClick()){
				openActivity(ProjectQueryActivity.class);
			}
			break;
		case R.id.new_inheritor_more:
			if(checkClick()){
				openActivity(InheritorListActivity.class);
			}
			break;
		case R.id.inheritor_apply_entrance:
			if(checkClick()){
				openActivity(InheritorApplyActivity.class);
			}
			break;
		case R.id.project_apply_entrance:
			// Unlike the other buttons, this one opens its screen without the checkClick gate.
			openActivity(ProjectApplyActivity.class);
			break;
		}
	}
	
	@Override
	protected void setOnClickListener() {
		inherApplyBtn.setOnClickListener(this);
		projectApplyBtn.setOnClickListener(this);
		moreInheritor.setOnClickListener(this);
		inherApply.setOnClickListener(this);
		projectApply.setOnClickListener(this);
		inheritor_new_layout.setOnClickListener(this);
	}

	@Override
	protected void refresh(Message msg) {
		// Dismissed before the switch so every branch clears the loading dialog.
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
		case TaskType.NEW_INHERITORS_REQUEST: {
			// A null reply picks the toast from Constants.NetworkStatus and then closes the
			// screen.
			if (msg.obj == null) {
				if(Constants.NetworkStatus){
					Constants.commonToast(this, R.string.opp_error);
				}else{
					Constants.commonToast(this, R.string.network_error);
				}
				finish();
				break;
			}
			// Raw cast; the payload is trusted to be a NewInherInfo for this task type.
			ConnResult<NewInherInfo> result = (ConnResult) msg.obj;
			if (result.getResultCode()) {
				newInherInfo = result.getResultObject();
				showDetail();
			} else {
				Constants.commonToast(this, "获取失败，请稍后再试");
				finish();
			}
			break;
		}
		}
	}


	public List<InheritorInfo> getInheritorList() {
		return inheritorList;
	}


	public void setInheritorList(List<InheritorInfo> inheritorList) {
		this.inheritorList = inheritorList;
	}
}
