/*
 * Callback that receives a decoded zxing Result together with its barcode Bitmap.
 */
package com.obdavel.shop.widget.zxing.inter;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface ScanResultListener {
	public void decodeResult(Result rawResult, Bitmap barcode);
}
