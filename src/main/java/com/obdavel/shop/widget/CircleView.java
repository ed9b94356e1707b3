/*
 * Draws a row of equal dots, right-aligned and vertically centred, and paints the dot at index
 * selected in a second colour. setLength sets how many dots are drawn, and setSelected picks the
 * highlighted one and redraws.
 */
package com.obdavel.shop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obdavel.shop.R;
import com.obdavel.shop.utils.DisplayUtil;

public class CircleView extends View {
	private Paint paint = new Paint();
	private Paint selPaint;
	/**
	 * Static, so one value is shared by every CircleView; each constructor rewrites it as 8dp in
	 * pixels for its own context.
	 */
	private static int diameter=0;
	private static final int margin=20;
	private int length;
	private int selected;
	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(getContext().getResources().getColor(R.color.circle_normal));
		selPaint = new Paint();
		selPaint.setColor(getContext().getResources().getColor(R.color.circle_sel));
		diameter = DisplayUtil.dip2px(context, 8);
		selected = 0;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w=getWidth(),top = getHeight()/2;
		
		for (int i = length - 1; i >= 0; i--) {
			if (i == selected) {
				// Dot i sits (diameter+margin)*(length-i) from the right edge. With w=300,
				// diameter=16, margin=20 and length=3, the centers are 192, 228 and 264.
				canvas.drawCircle(w-(diameter+margin)*(length-i), top, diameter/2, selPaint);
			}else {
				canvas.drawCircle(w-(diameter+margin)*(length-i), top, diameter/2, paint);
			}
		}
	}
	
	/**
	 * Does not invalidate, so a new count appears only on the next redraw, such as the one
	 * setSelected triggers.
	 */
	public void setLength(int length) {
		this.length = length;
	}
	/**
	 * An index outside 0..length-1 leaves every dot in the normal colour.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
		invalidate();
	}

}
