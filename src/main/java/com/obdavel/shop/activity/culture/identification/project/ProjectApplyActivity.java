/*
 * Collects a heritage project application and uploads it with up to MAX_PHOTOS material images.
 * onCreate wires the shared area cascade and requests one combined option list, which refresh()
 * splits into nation and project-type choices. commit() checks the form and sends the submit task,
 * and refresh() also handles that reply. Picked photos go into the parallel paths and images
 * lists, which refreshLayout() redraws with long-press delete and an add tile.
 */
package com.obdavel.shop.activity.culture.identification.project;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.obdavel.shop.R;
import com.obdavel.shop.activity.culture.identification.AreaSpinners;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.Files;
import com.obdavel.shop.bean.InheritorInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.DisplayUtil;
import com.obdavel.shop.utils.NetUtil;
import com.obdavel.shop.utils.PickPhotoUtil;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 非遗项目申请：任务63取民族和项目类别，填表后任务60连同资料图片一起提交。
 */
public class ProjectApplyActivity extends BaseActivity {

	/**
	 * Thumbnail side length in dp; the same value sizes the add tile.
	 */
	private final static int PHOTO_SIZE = 50;
	/**
	 * Limit shared by the picker and refreshLayout, which leaves out the add tile once it is
	 * reached.
	 */
	private final static int MAX_PHOTOS = 5;

	@InjectView(id = R.id.project_apply_name)
	private EditText nameET;
	@InjectView(id = R.id.project_apply_inher_type)
	private Spinner typeSp;
	@InjectView(id = R.id.project_apply_project_province)
	private Spinner provinceSp;
	@InjectView(id = R.id.project_apply_project_city)
	private Spinner citySp;
	@InjectView(id = R.id.project_apply_project_area)
	private Spinner areaSp;
	@InjectView(id = R.id.project_apply_nation)
	private Spinner nationSp;
	@InjectView(id = R.id.project_apply_project_introduce)
	private EditText projectIntroduceET;
	@InjectView(id = R.id.project_apply_inheritor_introduce)
	private EditText inheritorIntroduceET;
	@InjectView(id = R.id.project_apply_uploadfile)
	private LinearLayout uploadFile;
	@InjectView(id = R.id.project_apply_commit_btn)
	private Button commitBtn;

	/** 任务63返回的民族和项目类别 */
	private List<InheritorInfo> nationList = new ArrayList<InheritorInfo>();
	private List<InheritorInfo> typeList = new ArrayList<InheritorInfo>();
	private AreaSpinners areaSpinners;
	private PickPhotoUtil pickPhotoUtil;
	/**
	 * Parallel to images: index i in one list is index i in the other.
	 */
	private List<String> paths = new ArrayList<String>();
	private List<ImageView> images = new ArrayList<ImageView>();
	private ImageView addImageBtn;

	/**
	 * The tag is the index assigned in refreshLayout, so one index removes both the thumbnail and
	 * its path; the rebuild then renumbers the rest.
	 */
	private View.OnLongClickListener delClick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			int tag = (Integer) v.getTag();
			images.remove(tag);
			paths.remove(tag);
			refreshLayout();
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_apply);
		areaSpinners = new AreaSpinners(this, provinceSp, citySp, areaSp);
		pickPhotoUtil = new PickPhotoUtil(this, getWindow().getDecorView(), false);
		pickPhotoUtil.setMaxNum(MAX_PHOTOS);
		refreshLayout();
		ProgressDialogUtil.showMsgDialog(R.string.loading, this);
		// A single request fetches both option lists, and refresh() dismisses the loading dialog.
		MainService.newTask(new Task(TaskType.PROJECT_APPLY_SKILL_TYPE, null));
	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle("非遗项目申请");
	}

	@Override
	protected void setOnClickListener() {
		commitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the commit button is registered here; the add tile has its own listener.
		if (v.getId() == R.id.project_apply_commit_btn && checkClick()) {
			commit();
		}
	}

	/**
	 * Toasts the first failing check in order and then sends nothing. The name, nation, type,
	 * project introduction and a network connection are required. The inheritor introduction is
	 * optional and is sent only when non-blank.
	 */
	private void commit() {
		String name = nameET.getText().toString().trim();
		String projectIntroduce = projectIntroduceET.getText().toString().trim();
		String inheritorIntroduce = inheritorIntroduceET.getText().toString().trim();
		int nationPos = nationSp.getSelectedItemPosition();
		int typePos = typeSp.getSelectedItemPosition();
		if (StringUtil.isNull(name)) {
			Constants.commonToast(this, "请输入项目名称");
		} else if (nationPos < 0 || nationList.isEmpty()) {
			Constants.commonToast(this, "请选择民族");
		} else if (typePos < 0 || typeList.isEmpty()) {
			Constants.commonToast(this, "请选择项目类别");
		} else if (StringUtil.isNull(projectIntroduce)) {
			Constants.commonToast(this, "请输入项目简介");
		} else if (!NetUtil.isNetworkConnected(this)) {
			Constants.commonToast(this, R.string.toast_net_is_null);
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			if (WorkApplication.getInstance().ifLoginIn()) {
				map.put("memberId", WorkApplication.getInstance().getUserInfo().getId());
			}
			map.put("projectName", encode(name));
			// The positions index the lists that refresh() built together with the spinner labels.
			// The stored value is sent, not the label shown.
			map.put("nation", encode(nationList.get(nationPos).getProjectNationValue()));
			map.put("projectType", encode(typeList.get(typePos).getProjectValue()));
			map.put("province", areaSpinners.getProvinceId());
			map.put("city", areaSpinners.getCityId());
			map.put("area", areaSpinners.getCountyId());
			map.put("projectIntroduce", encode(projectIntroduce));
			if (StringUtil.isNotNull(inheritorIntroduce)) {
				map.put("inheritorIntroduce", encode(inheritorIntroduce));
			}
			List<Files> files = new ArrayList<Files>();
			// Material parts are named item6 plus the index, for example item60 and item61.
			for (int i = 0; i < paths.size(); i++) {
				files.add(new Files("item6" + i, paths.get(i)));
			}
			ProgressDialogUtil.showMsgDialog(R.string.uploading, this);
			MainService.newTask(new Task(TaskType.PROJECT_APPLY, map, files));
		}
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * Wraps a list of labels in a spinner adapter with the platform's standard layouts.
	 */
	private ArrayAdapter<String> labelAdapter(List<String> labels) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refresh(Message msg) {
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
		case TaskType.PROJECT_APPLY_SKILL_TYPE: {
			ConnResult<List<InheritorInfo>> result = (ConnResult<List<InheritorInfo>>) msg.obj;
			if (result == null) {
				Constants.commonToast(this, R.string.data_load_error);
			} else if (result.getResultCode()) {
				// 一个列表：先是民族（projectNation*），后是项目类别（project*）
				nationList.clear();
				typeList.clear();
				List<String> nations = new ArrayList<String>();
				List<String> types = new ArrayList<String>();
				for (InheritorInfo info : result.getResultObject()) {
					// An entry counts as a nation when its nation label is non-null, and every
					// other entry becomes a project type. A reply with no nation labels therefore
					// leaves the nation spinner empty, and commit() refuses to send.
					if (info.getProjectNationLabel() != null) {
						nationList.add(info);
						nations.add(info.getProjectNationLabel());
					} else {
						typeList.add(info);
						types.add(info.getProjectLabel());
					}
				}
				// Both adapters come from labels gathered in the same loop, which keeps spinner
				// positions aligned with nationList and typeList.
				nationSp.setAdapter(labelAdapter(nations));
				typeSp.setAdapter(labelAdapter(types));
			} else {
				Constants.commonToast(this, result.getMessage());
			}
			break;
		}
		case TaskType.PROJECT_APPLY: {
			ConnResult<String> result = (ConnResult<String>) msg.obj;
			if (result == null) {
				Constants.commonToast(this, R.string.fail_suggest);
			} else if (result.getResultCode()) {
				Constants.commonToast(this, R.string.inherit_submit_ok);
				finish();
			} else {
				Constants.commonToast(this, result.getMessage());
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled results and request codes other than the picker's two.
		if (resultCode != RESULT_OK || (requestCode != PickPhotoUtil.PICK_PHOTO && requestCode != PickPhotoUtil.TAKE_PHOTO)) {
			return;
		}
		pickPhotoUtil.doPhoto(requestCode, data);
		pickPhotoUtil.closePopup();
		String path = pickPhotoUtil.getPicPath();
		if (StringUtil.isNull(path)) {
			Constants.commonToast(this, "图片选择出错！");
			return;
		}
		// Every successful pick becomes a material image added at the end.
		ImageView image = new ImageView(this);
		image.setImageBitmap(PickPhotoUtil.decodeThumb(path, DisplayUtil.dip2px(this, PHOTO_SIZE)));
		paths.add(path);
		images.add(image);
		refreshLayout();
	}

	/** 重排资料图片，长按删除；不足MAX_PHOTOS张时末尾显示添加按钮 */
	private void refreshLayout() {
		// The layout is rebuilt from scratch so tags match list indices after a removal; deleting
		// index 0 of two images leaves the remaining one tagged 0.
		uploadFile.removeAllViews();
		for (int i = 0; i < images.size(); i++) {
			ImageView item = images.get(i);
			item.setTag(i);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, PHOTO_SIZE),
					DisplayUtil.dip2px(this, PHOTO_SIZE));
			lp.rightMargin = DisplayUtil.dip2px(this, 10);
			uploadFile.addView(item, lp);
			item.setScaleType(ImageView.ScaleType.FIT_XY);
			item.setOnLongClickListener(delClick);
		}
		if (images.size() < MAX_PHOTOS) {
			// Created once and reused across rebuilds.
			if (addImageBtn == null) {
				addImageBtn = new ImageView(this);
				addImageBtn.setImageResource(R.drawable.upload_file);
				addImageBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pickPhotoUtil.popshow();
					}
				});
			}
			uploadFile.addView(addImageBtn, new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, PHOTO_SIZE),
					DisplayUtil.dip2px(this, PHOTO_SIZE)));
		}
	}
}
