package com.obdavel.shop.widget.zxing.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.obdavel.shop.R;
import com.obdavel.shop.utils.DisplayUtil;
import com.obdavel.shop.widget.zxing.camera.CameraManager;
import com.obdavel.shop.widget.zxing.common.ZxingResources;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It draws the scan frame
 * image, a tip text below it and the scan line animation.
 *
 */
public final class ViewfinderView extends View {

	private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
	private static final long ANIMATION_DELAY = 30L;
	private static final int OPAQUE = 0xFF;

	private Paint paint;
	private Bitmap resultBitmap;
	private int scannerAlpha;
	private int maskColor;
	private int resultPointColor;
	private int laserColor;
	private Bitmap scanBlockImg;
	private Bitmap scanLineImg;
	private Bitmap bg;
	private int scanLineY;
	private boolean scannerAlphaIncrease;
	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> lastPossibleResultPoints;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ViewfinderView(Context context) {
		super(context);
	}
	
	/**
	 * Must be called before the first draw, because onDraw reads paint, both bitmaps and
	 * possibleResultPoints, and they stay null until this runs.
	 */
	public void init(int lineId, int bgId) {
		this.setBackgroundColor(Color.TRANSPARENT);
		paint = new Paint();
		maskColor = ZxingResources.viewfinder_mask;
		laserColor = ZxingResources.viewfinder_laser;
		resultPointColor = ZxingResources.possible_result_points;
		scannerAlpha = 0;
		possibleResultPoints = new HashSet<ResultPoint>(5);
		scanBlockImg = BitmapFactory.decodeResource(getResources(), bgId);
		scanLineImg = BitmapFactory.decodeResource(getResources(), lineId);
		bg = BitmapFactory.decodeResource(getResources(), bgId);
		// -1 means the start position has not been computed yet; it depends on the framing rect,
		// which is only known in onDraw.
		scanLineY = -1;
		scannerAlphaIncrease = true;
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.get().getFramingRect(getContext());
		// With no framing rect, nothing is drawn and no redraw is scheduled, so the animation
		// pauses until something else invalidates the view.
		if (frame == null) {
			return;
		}
		int width = frame.right - frame.left;
		int height = frame.bottom - frame.top;

		Rect scanBlockFrame = null;
		// Grows the shorter side so the block is a square centred on the frame. For example,
		// 400x300 becomes 400x400 by moving top and bottom out 50 px each. An odd difference loses
		// one pixel to integer division.
		if (width>height) {
			scanBlockFrame = new Rect(frame.left, frame.top-(width-height)/2, frame.right, frame.bottom+(width-height)/2);
		} else {
			scanBlockFrame = new Rect(frame.left-(height-width)/2, frame.top, frame.right+(height-width)/2, frame.bottom);
		}
		
		// Draw the scan tip text.
		Paint paint_text = new Paint();
		paint_text.setTextAlign(Paint.Align.CENTER);
		paint_text.setTextSize(DisplayUtil.dip2px(getContext(), 16));
		paint_text.setColor(Color.GRAY);
		canvas.drawText(getContext().getResources().getString(R.string.scan_tip),
				scanBlockFrame.left+scanBlockFrame.width()/2,
				scanBlockFrame.bottom+DisplayUtil.dip2px(getContext(), 40), paint_text);
		
		// Draw scan block image bundle.
		canvas.drawBitmap(scanBlockImg, null, scanBlockFrame, paint);  // 扫描框图片

		// Once a result bitmap is set, no redraw is posted and the scan line stops; drawViewfinder
		// clears it.
		if (resultBitmap == null) {
			paint.setColor(laserColor);

			// Draw scan line.
			if (scanLineY==-1) {
				scanLineY = scanBlockFrame.top-scanLineImg.getHeight()/2+50;
			}
			// Wraps the line back to the top once it passes 50 px above the bottom.
			if (scanLineY>scanBlockFrame.bottom-scanLineImg.getHeight()/2-50) {
				scanLineY = scanBlockFrame.top-scanLineImg.getHeight()/2+50;
			}
			Rect scanLineImgRect = new Rect(scanBlockFrame.left+50, scanLineY, 
					scanBlockFrame.right-50, scanLineY+scanLineImg.getHeight());
			// Moves 5 px per frame, at most about 166 px per second at the 30 ms delay.
			scanLineY += 5;
			canvas.drawBitmap(scanLineImg, null, scanLineImgRect, paint);  // 扫描线图片

			// Request another update at the animation interval, but only
			// repaint the scan block area,
			// not the entire view.
			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastPossibleResultPoints;
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				// Points added after this frame go into a fresh set, and this batch becomes the
				// previous one.
				possibleResultPoints = new HashSet<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setColor(resultPointColor);
			}
			if (currentLast != null) {
				paint.setColor(resultPointColor);
			}
			// Only the scan block is redrawn, so the tip text below it is not refreshed by this
			// call.
			postInvalidateDelayed(ANIMATION_DELAY, scanBlockFrame.left,
					scanBlockFrame.top, scanBlockFrame.right, scanBlockFrame.bottom);
		}
	}

	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Stores the decoded barcode image, which stops the scan line animation.
	 *
	 * @param barcode An image of the decoded barcode.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

}
