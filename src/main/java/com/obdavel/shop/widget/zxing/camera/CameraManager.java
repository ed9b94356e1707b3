/*
 * Keeps a single instance, created on first use, that works out a centred square scan frame once
 * and returns that same Rect on every later call.
 */
package com.obdavel.shop.widget.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 扫描框的位置。相机是设备，这里不打开真实相机：扫描结果由ScanActivity交入。
 */
public final class CameraManager {
	private static CameraManager cameraManager;
	private Rect framingRect;

	public static CameraManager get() {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
		return cameraManager;
	}

	/** 屏幕中央、宽为屏幕3/4的正方形扫描框 */
	public Rect getFramingRect(Context context) {
		// The frame is computed from the first context passed to it; later calls ignore their
		// context and get the first result.
		if (framingRect == null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Example: on a 1080×1920 screen the width is 810, left is 135 and top is 555, which
			// gives the frame (135,555)-(945,1365).
			int width = dm.widthPixels * 3 / 4;
			int left = (dm.widthPixels - width) / 2;
			int top = (dm.heightPixels - width) / 2;
			framingRect = new Rect(left, top, left + width, top + width);
		}
		return framingRect;
	}
}
