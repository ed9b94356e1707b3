/*
 * Draws an animated switch: a stadium-shaped track, a white inner fill that shrinks away when on,
 * and a round knob with a shadow that slides and stretches. A tap on ON or OFF first moves to the
 * transition state ON2 or OFF2. The default OnStateChangedListener then calls toggleSwitch, which
 * sets the opposite stable state and starts the animations. sAnim and bAnim start at 1 and drop
 * each frame, and the pair state/lastState selects the knob's path.
 */
package com.obdavel.shop.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class SwitchView extends View {

	/**
	 * The values 1 to 4 are ordered, so the difference state - lastState in calcBTranslate
	 * identifies each transition.
	 */
	public static final int STATE_SWITCH_OFF = 1;
	/**
	 * 由OFF切换中的过渡值
	 */
	public static final int STATE_SWITCH_OFF2 = 2;
	/**
	 * 由ON切换中的过渡值
	 */
	public static final int STATE_SWITCH_ON2 = 3;
	/**
	 * ON的默认值
	 */
	public static final int STATE_SWITCH_ON = 4;

	private float sLeft, sTop, sRight, sBottom;// 底部大白色圆弧参数
	private float bLeft, bRight, bTop, bBottom;// 按钮圆弧参数
	private float sWidth, sHeight, sCenterX, sCenterY, sScale, shadowHeight;// 宽、高、缩放比例

	private float bWidth;// 按钮圆形宽度(圆外切长方形为“宽”)
	private float bRadius;// 按钮圆形(内圆) 半径
	private float bStrokeWidth;// 按钮圆形(圆环)宽度

	private int mWidth, mHeight;

	private RadialGradient shadowGradient;

	private final Paint paint = new Paint();// 画笔
	private final Path sPath = new Path();// 背景轮廓
	private final Path bPath = new Path(); // 按钮轮廓
	private final RectF bRectF = new RectF(); // 按钮圆弧区域

	private final AccelerateInterpolator aInterpolator = new AccelerateInterpolator(
			2);

	private float sAnim, bAnim;// 动画进度

	private float bOffLeftX;// OFF按钮起始位置
	private float bOff2LeftX;// OFF时，滑动回调边距
	private float bOffset;// 按钮拉伸量
	private float bOnLeftX;// ON按钮起始位置
	private float bOn2LeftX;// 滑动时动画的边距起始量

	private int state = STATE_SWITCH_OFF;// 控件默认状态
	private int lastState = state;// 控件初始状态

	private OnStateChangedListener listener;

	/** 点击调换监听接口 */
	private onSwitchStateListener switchListener;

	@SuppressLint("NewApi")
	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listener = new OnStateChangedListener() {
			@Override
			public void toggleToOn() {
				toggleSwitch(STATE_SWITCH_ON);
			}

			@Override
			public void toggleToOff() {
				toggleSwitch(STATE_SWITCH_OFF);
			}
		};
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public SwitchView(Context context) {
		this(context, null);
	}

	/**
	 * 高度按宽度的0.65倍设置
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is always 0.65 of the given width, whatever the height spec says; a width of 100
		// px gives a height of 65 px.
		int specSize = MeasureSpec.getSize(widthMeasureSpec);
		int realHeight = (int) (specSize * 0.65f);
		this.setMeasuredDimension(specSize, realHeight);
	}

	/**
	 * 尺寸设置发生改变是触发此回调
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;

		sTop = 0;
		sLeft = 0;
		sRight = mWidth;
		// The track uses the top 91% of the height, and the rest (shadowHeight) is how far the
		// knob's shadow drops. For a 100 x 65 view: sBottom = 59.15, shadowHeight = 5.85, the knob
		// is a 59.15 square, bRadius = 28.10, bStrokeWidth = 2.96, bOffset = 5.62 and bOnLeftX =
		// 40.85.
		sBottom = mHeight * 0.91f;
		sWidth = sRight - sLeft;
		sHeight = sBottom - sTop;
		sCenterX = (sRight + sLeft) / 2.0f;
		sCenterY = (sBottom + sTop) / 2.0f;
		shadowHeight = mHeight - sBottom;
		bTop = 0;
		bLeft = 0;
		bRight = bBottom = sBottom;
		bWidth = bRight - bLeft;

		float radiusOfSmall = (sBottom - sTop) / 2.0f;
		bRadius = radiusOfSmall * 0.95f;
		bOffset = bRadius * 0.2f;
		bStrokeWidth = (radiusOfSmall - bRadius) * 2;
		bOnLeftX = sWidth - bWidth;
		bOn2LeftX = bOnLeftX - bOffset;
		bOffLeftX = 0;
		bOff2LeftX = 0;

		// bStrokeWidth is 0.1 of the track's half-height and sHeight is twice that half-height, so
		// sScale is 0.95 at any size.
		sScale = 1.0f - bStrokeWidth / sHeight;

		sPath.reset();
		// Two half circles of diameter sBottom, the left one swept from 90° and the right one from
		// 270°, are joined by close() into a stadium outline.
		RectF sRectF = new RectF(sLeft, sTop, sBottom, sBottom);
		sPath.arcTo(sRectF, 90, 180);
		sRectF.left = sRight - sBottom;
		sRectF.right = sRight;
		sPath.arcTo(sRectF, 270, 180);
		sPath.close();

		bRectF.left = bLeft;
		bRectF.right = bRight;
		bRectF.top = bTop + bStrokeWidth / 2;
		bRectF.bottom = bBottom - bStrokeWidth / 2;

		shadowGradient = new RadialGradient(bWidth / 2, bWidth / 2, bWidth / 2,
				0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
	}

	/**
	 * Keeps the knob's left half fixed and pushes its right half right by bOffset * percent; at
	 * percent 1 the 100 px example stretches by 5.62 px.
	 */
	private void calcBPath(float percent) {
		bPath.reset();

		bRectF.left = bLeft + bStrokeWidth / 2;
		bRectF.right = bRight - bStrokeWidth / 2;
		bPath.arcTo(bRectF, 90, 180);
		bRectF.left = bLeft + bOffset * percent + bStrokeWidth / 2;
		bRectF.right = bRight + bOffset * percent - bStrokeWidth / 2;
		bPath.arcTo(bRectF, 270, 180);
		bPath.close();
	}

	private float calcBTranslate(float percent) {
		float result = 0f;
		// After OFF2 -> ON the difference is 2, and the knob moves from bOff2LeftX to bOnLeftX as
		// percent falls from 1 to 0. A setState jump from OFF to ON gives 3, and with percent 0
		// the knob sits straight at bOnLeftX.
		int transition = state - lastState;
		switch (transition) {
		case -2:
			if (state == STATE_SWITCH_OFF) {
				result = bOffLeftX + (bOn2LeftX - bOffLeftX) * percent;
			} else if (state == STATE_SWITCH_OFF2) {
				result = bOff2LeftX + (bOnLeftX - bOff2LeftX) * percent;
			}
			break;
		case 2:
			if (state == STATE_SWITCH_ON) {
				result = bOnLeftX - (bOnLeftX - bOff2LeftX) * percent;
			} else if (state == STATE_SWITCH_ON) {
				result = bOn2LeftX - (bOn2LeftX - bOffLeftX) * percent;
			}
			break;
		case -1:
			if (state == STATE_SWITCH_ON2) {
				result = bOn2LeftX + (bOnLeftX - bOn2LeftX) * percent;
			} else if (state == STATE_SWITCH_OFF) {
				result = bOffLeftX + (bOff2LeftX - bOffLeftX) * percent;
			}
			break;
		case 1:
			if (state == STATE_SWITCH_OFF2) {
				result = bOff2LeftX - (bOff2LeftX - bOffLeftX) * percent;
			} else if (state == STATE_SWITCH_ON) {
				result = bOnLeftX - (bOnLeftX - bOn2LeftX) * percent;
			}
			break;
		case 3:
			result = bOnLeftX - (bOnLeftX - bOffLeftX) * percent;
			break;
		case -3:
			result = bOffLeftX + (bOnLeftX - bOffLeftX) * percent;
			break;
		default:
			break;
		}
		return result - bOffLeftX;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true); // make sure painter is anti-alias

		boolean isOn = state == STATE_SWITCH_ON || state == STATE_SWITCH_ON2;

		// draw small background of switch button
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(isOn ? 0xFF4BD763 : 0xFFE3E3E3);
		canvas.drawPath(sPath, paint);

		// draw big background of switch button
		sAnim = (sAnim - 0.1f) > 0 ? sAnim - 0.1f : 0;
		bAnim = (bAnim - 0.1f) > 0 ? bAnim - 0.1f : 0;

		// Both progress values fall by 0.1 per frame down to 0, so an animation started at 1 lasts
		// about ten frames. AccelerateInterpolator(2) maps t to t^4, so the motion slows as
		// progress nears 0.
		float dsAnim = aInterpolator.getInterpolation(sAnim);
		float dbAnim = aInterpolator.getInterpolation(bAnim);
		// When on, the white fill shrinks from 0.95 to 0 while its pivot drifts from the track
		// centre to the ON knob's centre. When off, it grows back from 0 to 0.95 while the pivot
		// returns to the centre.
		float scale = isOn ? sScale * dsAnim : sScale * (1 - dsAnim);
		float scaleOffset = isOn ? (bRadius + bOnLeftX - sCenterX)
				* (1 - dsAnim) : (bRadius + bOnLeftX - sCenterX) * dsAnim;
		canvas.save();
		canvas.scale(scale, scale, sCenterX + scaleOffset, sCenterY);
		paint.setColor(0xFFFFFFFF);
		canvas.drawPath(sPath, paint);
		canvas.restore();

		// draw shadow of button
		canvas.save();
		// The shadow is drawn first, shifted down by shadowHeight with the radial gradient; then
		// the canvas moves back up for the white knob and its outline.
		canvas.translate(calcBTranslate(dbAnim), shadowHeight);

		boolean isState2 = state == STATE_SWITCH_ON2
				|| state == STATE_SWITCH_OFF2;

		// In a transition state the stretch grows as progress falls; in a stable state it shrinks,
		// so after a toggle the knob arrives stretched and relaxes to round.
		calcBPath(isState2 ? 1 - dbAnim : dbAnim);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF333333);
		paint.setShader(shadowGradient);
		canvas.drawPath(bPath, paint);
		paint.setShader(null);
		canvas.translate(0, -shadowHeight);
		canvas.scale(0.98f, 0.98f, bWidth / 2, bWidth / 2);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFFFFF);
		canvas.drawPath(bPath, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(bStrokeWidth * 0.5f);
		paint.setColor(isOn ? 0xFF4ADA60 : 0xFFBFBFBF);
		canvas.drawPath(bPath, paint);
		canvas.restore();
		paint.reset();
		if (sAnim > 0 || bAnim > 0) {
			invalidate();
		}
	}

	/**
	 * 触碰变化回调事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 只在开关处于稳定状态且无动画进行时响应
		if ((state == STATE_SWITCH_ON || state == STATE_SWITCH_OFF)
				&& sAnim * bAnim == 0) {
			// sAnim * bAnim is 0 whenever either value is 0, so touches are refused only while
			// both animations run or while in a transition state.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:// 当屏幕检测到第一个触点按下后调用
				// Returning true on down is what delivers the later UP here; a tap anywhere in the
				// view toggles the switch.
				return true;
			case MotionEvent.ACTION_CANCEL:// 手势被父容器截走，不切换
				break;
			case MotionEvent.ACTION_UP:// 屏幕触点被抬起后调用
				lastState = state;
				if (state == STATE_SWITCH_OFF) {
					refreshState(STATE_SWITCH_OFF2);
				} else if (state == STATE_SWITCH_ON) {
					refreshState(STATE_SWITCH_ON2);
				}
				bAnim = 1;// 启动按钮移动动画
				invalidate();
				if (listener != null) {
					// With the default listener, toggleSwitch runs synchronously here, so
					// switchListener already sees ON or OFF. A replacement listener that does
					// nothing leaves the switch in OFF2 or ON2, where further touches are ignored.
					if (state == STATE_SWITCH_OFF2) {
						listener.toggleToOn();
					} else if (state == STATE_SWITCH_ON2) {
						listener.toggleToOff();
					}
				}
				if (switchListener != null) {
					switchListener.switchState(state);// 点击监听，反馈数据
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 更新为新状态
	 * 
	 * @param newState
	 */
	private void refreshState(int newState) {
		lastState = state;
		state = newState;
		postInvalidate();
	}

	/**
	 * 获取当前状态
	 */
	public int getState() {
		return state;
	}

	/**
	 * 设置当前状态值，参数为boolean,方便页面直接传值
	 * 
	 * @param isOn
	 */
	public void setState(boolean isOn) {
		refreshState(isOn ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
	}

	/**
	 * 手动开关调用此方法
	 * 
	 * @param letItOn
	 */
	public void toggleSwitch(boolean letItOn) {
		final int target = letItOn ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
		// postDelayed queues the switch on the view's handler, so it happens 300 ms later rather
		// than inside this call.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				toggleSwitch(target);
			}
		}, 300);
	}

	/**
	 * 开关调用此方法
	 * 
	 * @param target
	 */
	synchronized private void toggleSwitch(int target) {
		if (target == STATE_SWITCH_ON || target == STATE_SWITCH_OFF) {// 切换到稳定状态时，执行动画
			// The track fill animates only when the switch crosses sides; targeting the side
			// already reached, such as ON after ON2, moves only the knob.
			if (target == STATE_SWITCH_ON
					&& (lastState == STATE_SWITCH_OFF || lastState == STATE_SWITCH_OFF2)
					|| target == STATE_SWITCH_OFF
					&& (lastState == STATE_SWITCH_ON || lastState == STATE_SWITCH_ON2)) {
				sAnim = 1;
			}
			bAnim = 1;
			refreshState(target);
		}
	}

	/**
	 * 开关切换时触发事件
	 * 
	 * @param listener
	 */
	public void setOnStateChangedListener(OnStateChangedListener listener) {
		// A null here is rejected, while setOnSwitchStateListener ignores null, so neither
		// listener can be removed once set.
		if (listener == null) {
			throw new IllegalArgumentException("empty listener");
		}
		this.listener = listener;
	}

	/**
	 * 设置监听事件
	 */
	public void setOnSwitchStateListener(onSwitchStateListener listener) {
		if (listener != null) {
			switchListener = listener;
		}
	}

	// 开关状态 接口
	public interface OnStateChangedListener {
		// 由STATE_SWITCH_OFF切换时调用
		void toggleToOn();

		// 由STATE_SWITCH_ON切换时调用
		void toggleToOff();
	}

	public interface onSwitchStateListener {
		void switchState(int action);
	}
}
