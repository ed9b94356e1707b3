/*
 * Gives home-tab fragments a shared lifecycle and setup path. Each fragment registers with
 * MainService in onCreate and unregisters in onDestroy. setContentView inflates the layout, fills
 * @InjectView fields by reflection, then runs initFragmentView and setOnClickListener in that
 * fixed order. Click throttling keeps one timestamp per fragment. Navigation calls are forwarded
 * to the hosting activity, which must be a BaseActivity.
 */
package com.obdavel.shop.base;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.constants.Constants;

import java.lang.reflect.Field;

/**
 * 首页各标签的基类：在MainService登记以接收任务结果（refresh）。
 * setContentView在onCreate里生成rootView，注入@InjectView控件，再调用initFragmentView()和
 * setOnClickListener()；子类的onCreateView返回rootView。跳转交给所在的BaseActivity。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/** setContentView生成的根布局 */
	protected View rootView;
	/** 上次有效点击的时间（SystemClock.uptimeMillis），0表示还没有点击 */
	private long lastClickTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainService.addFragment(this);
	}

	@Override
	public void onDestroy() {
		MainService.removeFragment(this);
		super.onDestroy();
	}

	/** 生成rootView并注入控件 */
	public void setContentView(int layoutResID) {
		// Inflating with a null parent means layout params on the root element are not resolved
		// against a container. getActivity() must be non-null, so this only works while the
		// fragment is attached.
		rootView = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
		// Walks from the concrete subclass up to, but not including, BaseFragment, so annotated
		// fields in intermediate superclasses are injected too. Fields declared in BaseFragment
		// itself are never scanned.
		for (Class<?> c = getClass(); c != BaseFragment.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				InjectView inject = field.getAnnotation(InjectView.class);
				// An id of -1 skips the field. If the id is not in the layout, findViewById yields
				// null and the field is set to null.
				if (inject != null && inject.id() != -1) {
					try {
						field.setAccessible(true);
						// setAccessible lets private fields be written. If the field type does not
						// accept the view, Field.set throws IllegalArgumentException, which this
						// catch does not handle.
						field.set(this, rootView.findViewById(inject.id()));
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
		// The hooks run after injection, so both can use the injected views.
		initFragmentView();
		setOnClickListener();
	}

	/** 初始化界面（setContentView之后调用） */
	protected abstract void initFragmentView();

	/** 设置监听（initFragmentView之后调用） */
	protected abstract void setOnClickListener();

	/** 接收MainService的任务结果，msg.what为任务号 */
	protected abstract void refresh(Message msg);

	@Override
	public abstract void onClick(View v);

	/** 防重复点击：距上次有效点击不足Constants.CLICK_TIME时返回false */
	public boolean checkClick() {
		long now = SystemClock.uptimeMillis();
		// With CLICK_TIME = 500, clicks at 1000 and 1300 give true and then false. A rejected
		// click leaves lastClickTime unchanged, so a click at 1600 is measured from 1000 and
		// passes. uptimeMillis is not affected by wall-clock changes.
		if (lastClickTime != 0 && now - lastClickTime < Constants.CLICK_TIME) {
			return false;
		}
		lastClickTime = now;
		return true;
	}

	private BaseActivity getBaseActivity() {
		// A host that is not a BaseActivity throws ClassCastException. A detached fragment gets
		// null here, so each forwarding method below then throws NullPointerException.
		return (BaseActivity) getActivity();
	}

	public void openActivity(Class<?> pClass) {
		getBaseActivity().openActivity(pClass);
	}

	public void goToGoodsDetail(int goodsId) {
		getBaseActivity().goToGoodsDetail(goodsId);
	}

	public void goToNewsDetail(String title, String url, int newsId) {
		getBaseActivity().goToNewsDetail(title, url, newsId);
	}

	public void goToNewsDetail(String url, int newsId) {
		getBaseActivity().goToNewsDetail(url, newsId);
	}

	public void goToWhgDetail(String title, String url, String latitude, String longitude) {
		getBaseActivity().goToWhgDetail(title, url, latitude, longitude);
	}
}
