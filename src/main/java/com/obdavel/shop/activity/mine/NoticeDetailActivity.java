/*
 * Shows one notice that the caller passes as a serializable NoticeInfo under the noticedetail
 * extra; initView copies its name, content, formatted send time and sender into the views.
 */
package com.obdavel.shop.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.bean.NoticeInfo;
import com.obdavel.shop.utils.StringUtils;

/**
 * @ClassName: com.obdavel.shop.activity.mine.NoticeDetailActivity.java
 * @Title: 消息内容
 */
public class NoticeDetailActivity extends BaseActivity {
	private NoticeInfo info;

	@InjectView(id = R.id.notice_name)
	private TextView noticeName;
	@InjectView(id = R.id.notice_Content)
	private TextView noticeContent;
	@InjectView(id = R.id.date)
	private TextView sendDate;
	@InjectView(id = R.id.sendPersonName)
	private TextView sendPersonName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_detail);
		// initView dereferences info, so every caller must supply this extra; getExtras returns
		// null when the intent carries none.
		info = (NoticeInfo) getIntent().getExtras().getSerializable(
				"noticedetail");
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle(R.string.notice_detail);
		noticeName.setText(info.getNewName());
		noticeContent.setText(info.getNewContent());
		// The send time is a string that StringUtils.toLong turns into a long before
		// StringUtils.getTime formats it for display.
		long date = StringUtils.toLong(info.getSendTime());
		sendDate.setText(StringUtils.getTime(date));
		sendPersonName.setText(info.getSendPersonName());
	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	protected void refresh(Message msg) {

	}

}
