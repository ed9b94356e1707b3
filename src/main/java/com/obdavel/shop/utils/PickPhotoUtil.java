/*
 * Lets an activity get one image file from the camera or the gallery. popshow builds the bottom
 * popup once, and its buttons start a camera or pick activity with request code TAKE_PHOTO or
 * PICK_PHOTO. The activity must pass its onActivityResult request code and data to doPhoto, then
 * read getPicPath. doPhoto sets that path to the camera file, or to a gallery image copied into
 * the image cache directory. cameraFile is kept between takePhoto and doPhoto, so the same
 * instance must handle both calls.
 */
package com.obdavel.shop.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdavel.shop.R;
import com.obdavel.shop.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选图：底部弹窗选择拍照或相册，结果在界面的onActivityResult里交给doPhoto，
 * 之后getPicPath()为图片文件路径（失败时为null）
 */
public class PickPhotoUtil {
	/** 从相册选择 */
	public static final int PICK_PHOTO = 1;
	/** 拍照 */
	public static final int TAKE_PHOTO = 2;

	private Activity activity;
	private View parentView;
	private PopupWindow popupWindow;
	/**
	 * Target file handed to the camera; doPhoto checks that it exists to know whether a photo was
	 * saved.
	 */
	private File cameraFile;
	/**
	 * Result of the last doPhoto call, reset to null at its start.
	 */
	private String picPath;

	/**
	 * @param parentView 弹窗显示所依附的视图
	 * @param isCrop 是否裁剪；调用方都传false，不裁剪
	 */
	public PickPhotoUtil(Activity activity, View parentView, boolean isCrop) {
		this.activity = activity;
		this.parentView = parentView;
	}

	/** 最多可选的图片数：调用方自己按此隐藏添加按钮，这里不用 */
	public void setMaxNum(int maxNum) {
	}

	/** 显示选择弹窗 */
	public void popshow() {
		// The popup is built on the first call only; later calls reuse the same view and
		// listeners.
		if (popupWindow == null) {
			View view = LayoutInflater.from(activity).inflate(R.layout.image_popup, null);
			view.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					takePhoto();
				}
			});
			view.findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setType("image/*");
					activity.startActivityForResult(intent, PICK_PHOTO);
				}
			});
			view.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closePopup();
				}
			});
			// Full-screen and focusable (last argument true), so touches and the back key go to
			// the popup while it shows.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		}
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	private void takePhoto() {
		// A timestamp in the name gives each photo its own file in Constants.cacheRootPathOfImg;
		// the camera app writes the full image there through EXTRA_OUTPUT.
		cameraFile = new File(Constants.cacheRootPathOfImg, "photo_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		activity.startActivityForResult(intent, TAKE_PHOTO);
	}

	public void closePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/** 处理拍照或相册的返回结果 */
	public void doPhoto(int requestCode, Intent data) {
		// Cleared first, so a failed or cancelled result leaves getPicPath null instead of an
		// older path.
		picPath = null;
		// The result code is not passed in; success is judged only by whether the camera wrote the
		// file.
		if (requestCode == TAKE_PHOTO) {
			if (cameraFile != null && cameraFile.exists()) {
				picPath = cameraFile.getPath();
			}
		} else if (requestCode == PICK_PHOTO && data != null && data.getData() != null) {
			// 相册返回的是Uri，复制到缓存目录得到文件路径
			File file = new File(Constants.cacheRootPathOfImg, "pick_" + System.currentTimeMillis() + ".jpg");
			try {
				// Any exception here, including a null stream from the resolver, is logged and
				// leaves picPath null.
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int len;
				// Copies in 8 KB chunks until read returns -1.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
				picPath = file.getPath();
			} catch (Exception e) {
				DebugLog.e("PickPhotoUtil", e.getMessage());
			}
		}
	}

	public String getPicPath() {
		return picPath;
	}

	/** 按缩略图边长size（像素）缩小解码，不按原图分辨率解码 */
	public static Bitmap decodeThumb(String path, int size) {
		// The first pass reads only the bounds. inSampleSize is the shorter side divided by size,
		// at least 1: a 4000x3000 image with size 500 gives 6, which the decoder rounds down to 4,
		// giving 1000x750. size must be above 0. An unreadable file gives outWidth -1, so the
		// factor falls to 1 and the second decode returns null.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = Math.max(1, Math.min(opts.outWidth, opts.outHeight) / size);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}
