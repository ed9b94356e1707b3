/*
 * Base for scan screens: it overlays a ViewfinderView on a container supplied by the subclass.
 * Both handleDecode overloads converge on one path that ends in the subclass's decodeResult.
 */
package com.obdavel.shop.base;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obdavel.shop.widget.zxing.inter.ScanResultListener;
import com.obdavel.shop.widget.zxing.view.ViewfinderView;

/**
 * 扫码界面的基类。子类在setContentView后给parent赋值，再调用scanInit()和scanStart()，
 * 结果由decodeResult接收。相机是设备，这里不打开真实相机：扫描结果通过handleDecode交入，
 * 与真实解码成功后的处理相同。
 */
public abstract class ScanActivity extends BaseActivity implements ScanResultListener {

	/** 放扫描框的容器，由子类赋值 */
	protected FrameLayout parent;
	private ViewfinderView viewfinderView;

	/** 准备扫描框 */
	protected void scanInit() {
		viewfinderView = new ViewfinderView(this);
	}

	/** 显示扫描框并开始扫描 */
	protected void scanStart(int lineId, int bgId) {
		viewfinderView.init(lineId, bgId);
		// parent must already be assigned and scanInit must have run; otherwise this line throws
		// NullPointerException.
		parent.addView(viewfinderView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		viewfinderView.drawViewfinder();
	}

	/** 交入一个扫描到的二维码内容 */
	public void handleDecode(String text) {
		// Wraps the text as a QR_CODE Result with no raw bytes and no result points. The null
		// bitmap passed on reaches both drawResultBitmap and decodeResult.
		handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
	}

	/** 解码成功：停止扫描线并把结果交给子类 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// The guard lets a result be handed in before scanInit; the subclass still receives it
		// through decodeResult.
		if (viewfinderView != null) {
			viewfinderView.drawResultBitmap(barcode);
		}
		decodeResult(rawResult, barcode);
	}
}
