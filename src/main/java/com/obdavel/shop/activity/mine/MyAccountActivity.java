/*
 * Displays and edits the signed-in member's account: name, phone, birthday, sex and profile photo.
 * onResume calls GetUserInfo, which queues a fetch by member id; refresh stores the fetched
 * UserInfo and its picture URL in the application and fills the views through initData. Sex and
 * birthday choices go through updateUserInfomation, and its success reply calls onResume to fetch
 * again. A photo change runs through startActivityForResult in steps: gallery or camera, then a
 * square crop, then the cropped bitmap is saved to the image cache before an upload task is
 * queued.
 */
package com.obdavel.shop.activity.mine;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.mine.systemset.ChangeMemberNameActivity;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.UserInfo;
import com.obdavel.shop.callback.ListDialogListener;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.utils.StringUtils;
import com.obdavel.shop.widget.ListDialogUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;
import com.obdavel.shop.widget.RoundAngleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

/**
 * @ClassName: com.obdavel.shop.activity.mine.MyAccountActivity.java
 * @Title: 我的账户
 */

public class MyAccountActivity extends BaseActivity {
	@InjectView(id = R.id.user_photo)
	private RoundAngleImageView userPhoto;
	@InjectView(id = R.id.user_name)
	private TextView userName;
	@InjectView(id = R.id.phone_number)
	private TextView phoneNum;
	@InjectView(id = R.id.birth_day)
	private TextView birthDay;
	@InjectView(id = R.id.sex)
	private TextView sex;

	@InjectView(id = R.id.choose_sex)
	private LinearLayout chooseSex;
	@InjectView(id = R.id.choose_birth_day)
	private LinearLayout chooseBirthDay;

	/**
	 * Set from the application's cached user in GetUserInfo; the birthday and update paths read
	 * its id and birthday, so they rely on onResume having run first.
	 */
	private UserInfo userInfo;

	/**
	 * Seed values for the date picker; the month is zero-based, as DatePickerDialog expects.
	 */
	private int yearBrithday;// 年
	private int monthBrithday;// 月
	private int dayBrithday;// 日

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_name:
			openActivity(ChangeMemberNameActivity.class);
			break;
		case R.id.user_photo:
			// Only indices 0 and 1 are acted on: 0 opens an image picker and 1 opens the camera;
			// any other index just closes the dialog.
			String[] arr = getResources().getStringArray(R.array.choose_image);
			ListDialogUtil.showMsgDialog(R.string.change_image_logo, arr, this,
					new ListDialogListener() {

						@Override
						public void click(int which) {
							ListDialogUtil.dismissDialog();
							if (which == 0) {
								// The picked image comes back in onActivityResult under
								// PHOTO_REQUEST_GALLERY and is passed straight to crop.
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent.setType("image/*");
								startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
							} else if (which == 1) {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// The camera writes its full image to this file. onActivityResult
								// crops it when the camera reports OK and the file exists.
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
										.fromFile(new File(
												Constants.cacheRootPathOfImg,
												PHOTO_FILE_NAME)));
								startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
							}
						}
					});
			break;
		case R.id.choose_sex:
			final String[] sexes = getResources().getStringArray(
					R.array.xingbie);
			ListDialogUtil.showMsgDialog(R.string.choose_sex, sexes, this,
					new ListDialogListener() {

						@Override
						public void click(int which) {
							ListDialogUtil.dismissDialog();
							// The tapped index itself is sent as the sex value.
							updateUserInfomation(which, true);
						}

					});

			break;
		case R.id.choose_birth_day:
			// Expects the stored birthday in yyyy-MM-dd form: for 1990-03-15 the substrings give
			// year 1990, month 3 minus 1 = 2 for the picker's zero-based month, and day 15.
			if (StringUtil.isNotNull(userInfo.getBirthDay())) {// 如果已设置出生日期
				String year = userInfo.getBirthDay().substring(0, 4);
				String month = userInfo.getBirthDay().substring(5, 7);
				String day = userInfo.getBirthDay().substring(8, 10);
				yearBrithday = StringUtil.getInt(year);
				monthBrithday = StringUtil.getInt(month) - 1;
				dayBrithday = StringUtil.getInt(day);
			} else {// 如果还没设置出生日期
				// With no stored birthday the picker opens on today's date.
				Calendar date = Calendar.getInstance();
				yearBrithday = date.get(Calendar.YEAR);
				monthBrithday = date.get(Calendar.MONTH);
				dayBrithday = date.get(Calendar.DAY_OF_MONTH);
			}
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// Adds 1 to the picker's zero-based month so the string is built in the same
					// year-month-day order that the parsing above reads; month and day both pass
					// through StringUtils.addZero.
					birthdate = new StringBuffer(new StringBuilder()
							.append(year).append("-")
							.append(StringUtils.addZero((monthOfYear + 1)))
							.append("-").append(StringUtils.addZero(dayOfMonth))
							.toString());
					updateUserInfomation(birthdate, false);
				}
			}, yearBrithday, monthBrithday, dayBrithday).show();
			break;
		}
	}

	/**
	 * Holds the last date chosen in the picker; it is sent to updateUserInfomation as soon as it
	 * is built.
	 */
	private StringBuffer birthdate;

	/**
	 * value is either the sex index or the birthday string; isSex picks the key. On success,
	 * the task 68 reply triggers a fresh fetch.
	 */
	private void updateUserInfomation(Object value, boolean isSex) {
		// Sex and birthday updates use the same task type, and both carry the member id from
		// userInfo.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", userInfo.getId());
		if (isSex) {
			map.put("sex", value);
		} else {
			map.put("birthday", value);
		}
		MainService.newTask(new Task(TaskType.UPDATEMENBESEX, map));
	}

	/**
	 * Shows the progress dialog, which refresh dismisses on any reply.
	 */
	private void GetUserInfo() {
		ProgressDialogUtil.showMsgDialog(MyAccountActivity.this);
		userInfo = WorkApplication.getInstance().getUserInfo();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", userInfo.getId());
		MainService.newTask(new Task(TaskType.GETUSERINFO, map));
	}

	/**
	 * Request codes that onActivityResult uses to tell the gallery, camera and crop results apart.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 2;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * Name of the camera's output file in the image cache directory; onActivityResult rebuilds the
	 * same path.
	 */
	private static final String PHOTO_FILE_NAME = "user_photo.jpg";
	private File tempFile; // 使用过程中的临时文件
	private Bitmap userBitmap;
	public static final int CHOOSEBIRTHDAY = 4;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Rebuilt on every result because the camera branch checks that the file exists and the
		// crop branch deletes it.
		tempFile = new File(Constants.cacheRootPathOfImg, PHOTO_FILE_NAME);
		// A gallery result that carries data hands its content Uri to crop.
		if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
			Uri uri = data.getData();
			crop(uri);
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK && tempFile.exists()) {
			crop(Uri.fromFile(tempFile));
		} else if (requestCode == PHOTO_REQUEST_CUT && data != null) {
			try {
				boolean delete = tempFile.delete();
				System.out.println("delete = " + delete);
				userBitmap = data.getParcelableExtra("data");
				if (userBitmap != null) {
					saveBitmap(userBitmap);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("memberId", WorkApplication.getInstance()
							.getUserInfo().getId());
					MainService.newTask(new Task(TaskType.IMAGEUPLOAD,
							map));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void saveBitmap(Bitmap bitMap) throws IOException {
		// Always written to userImage.jpeg in the image cache, replacing any earlier file, at JPEG
		// quality 90.
		File file = new File(Constants.cacheRootPathOfImg, "userImage.jpeg");
		if (file.exists()) {
			file.delete();
		}
		// 写入失败时抛出，调用方不再上传
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (!bitMap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				throw new IOException("compress failed");
			}
			out.flush();
		}
	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle(R.string.my_account);
	}

	@Override
	protected void setOnClickListener() {
		userPhoto.setOnClickListener(this);
		userName.setOnClickListener(this);
		chooseSex.setOnClickListener(this);
		chooseBirthDay.setOnClickListener(this);
	}

	private void initData(UserInfo user) {
		// Falls back to the account name when the member name is empty.
		userName.setText(StringUtil.isNull(user.getMenberName()) ? user
				.getName() : user.getMenberName());
		phoneNum.setText(StringUtil.isNull(user.getPhoneNum()) ? getString(R.string.nothing)
				: user.getPhoneNum());
		birthDay.setText(StringUtil.isNull(user.getBirthDay()) ? getString(R.string.nothing)
				: user.getBirthDay());
		// Sex code 0 shows 女 and 1 shows 男; any other non-empty code leaves the view's earlier
		// text.
		if (StringUtil.isNull(user.getSex())) {
			sex.setText(R.string.nothing);
		} else {
			if (user.getSex().equals("0")) {
				sex.setText("女");
			} else if (user.getSex().equals("1")) {
				sex.setText("男");
			}
		}

		// The URL is the value refresh stored just before calling initData; the default logo is
		// shown while loading, for an empty URL and on failure.
		if (StringUtil.isNotNull(WorkApplication.mSpUtil.getLogo())) {
			DisplayImageOptions optionsLittle = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.user_logo_default)
					.showImageForEmptyUri(R.drawable.user_logo_default)
					.showImageOnFail(R.drawable.user_logo_default).build();
			ImageLoader.getInstance().displayImage(
					WorkApplication.mSpUtil.getLogo(), userPhoto,
					optionsLittle);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		GetUserInfo();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refresh(Message msg) {
		// Dismissed for every reply, including replies from other tasks.
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
		case TaskType.GETUSERINFO:
			if (msg.obj == null) {
				// A null reply is reported as a network error when Constants.NetworkStatus is
				// false, and as a general error otherwise.
				if (!Constants.NetworkStatus) {
					Constants.commonToast(this, R.string.network_error);
				} else {
					Constants.commonToast(this, R.string.opp_error);
				}
			} else {

				ConnResult<UserInfo> result = (ConnResult<UserInfo>) msg.obj;
				if (result.getResultCode()) {
					UserInfo user = result.getResultObject();
					// The application's user and stored logo are replaced first, so initData and
					// later screens see the fetched values.
					WorkApplication.getInstance().setUserInfo(user);
					WorkApplication.mSpUtil.setLogo(user.getPicUrl());
					initData(user);

				} else {
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;
		case TaskType.UPDATEMENBESEX:
			if (msg.obj == null) {
				if (!Constants.NetworkStatus) {
					Constants.commonToast(this, R.string.network_error);
				} else {
					Constants.commonToast(this, R.string.opp_error);
				}
			} else {

				ConnResult<String> result = (ConnResult<String>) msg.obj;
				if (result.getResultCode()) {
					Constants.commonToast(this, R.string.menber_name_successs);
					// Calls onResume directly to fetch the account again, so the views show the
					// saved value.
					onResume();

				} else {
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;
		}

	}

	/**
	 * Asks for a 1:1 crop scaled to 250 by 250 in JPEG, with face detection off. The result comes
	 * back as a bitmap in the result intent under PHOTO_REQUEST_CUT.
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
}
