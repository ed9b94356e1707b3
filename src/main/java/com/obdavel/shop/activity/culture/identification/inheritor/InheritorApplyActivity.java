/*
 * Collects an inheritor application and uploads it with an optional portrait and up to MAX_PHOTOS
 * material images. onCreate fills the two level spinners from string arrays, wires the shared area
 * cascade and requests the skill categories. refresh() fills the category spinner from that reply
 * and later handles the reply to the submit. The pickLogo flag is set before the picker opens, and
 * onActivityResult uses it to decide whether a picked photo becomes the portrait or a new material
 * image. paths and images are parallel lists, and refreshLayout() redraws them.
 */
package com.obdavel.shop.activity.culture.identification.inheritor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.obdavel.shop.utils.VerifyUtils;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 传承人申请：任务62取技艺类别，填表后任务59连同头像和资料图片一起提交。
 */
public class InheritorApplyActivity extends BaseActivity {

	/**
	 * Side length in dp of each material thumbnail and of the add tile.
	 */
	private final static int PHOTO_SIZE = 50;
	/**
	 * Limit on material images: the picker gets the same limit, and refreshLayout leaves out the
	 * add tile once images reaches it.
	 */
	private final static int MAX_PHOTOS = 5;

	@InjectView(id = R.id.inher_apply_name)
	private EditText nameET;
	@InjectView(id = R.id.inher_apply_female)
	private RadioButton femaleRB;
	@InjectView(id = R.id.inher_apply_age)
	private EditText ageET;
	@InjectView(id = R.id.inher_apply_id_no)
	private EditText idNoET;
	@InjectView(id = R.id.inher_apply_tel)
	private EditText telET;
	@InjectView(id = R.id.inher_apply_address)
	private EditText addressET;
	@InjectView(id = R.id.inher_apply_inher_level)
	private Spinner inherLevelSp;
	@InjectView(id = R.id.inher_apply_inher_type)
	private Spinner inherTypeSp;
	@InjectView(id = R.id.inher_apply_inher_project)
	private EditText projectET;
	@InjectView(id = R.id.inher_apply_project_level)
	private Spinner projectLevelSp;
	@InjectView(id = R.id.inher_apply_project_province)
	private Spinner provinceSp;
	@InjectView(id = R.id.inher_apply_project_city)
	private Spinner citySp;
	@InjectView(id = R.id.inher_apply_project_area)
	private Spinner areaSp;
	@InjectView(id = R.id.inher_apply_person_introduce)
	private EditText introduceET;
	@InjectView(id = R.id.inher_apply_upload_logo_img)
	private ImageView logoImg;
	@InjectView(id = R.id.inher_apply_upload_logo_btn)
	private Button logoBtn;
	@InjectView(id = R.id.inher_apply_upload_file)
	private LinearLayout uploadFile;
	@InjectView(id = R.id.inher_apply_commit_btn)
	private Button commitBtn;

	/** 任务62返回的技艺类别 */
	private List<InheritorInfo> typeList = new ArrayList<InheritorInfo>();
	private AreaSpinners areaSpinners;
	private PickPhotoUtil pickPhotoUtil;
	/** 正在选头像（否则为资料图片） */
	private boolean pickLogo;
	/**
	 * Null until a portrait is picked; commit() attaches it only when set.
	 */
	private String logoPath;
	/**
	 * paths.get(i) is the file behind images.get(i); every add and every remove touches both lists
	 * at the same index.
	 */
	private List<String> paths = new ArrayList<String>();
	private List<ImageView> images = new ArrayList<ImageView>();
	private ImageView addImageBtn;

	/**
	 * The tag is the thumbnail's current index, set in refreshLayout, so one index removes the
	 * image and its path together. The rebuild then renumbers the rest. Returning true consumes
	 * the long press.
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
		setContentView(R.layout.inheritor_apply);
		// commit() sends the selected position plus one as the level, so the order of these array
		// resources defines the codes.
		inherLevelSp.setAdapter(levelAdapter(R.array.inheritor_level));
		projectLevelSp.setAdapter(levelAdapter(R.array.project_level));
		areaSpinners = new AreaSpinners(this, provinceSp, citySp, areaSp);
		pickPhotoUtil = new PickPhotoUtil(this, getWindow().getDecorView(), false);
		pickPhotoUtil.setMaxNum(MAX_PHOTOS);
		refreshLayout();
		ProgressDialogUtil.showMsgDialog(R.string.loading, this);
		// The request carries no parameters. refresh() dismisses the loading dialog shown above,
		// whichever reply arrives.
		MainService.newTask(new Task(TaskType.INHERITOR_APPLY_SKILL_TYPE, null));
	}

	/**
	 * Builds a spinner adapter from a string-array resource with the platform's standard item and
	 * dropdown layouts.
	 */
	private ArrayAdapter<CharSequence> levelAdapter(int arrayId) {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, arrayId,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle("传承人申请");
	}

	@Override
	protected void setOnClickListener() {
		logoBtn.setOnClickListener(this);
		logoImg.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inher_apply_upload_logo_btn:
		case R.id.inher_apply_upload_logo_img:
			pickLogo = true;
			pickPhotoUtil.popshow();
			break;
		case R.id.inher_apply_commit_btn:
			if (checkClick()) {
				commit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in a fixed order and toasts only the first failure, so each tap shows at
	 * most one message. Only when every check passes is the request built and the task sent. The
	 * parsed age must lie in 1..150: 0 or 151 is rejected, and 35 passes.
	 */
	private void commit() {
		String name = nameET.getText().toString().trim();
		String age = ageET.getText().toString().trim();
		String idNo = idNoET.getText().toString().trim();
		String tel = telET.getText().toString().trim();
		String project = projectET.getText().toString().trim();
		String introduce = introduceET.getText().toString().trim();
		int ageNum = StringUtil.getInt(age);
		if (StringUtil.isNull(name)) {
			Constants.commonToast(this, "请输入姓名");
		} else if (ageNum < 1 || ageNum > 150) {
			Constants.commonToast(this, "请输入正确的年龄");
		} else if (StringUtil.isNull(idNo)) {
			Constants.commonToast(this, "身份证号不能为空");
		} else if (!VerifyUtils.checkIdNum(idNo) || !VerifyUtils.checkIdNo(idNo)) {
			Constants.commonToast(this, "身份证号码输入不正确");
		} else if (StringUtil.isNull(tel)) {
			Constants.commonToast(this, R.string.isnophone);
		} else if (!VerifyUtils.isCellPhone(tel)) {
			Constants.commonToast(this, R.string.rigt_phone);
		} else if (inherTypeSp.getSelectedItemPosition() < 0 || typeList.isEmpty()) {
			Constants.commonToast(this, "请选择技艺类别");
		} else if (StringUtil.isNull(project)) {
			Constants.commonToast(this, "请输入传承项目");
		} else if (StringUtil.isNull(introduce)) {
			Constants.commonToast(this, "请输入个人简介");
		} else if (!NetUtil.isNetworkConnected(this)) {
			Constants.commonToast(this, R.string.toast_net_is_null);
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// memberId is added only for a logged-in user; a guest submission goes without it.
			if (WorkApplication.getInstance().ifLoginIn()) {
				map.put("memberId", WorkApplication.getInstance().getUserInfo().getId());
			}
			// Free-text fields are URL-encoded as UTF-8, while the ID number, the phone number and
			// the numeric fields go as they are.
			map.put("name", encode(name));
			// 与性别数组xingbie一致：0女、1男
			map.put("sex", femaleRB.isChecked() ? 0 : 1);
			map.put("age", ageNum);
			map.put("idCardNo", idNo);
			map.put("telephone", tel);
			String address = addressET.getText().toString().trim();
			if (StringUtil.isNotNull(address)) {
				map.put("address", encode(address));
			}
			// 级别为数组中的位置加1
			map.put("inheritorLevel", inherLevelSp.getSelectedItemPosition() + 1);
			// This index is valid because the check above required a selection and a non-empty
			// typeList, whose order matches the spinner labels.
			map.put("inheritorType", typeList.get(inherTypeSp.getSelectedItemPosition()).getId());
			map.put("project", encode(project));
			map.put("projectLevel", projectLevelSp.getSelectedItemPosition() + 1);
			// Each area id is 0 for a level that has no selection or no data.
			map.put("province", areaSpinners.getProvinceId());
			map.put("city", areaSpinners.getCityId());
			map.put("area", areaSpinners.getCountyId());
			map.put("introduce", encode(introduce));
			// Parts are named logo for the portrait and item5 plus the index for material images;
			// two images give item50 and item51.
			List<Files> files = new ArrayList<Files>();
			if (logoPath != null) {
				files.add(new Files("logo", logoPath));
			}
			for (int i = 0; i < paths.size(); i++) {
				files.add(new Files("item5" + i, paths.get(i)));
			}
			ProgressDialogUtil.showMsgDialog(R.string.uploading, this);
			MainService.newTask(new Task(TaskType.INHERITOR_APPLY, map, files));
		}
	}

	/**
	 * Falls back to the raw string if UTF-8 is reported as unsupported; Java requires every
	 * platform to support UTF-8.
	 */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refresh(Message msg) {
		// Both replies share one progress dialog, so it is dismissed before checking which task
		// returned.
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
		case TaskType.INHERITOR_APPLY_SKILL_TYPE: {
			ConnResult<List<InheritorInfo>> result = (ConnResult<List<InheritorInfo>>) msg.obj;
			if (result == null) {
				Constants.commonToast(this, R.string.data_load_error);
			} else if (result.getResultCode()) {
				// The list is replaced rather than appended to, so a repeated reply cannot
				// duplicate categories. The labels are built in the same order, so spinner
				// position i maps to typeList.get(i).
				typeList.clear();
				typeList.addAll(result.getResultObject());
				List<String> labels = new ArrayList<String>();
				for (InheritorInfo info : typeList) {
					labels.add(info.getInheritorLabel());
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, labels);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				inherTypeSp.setAdapter(adapter);
			} else {
				Constants.commonToast(this, result.getMessage());
			}
			break;
		}
		case TaskType.INHERITOR_APPLY: {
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
		// Ignores cancelled picks and request codes other than the picker's two.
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
		// The control that opened the picker set this flag: the portrait button and image set it
		// to true, and the add tile sets it to false.
		if (pickLogo) {
			logoPath = path;
			// The portrait thumbnail is decoded at 80 dp, larger than the PHOTO_SIZE material
			// thumbnails.
			logoImg.setImageBitmap(PickPhotoUtil.decodeThumb(path, DisplayUtil.dip2px(this, 80)));
		} else {
			ImageView image = new ImageView(this);
			image.setImageBitmap(PickPhotoUtil.decodeThumb(path, DisplayUtil.dip2px(this, PHOTO_SIZE)));
			paths.add(path);
			images.add(image);
			refreshLayout();
		}
	}

	/** 重排资料图片，长按删除；不足MAX_PHOTOS张时末尾显示添加按钮 */
	private void refreshLayout() {
		// Every view is removed and added again, so order and tags follow the lists after a
		// delete.
		uploadFile.removeAllViews();
		for (int i = 0; i < images.size(); i++) {
			ImageView item = images.get(i);
			// delClick removes this index; deleting index 1 of three images leaves two, which the
			// rebuild tags 0 and 1.
			item.setTag(i);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, PHOTO_SIZE),
					DisplayUtil.dip2px(this, PHOTO_SIZE));
			lp.rightMargin = DisplayUtil.dip2px(this, 10);
			uploadFile.addView(item, lp);
			item.setScaleType(ImageView.ScaleType.FIT_XY);
			item.setOnLongClickListener(delClick);
		}
		if (images.size() < MAX_PHOTOS) {
			// The add tile is created once and reused. It is added only while fewer than
			// MAX_PHOTOS images exist, so at five images it is left out.
			if (addImageBtn == null) {
				addImageBtn = new ImageView(this);
				addImageBtn.setImageResource(R.drawable.upload_file);
				addImageBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Marks the next pick as a material image rather than the portrait.
						pickLogo = false;
						pickPhotoUtil.popshow();
					}
				});
			}
			uploadFile.addView(addImageBtn, new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, PHOTO_SIZE),
					DisplayUtil.dip2px(this, PHOTO_SIZE)));
		}
	}
}
