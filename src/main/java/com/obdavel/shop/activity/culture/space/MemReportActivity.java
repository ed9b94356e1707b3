/*
 * Screen where a logged-in user submits a creative piece, made of personal details, text and up to
 * five photos. Commit runs commit(), which checks login and each field in a fixed order. If all
 * checks pass, memberReportRequest() builds the request parameters and file list and queues a task
 * on MainService. The task's result comes back through refresh(), which closes the progress dialog
 * and, on success, closes the screen. Photos arrive through onActivityResult() into the parallel
 * lists paths and images, refreshLayout() rebuilds the thumbnail strip from them, and a long press
 * on a thumbnail removes it.
 */
package com.obdavel.shop.activity.culture.space;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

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
 * 
 * @ClassName: MemReportActivity
 * @Description:创意空间投稿界面
 *
 */
public class MemReportActivity extends BaseActivity {
	@InjectView(id = R.id.member_report_name)
	private EditText nameET;
	@InjectView(id = R.id.member_report_age)
	private EditText ageET;
	@InjectView(id = R.id.member_report_address)
	private EditText addressET;
	@InjectView(id = R.id.member_report_tel)
	private EditText telET;
	@InjectView(id = R.id.member_report_email)
	private EditText emailET;

	@InjectView(id = R.id.member_report_title)
	private EditText titleET;
	@InjectView(id = R.id.member_report_introduce)
	private EditText introduceET;
	@InjectView(id = R.id.member_report_content)
	private EditText contentET;

	@InjectView(id = R.id.member_report_male)
	private RadioButton maleBtn;
	@InjectView(id = R.id.member_report_female)
	private RadioButton femaleBtn;

	@InjectView(id = R.id.member_report_upload_file)
	private LinearLayout uploadLayout;

	@InjectView(id = R.id.member_report_commit_btn)
	private Button commitBtn;
	@InjectView(id = R.id.member_report_cancel_btn)
	private Button cancelBtn;

	/**
	 * Read from the launching Intent's "newsId" extra, 0 when the extra is absent, and sent
	 * unchanged as the newsId parameter.
	 */
	int newsId;

	private PickPhotoUtil pickPhotoUtil;

	/**
	 * Size in dp used for both the width and height of each thumbnail and of the add button, and
	 * as the target size when decoding a picked photo.
	 */
	private static final int PHOTO_SIZE = 50;
	/**
	 * Caps the picker and hides the add button once images holds this many entries.
	 */
	private static final int MAX_PHOTOS = 5;
	/**
	 * Thumbnails shown in uploadLayout, at the same indices as the file paths in paths.
	 */
	private List<ImageView> images;

	private List<String> paths;
	/**
	 * Cleared and rebuilt from paths on each request, so it only holds the photos present at
	 * submit time.
	 */
	private List<Files> files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.member_report);
		newsId = getIntent().getIntExtra("newsId", 0);
		showTopTitle("我要投稿");
		showTopBack();
		files = new ArrayList<Files>();

		paths = new ArrayList<String>();
		images = new ArrayList<ImageView>();
		// The picker must exist before any photo result reaches onActivityResult() or the add
		// button is tapped.
		initImage();

		// With no photos yet, this shows only the add button.
		refreshLayout();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void setOnClickListener() {
		// The gender buttons only set sex; if neither is tapped, sex keeps its default 0 and is
		// sent as female.
		maleBtn.setOnClickListener(this);
		femaleBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

	}

	/**
	 * Form values read by commit() and sent by memberReportRequest(); name, address, title,
	 * introduce and content are replaced by their URL-encoded form there.
	 */
	private String name;
	private String ageString;
	private int age;
	private String email;
	private String tel;
	private String address;

	private String title;
	private String introduce;
	private String content;
	/** 0为女，1为男 **/
	private int sex;
	/**
	 * Set to 8 just before the login dialog is shown, and then used as the request code for
	 * LoginActivity.
	 */
	private int loginType;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_report_male:
			sex = 1;
			break;

		case R.id.member_report_female:
			sex = 0;
			break;
		case R.id.member_report_commit_btn:
			commit();
			break;
		case R.id.member_report_cancel_btn:
			finish();
			break;

		// Confirming the login dialog opens LoginActivity, using loginType (8) as the request
		// code. onActivityResult() only handles the photo codes, so that login result is not acted
		// on here.
		case R.id.dialog_ok:
			if (checkClick()) {
				MsgDialogUtil.dismissDialog();
				Intent i = new Intent(this, LoginActivity.class);
				startActivityForResult(i, this.loginType);
			}

		default:
			break;
		}

	}

	/**
	 * Reads every field first, then runs the checks in order; the first failing check shows a
	 * toast and nothing is sent. The address is not checked for being empty.
	 */
	private void commit() {
		name = this.nameET.getText().toString();

		ageString = this.ageET.getText().toString();
		// An empty age field becomes 0, and 0 passes the 0 to 150 range check below; a number
		// past int's range becomes -1, which fails it.
		if (StringUtil.isNotNull(ageString)) {
			try {
				age = Integer.parseInt(ageString);
			} catch (NumberFormatException e) {
				age = -1;
			}
		} else
			age = 0;
		email = this.emailET.getText().toString();
		tel = this.telET.getText().toString();
		address = this.addressET.getText().toString();

		title = this.titleET.getText().toString();
		introduce = this.introduceET.getText().toString();
		content = this.contentET.getText().toString();
		if (!WorkApplication.getInstance().ifLoginIn()) {
			loginType = 8;
			MsgDialogUtil.showMsgDialog(R.string.need_login, this, this);
		} else if (StringUtil.isNull(name)) {
			Constants.commonToast(this, "请输入传承人姓名");
		} else if (age < 0 || age > 150) {
			Constants.commonToast(this, "年龄输入不正确");
		} else if (StringUtil.isNull(email)) {
			Constants.commonToast(this, "邮箱不能为空");
		} else if (StringUtil.isNull(tel)) {
			Constants.commonToast(this, "联系电话不能为空");
		} else if (!VerifyUtils.isCellPhone(tel)) {
			Constants.commonToast(this, "请输入有效手机号码");
		} else if (StringUtil.isNull(title)) {
			Constants.commonToast(this, "创意标题不能为空");
		} else if (StringUtil.isNull(introduce)) {
			Constants.commonToast(this, "创意说明不能为空");
		} else if (StringUtil.isNull(content)) {
			Constants.commonToast(this, "创意内容不能为空");
		} else if (!NetUtil.isNetworkConnected(this)) {
			Constants.commonToast(this, R.string.toast_net_is_null);
		} else {
			// The progress dialog opened here is closed in refresh() when the task's message
			// arrives.
			ProgressDialogUtil.showMsgDialog(R.string.uploading, this);
			try {
				memberReportRequest();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	@Override
	protected void refresh(Message msg) {
		// Closed for every message, whatever its type.
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
		case TaskType.CREATIVE_COLLECT_MEMBER_REPORT:
			// A null result object is treated as a failed submission.
			if (msg.obj == null) {
				Constants.commonToast(this, "提交失败，请稍后重试");
			} else {
				ConnResult<UserInfo> connResult = (ConnResult<UserInfo>) msg.obj;
				// Only a true result code closes the screen; otherwise the server's message is
				// shown and the form stays filled in.
				if (connResult.getResultCode()) {
					Constants.commonToast(this, "提交成功");
					this.finish();
				} else {
					Constants.commonToast(this, connResult.getMessage());
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results, including an aborted photo pick, are only logged.
		if (resultCode != RESULT_OK) {
			DebugLog.i("take photo", "requestCode = " + requestCode);
			DebugLog.i("take photo", "resultCode = " + resultCode);
			DebugLog.i("take photo", "data = " + data);
		} else {
			switch (requestCode) {
			case PickPhotoUtil.PICK_PHOTO:
			case PickPhotoUtil.TAKE_PHOTO:
				pickPhotoUtil.doPhoto(requestCode, data);
				pickPhotoUtil.closePopup();
				// An empty path after doPhoto() means no usable photo, so nothing is added.
				if (StringUtil.isNotNull(pickPhotoUtil.getPicPath())) {

					ImageView img = new ImageView(this);
					// Decoded at about the thumbnail's size, not the photo's full resolution.
					img.setImageBitmap(PickPhotoUtil.decodeThumb(pickPhotoUtil.getPicPath(), DisplayUtil.dip2px(this, PHOTO_SIZE)));
					// paths and images are always appended together, so index i in both refers to
					// the same photo.
					paths.add(pickPhotoUtil.getPicPath());
					images.add(img);
					refreshLayout();

				} else {
					Constants.commonToast(this, "图片选择出错！");
				}
				break;
			}
		}
	}

	private View.OnLongClickListener delClick = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// The tag is the thumbnail's current position, set by refreshLayout(). Because the
			// tags are rewritten after each removal, they stay correct: removing index 1 of three
			// photos makes the old index 2 become 1.
			int index = (Integer) v.getTag();

			// index is an int, so this calls List.remove(int) and removes by position, not by
			// value.
			images.remove(index);
			paths.remove(index);
			refreshLayout();
			return true;
		}
	};
	/**
	 * Created lazily on the first refreshLayout() and then reused, so it is only re-added to the
	 * layout, never rebuilt.
	 */
	private ImageView addImageBtn;
	private View.OnClickListener addClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			pickPhotoUtil.popshow();
		}
	};

	private void refreshLayout() {
		// Rebuilds the whole strip on each call. Each thumbnail gets a 10dp right margin; the add
		// button gets none.
		uploadLayout.removeAllViews();
		for (int i = 0; i < images.size(); i++) {
			ImageView view = images.get(i);
			view.setTag(i);
			uploadLayout.addView(view);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, PHOTO_SIZE), DisplayUtil.dip2px(this, PHOTO_SIZE));
			lp.rightMargin = DisplayUtil.dip2px(this, 10);
			view.setLayoutParams(lp);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setOnLongClickListener(delClick);
		}

		// For example, with 4 photos the add button is appended; with 5 it is left out until a
		// photo is removed.
		if (images.size() < MAX_PHOTOS) {
			if (addImageBtn == null) {
				addImageBtn = new ImageView(this);
				addImageBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.upload_file));
			}
			uploadLayout.addView(addImageBtn);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, PHOTO_SIZE), DisplayUtil.dip2px(this, PHOTO_SIZE));
			
			addImageBtn.setLayoutParams(lp);
			addImageBtn.setOnClickListener(addClick);
		}
	}

	private void initImage() {
		pickPhotoUtil = new PickPhotoUtil(this, getWindow().getDecorView(), false);
		pickPhotoUtil.setMaxNum(MAX_PHOTOS);
	}

	public void memberReportRequest() throws Exception {

		// Only these five fields are URL-encoded in UTF-8; tel and email are sent exactly as
		// typed.
		name = URLEncoder.encode(name, "utf-8");
		address = URLEncoder.encode(address, "utf-8");
		title = URLEncoder.encode(title, "utf-8");
		introduce = URLEncoder.encode(introduce, "utf-8");
		content = URLEncoder.encode(content, "utf-8");
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Relies on commit() having already confirmed the login, so that the user info is present.
		params.put("memberId", WorkApplication.getInstance().getUserInfo().getId());
		params.put("account", WorkApplication.getInstance().getUserInfo().getName());
		params.put("newsId", this.newsId);
		params.put("creater", name);

		params.put("sex", sex);
		params.put("age", age);

		params.put("phone", tel);
		params.put("email", email);

		params.put("address", address);
		params.put("title", title);
		params.put("creativeDescription", introduce);
		params.put("content", content);
		files.clear();
		for (int i = 0; i < this.paths.size(); i++) {
			// Each file's key is "item4" followed by its index, so five photos use "item40"
			// through "item44".
			this.files.add(new Files("item4" + i, this.paths.get(i)));
		}

		// The task runs outside this method, and its result reaches refresh() as a message with
		// what set to CREATIVE_COLLECT_MEMBER_REPORT.
		MainService.newTask(new Task(TaskType.CREATIVE_COLLECT_MEMBER_REPORT, params, files));

	}
}
