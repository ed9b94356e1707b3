/*
 * Extends AlertDialog with the custom R.layout.common_dialog layout, which offers a title, a
 * message or a date picker, and either two buttons or one single button. Every view field is
 * assigned only in show(). Each setter and initDatePicker therefore has to be called after show();
 * called before it, they dereference null fields. Each show() inflates a fresh layout, so texts
 * and listeners set before a repeated show are not carried over.
 */
package com.obdavel.shop.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavel.shop.R;

public class MyDialog extends AlertDialog {
	private TextView messageView,titleView,okTv;
	private Button okBt,cancelBt;
	private LinearLayout twoLL;
	/**
	 * Kept so show() can inflate the layout.
	 */
	private Context context;
	private DatePicker chooseBrithday;
	private int yearBrithday, monthBrithday, dayBrithday;
	            
	public MyDialog(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * set the title of dialog
	 * @param title
	 */
	public void setTitle(String title){
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * set the message
	 * @param message
	 */
	public void setMessage(String message){
		messageView.setText(message);
	}
	
	
	/**
	 * 显示单个按钮
	 */
	public void setOneVisible(){
		// Hides the two-button row and shows the single text button, which both setOneButton
		// overloads configure.
		okTv.setVisibility(View.VISIBLE);
		twoLL.setVisibility(View.GONE);
	}
	/**
	 * 设置单个按钮的监听
	 * @param positiveListener
	 */
	public void setOneButton(View.OnClickListener positiveListener) {
		okTv.setOnClickListener(positiveListener);
	}
	/**
	 * 设置单个按钮的文字与监听
	 * @param positiveText
	 * @param positiveListener
	 */
	public void setOneButton(String positiveText,View.OnClickListener positiveListener){
		okTv.setText(positiveText);
		okTv.setOnClickListener(positiveListener);
	}
	

	/**
	 * set the positiveBt button and his listener
	 * @param positiveText
	 * @param positiveListener
	 */
	public void setPositiveButton(String positiveText,View.OnClickListener positiveListener){
		okBt.setText(positiveText);
		okBt.setOnClickListener(positiveListener);
	}
	
	/**
	 * set the negtive button and it listener
	 * @param negativeText
	 * @param negativeListener
	 */
	public void setCancelButton(String negativeText, View.OnClickListener negativeListener){
		cancelBt.setText(negativeText);
		cancelBt.setOnClickListener(negativeListener);
	}
	
	/**
	 * 选择日期
	 * @param yearNow,monthNow,dayNow,年月日
	 */
	public void initDatePicker(int yearNow, int monthNow, int dayNow) {
		// DatePicker.updateDate takes a zero-based month (0 is January), and monthNow is passed
		// through unchanged.
		messageView.setVisibility(View.GONE);
		chooseBrithday.setVisibility(View.VISIBLE);
		
		this.yearBrithday = yearNow;
		this.monthBrithday = monthNow;
		this.dayBrithday = dayNow;
		chooseBrithday.updateDate(yearNow, monthNow, dayNow);
	}
	
	/**
	 * These overloads change only the listener and keep the button text that comes from the
	 * layout.
	 */
	public void setPositiveButton(View.OnClickListener positiveListener){
		okBt.setOnClickListener(positiveListener);
	}
	
	public void setCancelButton(View.OnClickListener negativeListener){
		cancelBt.setOnClickListener(negativeListener);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public void show() {
		super.show();
		// With cancelable false, neither the back key nor touches outside close the dialog, so a
		// button listener has to dismiss it.
		this.setCancelable(false);
		
		View view=LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
		// Runs after super.show(), so it replaces the content AlertDialog installed while showing.
		setContentView(view);
		messageView=(TextView)findViewById(R.id.message);
		titleView=(TextView)findViewById(android.R.id.title);
		okBt=(Button)findViewById(R.id.ok);
		cancelBt=(Button)findViewById(R.id.cancel);
		chooseBrithday = (DatePicker) findViewById(R.id.choose_birthday);
		twoLL=(LinearLayout)findViewById(R.id.two_btn);
		okTv=(TextView)findViewById(R.id.one_btn);
	}
 }
