/*
 * Runs a custom-order form for non-physical goods: it checks the typed fields, collects up to five
 * picked photos as thumbnails, and sends everything as a background task. commit() reads and
 * checks the form, asks the user to log in if needed, then calls orderRequest(), which builds the
 * parameter map and file list for MainService. The reply comes back through refresh(), which
 * closes the progress dialog and finishes the screen on success. The photo lists paths and list
 * are shared by onActivityResult, the long-press handler and refreshLayout, and must stay
 * index-aligned.
 */
package com.obdavel.shop.activity.order.intangorder;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.obdavel.shop.R;
import com.obdavel.shop.activity.main.LoginActivity;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.Files;
import com.obdavel.shop.bean.UserInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.DebugLog;
import com.obdavel.shop.utils.DisplayUtil;
import com.obdavel.shop.utils.NetUtil;
import com.obdavel.shop.utils.PickPhotoUtil;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.utils.VerifyUtils;
import com.obdavel.shop.widget.MsgDialogUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 非实物订单
 *
 */
public class IntangOrderActivity extends BaseActivity {

	@InjectView(id = R.id.fyorder_scrollView)
	private ScrollView fyorder_scrollView;// scrollView

	@InjectView(id = R.id.fyorder_name)
	private EditText nameET;// 用户姓名

	@InjectView(id = R.id.fyorder_company)
	private EditText companyET;// 所属企业

	@InjectView(id = R.id.fyorder_expect_num)
	private EditText expectNumET;// 预计数量

	@InjectView(id = R.id.fyorder_single_budget)
	private EditText budgetET;// 单枚预算

	@InjectView(id = R.id.fyorder_type)
	private Spinner typeSp;// 定制类型

	@InjectView(id = R.id.fyorder_func_needs)
	private Spinner needSp;// 功能需求

	@InjectView(id = R.id.fyorder_age)
	private EditText ageET;// 精品年龄

	@InjectView(id = R.id.fyorder_tel)
	private EditText telET;// 电话

	@InjectView(id = R.id.fyorder_mail)
	private EditText mailET;// 邮箱

	@InjectView(id = R.id.fyorder_address)
	private EditText addressET;// 地址

	@InjectView(id = R.id.fyorder_leave_message)
	private EditText messageET;// 留言

	@InjectView(id = R.id.fyorder_commit_btn)
	private Button commitBtn;// 提交

	@InjectView(id = R.id.custom_upload_file)
	private LinearLayout custom_upload_file;// 上传文件

	/**
	 * Request code passed to startActivityForResult for LoginActivity; commit() sets it to 8 just
	 * before showing the login dialog.
	 */
	private int loginType;// 登录页面的请求码
	private String name;
	// 上传文件
	private PickPhotoUtil pickPhotoUtil;
	/**
	 * key是名字 value是相对于存储到硬盘上它所存放的路径
	 */
	private List<Files> files;

	/**
	 * Picked photo paths; entry i is the photo shown by thumbnail i in list, so both lists are
	 * always added to and removed from together.
	 */
	private List<String> paths;

	private List<ImageView> list;

	/**
	 * Built lazily on the first refreshLayout call and reused afterwards, so its click listener
	 * and bitmap are set up once per screen.
	 */
	private ImageView addImageBtn;

	/**
	 * Limits the thumbnail row: the add button is shown only while list holds fewer than five
	 * images; the same limit is handed to PickPhotoUtil.
	 */
	private static final int MAX_PHOTOS = 5;

	/**
	 * Size in dp of each thumbnail and of the add button, converted to pixels with
	 * DisplayUtil.dip2px.
	 */
	private static final int PHOTO_SIZE = 50;
	/**  
	 * 接受到的数量串  
	 */
	private String amountString;

	/**
	 * Sent as 0 when the quantity field is empty and set to -1 when the text is not a valid int,
	 * so the check in commit() refuses it.
	 */
	private int amount = 0;
	/**  
	 * 接受到的年龄串  
	 */
	private String ageString;

	private int age = 0;
	/**  
	 * 公司名称  
	 */
	private String company;
	/**  
	 * 单枚预算  
	 */
	private String budget;
	/**  
	 * 手机号码  
	 */
	private String phone;
	/**  
	 * 邮箱  
	 */
	private String email;
	/**  
	 * 联系地址  
	 */
	private String address;
	/**  
	 * 留言  
	 */
	private String memo;
	/**  
	 * 定制类型  
	 */
	private String typeString;
	
	/**
	 * Index of the chosen label in commit()'s selectType array, where 0 is the prompt label; if no
	 * label matches, the previous value stays.
	 */
	private int customizationType;
	/**  
	 * 需求功能串  
	 */
	private String requireString;
	
	private int requireType;
	private int memberId;

	private ArrayAdapter<CharSequence> typeAdapter = null;
	private ArrayAdapter<CharSequence> needsAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intangible_order);

		showTopTitle("定制流程");
		showTopBack();

		initView();
		// The lists must exist before refreshLayout runs, since it loops over list to build the
		// thumbnail row.
		files = new ArrayList<Files>();
		paths = new ArrayList<String>();
		list = new ArrayList<ImageView>();
		initImage();
		refreshLayout();

		initSpiner();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fyorder_commit_btn:
			commit();
			break;
		case R.id.dialog_ok:
			// The login screen opens only when checkClick() returns true; its result code is
			// loginType.
			if (checkClick()) {
				MsgDialogUtil.dismissDialog();
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, loginType);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 提交
	 * 
	 */
	private void commit() {
		name = nameET.getText().toString();
		company = companyET.getText().toString();
		amountString = expectNumET.getText().toString();
		// An empty field sends 0, never a value typed earlier; a number too long for an int is
		// taken as -1, which the checks below refuse.
		amount = 0;
		if (StringUtil.isNotNull(amountString)) {
			try {
				amount = Integer.parseInt(amountString);
			} catch (NumberFormatException e) {
				amount = -1;
			}
		}
		budget = budgetET.getText().toString();
		ageString = ageET.getText().toString();
		age = 0;
		if (StringUtil.isNotNull(ageString)) {
			try {
				age = Integer.parseInt(ageString);
			} catch (NumberFormatException e) {
				age = -1;
			}
		}
		phone = telET.getText().toString();
		email = mailET.getText().toString();
		address = addressET.getText().toString();
		memo = messageET.getText().toString();
		typeString = (String) typeSp.getSelectedItem();
		requireString = (String) needSp.getSelectedItem();
		// The selected spinner text is matched against these labels to get a number; for example
		// picking 镜框 gives customizationType 2.
		String[] selectType = { "定制类型", "挂轴", "镜框", "摆件", "服饰", "册折" };
		for (int i = 0; i < selectType.length; i++) {
			if (typeString.equals(selectType[i])) {
				customizationType = i;
				break;
			}
		}
		String[] selectNeeds = { "功能需求", "商务", "办公", "装饰", "节日", "送礼" };
		for (int i = 0; i < selectNeeds.length; i++) {
			if (requireString.equals(selectNeeds[i])) {
				requireType = i;
				break;
			}
		}

		// 未登录
		if (!WorkApplication.getInstance().ifLoginIn()) {
			loginType = 8;
			MsgDialogUtil.showMsgDialog(R.string.need_login, this, this);
		} else if (StringUtil.isNull(name)) {
			Constants.commonToast(this, "用户姓名不能为空");
		} else if (StringUtil.isNotNull(amountString) && amount <= 0) {
			Constants.commonToast(this, "请输入正确的数量");
		} else if (StringUtil.isNotNull(ageString) && (age <= 0 || age > 150)) {
			Constants.commonToast(this, "请输入正确的年龄");
		} else if (StringUtil.isNotNull(phone) && !VerifyUtils.isCellPhone(phone)) {
			Constants.commonToast(this, "请输入有效手机号码");
		} else if (!NetUtil.isNetworkConnected(this)) {
			Constants.commonToast(this, R.string.toast_net_is_null);
		} else {
			// refresh() dismisses this dialog when the task's message arrives.
			ProgressDialogUtil.showMsgDialog(R.string.uploading, this);
			try {
				orderRequest();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initView() {

	}

	/**
	 * 初始化下拉菜单
	 * 
	 */
	private void initSpiner() {
		messageET.requestFocus();// 取得焦点

		// commit() compares the spinner text with fixed labels, so the resource arrays must hold
		// the same strings in the same order for the indexes to match.
		typeAdapter = ArrayAdapter.createFromResource(this, R.array.order_type, android.R.layout.simple_spinner_item);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSp.setAdapter(typeAdapter);
		typeSp.setPrompt("定制类型");

		needsAdapter = ArrayAdapter.createFromResource(this, R.array.func_needs, android.R.layout.simple_spinner_item);
		needsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		needSp.setAdapter(needsAdapter);
		needSp.setPrompt("功能需求");

	}

	@Override
	protected void setOnClickListener() {
		commitBtn.setOnClickListener(this);
	}

	@Override
	protected void refresh(Message msg) {
		// Dismissed for every message, before the type is checked.
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
		case TaskType.FY_ORDER_PROCESS:
			// A null result object is shown as a failed submit; otherwise the result code decides
			// between finishing the screen and showing the server message.
			if (msg.obj == null) {
				Constants.commonToast(this, "提交失败，请稍后重试");
			} else {
				ConnResult<UserInfo> result = (ConnResult<UserInfo>) msg.obj;
				if (result.getResultCode()) {
					Constants.commonToast(this, "提交成功");
					finish();
				} else {
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;

		default:
			break;
		}

	}
	
	/**
	 * 长按删除图片
	 */
	private View.OnLongClickListener delClick = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// The tag is the view's current index, set by refreshLayout; as an int it picks
			// remove(int), so both lists drop the entry by position, and refreshLayout then
			// renumbers the remaining tags.
			int tag = (Integer) v.getTag();
			list.remove(tag);
			paths.remove(tag);
			refreshLayout();
			return true;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 结果码不是成功时只打印日志
		if (resultCode != RESULT_OK) {
			DebugLog.i("take photo", "requestCode = " + requestCode);
			DebugLog.i("take photo", "resultCode = " + resultCode);
			DebugLog.i("take photo", "data = " + data);
		} else {
			// Request codes 1 and 2 are photo results handled by PickPhotoUtil; the login result
			// (code 8) falls to the default case and does nothing here.
			switch (requestCode) {
			case 1:
			case 2:
				pickPhotoUtil.doPhoto(requestCode, data);
				pickPhotoUtil.closePopup();
				if (StringUtil.isNotNull(pickPhotoUtil.getPicPath())) {
					ImageView addedImage = new ImageView(this);
					// The bitmap is decoded at thumbnail size, PHOTO_SIZE dp in pixels, not at
					// full size.
					addedImage.setImageBitmap(PickPhotoUtil.decodeThumb(pickPhotoUtil.getPicPath(), DisplayUtil.dip2px(this, PHOTO_SIZE)));
					paths.add(pickPhotoUtil.getPicPath());
					list.add(addedImage);
					refreshLayout();
				} else {
					Constants.commonToast(this, "图片选择出错！");
				}

				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * 动态布局
	 */
	private void refreshLayout() {
		// The row is rebuilt from list on every call, so tags always equal current positions after
		// an add or a delete.
		custom_upload_file.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			ImageView item = list.get(i);
			item.setTag(i);
			custom_upload_file.addView(item);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(IntangOrderActivity.this, PHOTO_SIZE), DisplayUtil.dip2px(
					IntangOrderActivity.this, PHOTO_SIZE));
			lp.rightMargin = DisplayUtil.dip2px(IntangOrderActivity.this, 10);
			item.setLayoutParams(lp);
			item.setScaleType(ImageView.ScaleType.FIT_XY);
			item.setOnLongClickListener(delClick);
		}
		// With five images the add button is left out, so no more photos can be picked; deleting
		// one brings it back.
		if (list.size() < MAX_PHOTOS) {
			if (addImageBtn == null) {
				addImageBtn = new ImageView(this);
				addImageBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.upload_file));
			}
			custom_upload_file.addView(addImageBtn);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(IntangOrderActivity.this, PHOTO_SIZE), DisplayUtil.dip2px(
					IntangOrderActivity.this, PHOTO_SIZE));
			addImageBtn.setLayoutParams(lp);
			addImageBtn.setOnClickListener(addClick);
		}

	}

	/**
	 * 初始化图片设置
	 * 包括最大数量
	 */
	private void initImage() {
		pickPhotoUtil = new PickPhotoUtil(this, getWindow().getDecorView(), false);
		// 允许上传的最大文件数量是全局静态量
		pickPhotoUtil.setMaxNum(MAX_PHOTOS);
	}
	
	/**
	 * 添加图片
	 */
	private View.OnClickListener addClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			pickPhotoUtil.popshow();
		}
	};

	/**
	 * 提交
	 * @throws Exception
	 */
	public void orderRequest() throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();

		// Name, company, address and memo are replaced by their UTF-8 URL-encoded forms, while
		// budget, phone and email go as typed; commit() reads the fields again before each call,
		// so encoding is never applied twice.
		name = URLEncoder.encode(name, "utf-8");
		company = URLEncoder.encode(company, "utf-8");
		address = URLEncoder.encode(address, "utf-8");
		memo = URLEncoder.encode(memo, "utf-8");

		params.put("memberId", WorkApplication.getInstance().getUserInfo().getId());
		params.put("name", name);
		params.put("company", company);
		params.put("amount", amount);
		params.put("budget", budget);
		params.put("age", age);
		params.put("telephone", phone);
		params.put("email", email);
		params.put("address", address);
		params.put("memo", memo);
		params.put("customizationType", customizationType);
		params.put("require", requireType);
		// files is cleared and rebuilt from paths so a repeated submit does not duplicate entries;
		// keys run item30, item31 and so on, by position.
		files.clear();
		for (int i = 0; i < paths.size(); i++) {
			Files fileitem = new Files("item3" + i, paths.get(i));
			files.add(fileitem);
		}

		// The task runs outside this method; its result arrives in refresh() as a FY_ORDER_PROCESS
		// message.
		MainService.newTask(new Task(TaskType.FY_ORDER_PROCESS, params, files));

	}

}
