/*
 * Holds app-wide code values (order states, category ids, device type) together with mutable
 * static state and UI helpers. initScreenWH fills ScreenW, ScreenH and density, which stay 0 until
 * it runs, and setDialogSize reads ScreenW, so it must run afterwards. IsMultiClick throttles taps
 * through one lastClickTime shared by every caller. The toast helpers post through one main-looper
 * Handler and reuse one of two cached Toast objects, so a new message replaces the view of the
 * previous one.
 */
package com.obdavel.shop.constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obdavel.shop.R;
import com.obdavel.shop.utils.DebugLog;

public class Constants {

	public static final boolean IS_DEBUG = false;//false表示你不再测试阶段,测试阶段为:true
	//获取服务器数据超时时间
	public static int TIMEOUT = 10000;
	
	public static final int goods_custom = 1,not_goods_custom = 0;// 0,非定制（正常），1，定制
	/**
	 * Several codes share a value, so their meaning depends on the field: send_bySelf and
	 * notGetBySelf are 0, and getBySelf and pending_pay are 1. MineFragment passes pending_pay,
	 * pending_delivery and deliverying, as well as back_request and pending_evalue below, as its
	 * orderState extra.
	 */
	public static final int send_bySelf = 0, getBySelf = 1,pending_pay = 1,pending_delivery=3,notGetBySelf=0 ,order_cancel=2,order_payback=4,success_payback=5,deliverying = 6;
	
	public static final String CUSTOM_TYPE = "定制类型";
	public static final int back_request = 8;//退货申请
	
	public static final int PAGE = 1;//默认第一页
	
	public static final int order_compley=7;
	public static final int pending_evalue = 10;
	
	public static final int back_success = 9;
	//放元素对象的空字符串
	public static final String EMPTY_STR = "";
	/** 转卖项目 */
	public static final int FYZhuanQu = 1;
	/** 项目动态 */
	public static final int FYDongTai = 2;
	/** 文化馆 */
	public static final int FYWenHuaGuan = 3;
	/** 非遗空间 */
	public static final int FYKongJian  = 4;
	/**
	 * The comma-joined strings below are built from these ids. fy_zoujin's 6,11,16,17,18,19 are
	 * fy_knowledge, fy_international, fy_team, fy_country, fy_province and fy_kind.
	 * fy_chuancheng's 4,14 are fy_inherit_learn_pass and fy_inherit_and_me. fy_kongjian's 15,20
	 * are fy_space_collect and fy_space_success_instance. fy_inherit_learn_pass has the same
	 * value, 4, as FYKongJian.
	 */
	public static final int fy_inherit_and_me = 14;//非遗传承人，我
	public static final int fy_space_collect = 15;//非遗  空间  我收藏的
	public static final int fy_team = 16;//非遗  占区
	public static final int fy_country = 17;//非遗  全国
	public static final int fy_province = 18;//非遗  省级
	public static final int fy_kind = 19;//非遗  种类
	public static final int fy_space_success_instance = 20;  //非遗  空间  成功案例
	public static final int fy_space_show_instance = 21;  //非遗  空间  展示方案
	public static final int fy_inherit_learn_pass = 4;  //非遗  传承人    学派
	public static final int fy_knowledge = 6;  //非遗  知识图谱
	public static final int fy_international = 11;  //非遗  放眼国际
	public static final int fy_cultureShow = 23;  //非遗  展示--文化展示
	public static final int fy_show_plan = 24;  //非遗  展示方案
	/** 展区动态cateId = 6,11,16,17,18,19*/
	public static final String fy_zoujin = "6,11,16,17,18,19";
	
	/** 项目动态cateId = 9,10,12,13*/
	public static final String fy_dongtai = "9,10,12,13";
	
	/** 空间    承传cateId = 4,14*/
	public static final String fy_chuancheng = "4,14";
	
	/** 空间   空间cateId = 15,20*/
	public static final String fy_kongjian = "15,20";
	
	/** 展区动态cateId = 7*/
	public static final String fy_dazhan = "7";
	
	
	//设备类型：安卓
	public static final int DEVICE_ANDROID = 2;
	
	//屏幕像素高和宽
	public static int ScreenW =0, ScreenH = 0;
	//每一次点击能执行事件的间隔限制，默认值是1000毫秒，也就是1秒
	public static final long CLICK_TIME = 1000;
	/**
	 * Holds the time of the last IsMultiClick call; because it starts at 0, the first call always
	 * returns false.
	 */
	public static long lastClickTime = 0;

	//缓存文件等根目录
	public static String cacheRootPath = "";
	public static String cacheRootPathOfImg = "";
	
	//获得接口调用的成功与失败状态码
	public static int SUCCESS = 0;
	public static int FAIL = 1;
	//获取导航栏顶部系统状态栏的高度
	public static int  statusBarHeight = 0;
	//网络状态
	public static boolean NetworkStatus=false;
	//屏幕密度
	public static float density = 0;
	
	/**
	 * Bound to the main looper, so Runnables posted here run on the UI thread, and the toast
	 * helpers can therefore be called from any thread.
	 */
	public static  Handler commonHandler=new Handler(Looper.getMainLooper());
	/**
	 * The field is public and non-final, so it is recreated here if it has been set to null.
	 */
	public static Handler getCommonHandler() {
		if(commonHandler==null){
			commonHandler=new Handler(Looper.getMainLooper());
		}
		return commonHandler;
	};
	
	// 初始化屏幕宽度和高度
	public static void initScreenWH(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		ScreenW = dm.widthPixels;
		ScreenH =   dm.heightPixels;
		density = dm.density;
		
		DebugLog.i("屏幕像素", ScreenW+"*"+ScreenH +"\n屏幕DPI " + dm.densityDpi + "屏幕密度" + dm.density +"");
	}
	
	/**
	 * Sets the dialog to 80% of ScreenW wide and to the height of its content, centred. With
	 * ScreenW at 1080 the width is 864; if initScreenWH has not run yet, the width is 0.
	 */
	public static void setDialogSize(AlertDialog dialog) {
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int)(ScreenW * 0.8);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setGravity(Gravity.CENTER);
	}

	
	/**
	 * Returns true when this call comes less than CLICK_TIME (1000 ms) after the previous one.
	 * lastClickTime is updated on every call, rejected or not, so steady rapid tapping keeps being
	 * rejected: calls at 5000, 5600, 6400 and 7500 ms return false, true, true and false. The
	 * method is synchronized so that two threads cannot interleave the read and the write.
	 */
	public static synchronized boolean IsMultiClick() {
		boolean ret = false;
		// 假设点击间隔小于CLICK_TIME,ret为true
		if (System.currentTimeMillis() - lastClickTime < CLICK_TIME) ret = true;
		lastClickTime = System.currentTimeMillis();

		return ret;
	}
	
	//获取手机的IMEI
	public static String IMEI = "";
	/**
	 * Returns an empty string rather than null when no device id is available. The result is only
	 * returned; the IMEI field is not written.
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		String imei = tm.getDeviceId();
		DebugLog.i("imei = ", imei);
		if (imei == null) {
			imei = "";
		}
		return imei;
	}
	
	/**
	 * <p>
	 * 判断是否存在SDCard
	 */
	public static boolean isSDCardExist() {
		// Only the fully mounted state counts; a read-only mount reports a different state and
		// yields false.
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}
	/**
	 * mToast serves commonToast and mMsgToast serves makeToast. Each is created once, with the
	 * context of its first call, and reused afterwards.
	 */
	private static Toast mToast;
	private static Toast mMsgToast;
	/**
	 * 发送消息提示信息
	 */
	public static void makeToast(final Context context,final String str) {
		// Null or empty text shows nothing and posts no work.
		if (str != null && !"".equals(str)) {
			getCommonHandler().post(new Runnable() {
				
				@Override
				public void run() {
					if (mMsgToast == null) {
						mMsgToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
					}
					TextView text= new TextView(context);
					text.setBackgroundColor(Color.BLACK);
					text.setTextColor(Color.WHITE);
					text.setTextSize(14);
					text.setPadding(20, 10, 20, 10);
					text.setText(str);
					mMsgToast.setView(text);
					mMsgToast.setDuration(Toast.LENGTH_SHORT);
					mMsgToast.show();
				}
			});
		}
	}
	public static void makeToast(final Context context, final int resId) {
		 // The string is resolved on the calling thread before posting; from there on this
		 // overload follows the same path as the String one.
		 final String str = context.getResources().getString(resId);
		if (str != null && !"".equals(str)) {
			getCommonHandler().post(new Runnable() {
				
				@Override
				public void run() {
					if (mMsgToast == null) {
						mMsgToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
					}
					TextView text= new TextView(context);
					text.setBackgroundColor(Color.BLACK);
					text.setTextColor(Color.WHITE);
					text.setTextSize(14);
					text.setPadding(20, 10, 20, 10);
					text.setText(str);
					mMsgToast.setView(text);
					mMsgToast.setDuration(Toast.LENGTH_SHORT);
					mMsgToast.show();
				}
			});
		}
	}
	/**
	 * Shows the text inside the layout_toast layout, centred at the bottom and 50px above the
	 * edge, for LENGTH_LONG. This duration overrides the short one used when the toast was first
	 * created.
	 */
	public static void commonToast(final Context context,final String str) {
		if (str != null && !"".equals(str)) {
			getCommonHandler().post(new Runnable() {
				
				@Override
				public void run() {
					if (mToast == null) {
						mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
					}
					
					View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
					final TextView toast_text = (TextView)view.findViewById(R.id.toast_text);
					toast_text.setText(str);
					mToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 50);
					mToast.setDuration(Toast.LENGTH_LONG);
					mToast.setView(view);
					mToast.show();
				}
			});
		}
	}
	public static void commonToast(final Context context, final int resId) {
		 final String str = context.getResources().getString(resId);
		if (str != null && !"".equals(str)) {
			getCommonHandler().post(new Runnable() {
				
				@Override
				public void run() {
					if (mToast == null) {
						mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
					}
					View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
					final TextView toast_text = (TextView)view.findViewById(R.id.toast_text);
					toast_text.setText(str);
					mToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 50);
					mToast.setDuration(Toast.LENGTH_LONG);
					mToast.setView(view);
					mToast.show();
				}
			});
		}
	}
	
}
