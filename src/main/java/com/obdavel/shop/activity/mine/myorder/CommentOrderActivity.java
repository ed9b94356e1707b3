/*
 * Collects a review of a whole order and posts it. onCreate takes the OrderInfo extra
 * "commentorder" and its receiver address. initData shows the order number, address, phone and
 * times, and wires three rating bars to onRatingChanged, which keeps their values as ints. A tap
 * on the submit button validates all three ratings and the suggestion text, then queues a
 * COMMENTORDER task through MainService. refresh shows the result and closes the screen on
 * success.
 */
package com.obdavel.shop.activity.mine.myorder;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.AddressInfo;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.OrderInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 订单评论
 */

public class CommentOrderActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {

	@InjectView(id = R.id.ordernum)
	private TextView orderNum;
	@InjectView(id = R.id.rec_address)
	private TextView recevierAddress;
	@InjectView(id = R.id.receiver_phone)
	private TextView recevierPhone;
	@InjectView(id = R.id.createtime)
	private TextView createTime;
	@InjectView(id = R.id.receivetime)
	private TextView receiveTime;
	@InjectView(id = R.id.vip_suggestion)
	private EditText vipSuggestion;
	@InjectView(id = R.id.comment_level)
	private RatingBar commentLevel;
	@InjectView(id = R.id.delivery_speed)
	private RatingBar deliverySpeed;
	@InjectView(id = R.id.service_level)
	private RatingBar serviceLevel;
	@InjectView(id = R.id.comment_order)
	private Button commentOrder;
	/**
	 * Zero means the matching bar has not been rated; onClick refuses to submit while any of them
	 * is zero.
	 */
	private int reviewLevel;
	private int deliverSpeed;
	private int serviceAttritude;
	private OrderInfo orderInfo;
	private AddressInfo addressInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_comment);
		Bundle bundle = getIntent().getExtras();
		orderInfo = (OrderInfo) bundle.getSerializable("commentorder");
		// Read once here; initData uses it for the address and phone lines.
		addressInfo = orderInfo.getReceiverAddress();
		initData();
	}

	@Override
	public void onClick(View v) {
		String suggestion = vipSuggestion.getText().toString().trim();
		// Checks run in this order and only the first missing one is reported: review level,
		// delivery speed, service, then suggestion text.
		if (reviewLevel == 0) {
			Constants.commonToast(this, R.string.isnolevel);
		} else if (deliverSpeed == 0) {
			Constants.commonToast(this, R.string.isnodeliverSpeed);
		} else if (serviceAttritude == 0) {
			Constants.commonToast(this, R.string.isnoserviceAttritude);
		} else if (StringUtil.isNull(suggestion)) {
			Constants.commonToast(this, R.string.isnosuggestion);
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			try {
				// If encoding fails, the error is ignored and the unencoded text is sent.
				suggestion = URLEncoder.encode(suggestion, "UTF-8");
			} catch (Exception e) {
			}
			map.put("orderId", orderInfo.getOrderId());
			// The order's current state is sent unchanged along with the review.
			map.put("state", orderInfo.getState());
			map.put("reviewLevel", reviewLevel);
			map.put("deliverSpeed", deliverSpeed);
			map.put("serviceAttritude", serviceAttritude);
			map.put("suggest", suggestion);
			map.put("memberId", WorkApplication.getInstance().getUserInfo().getId());
			// The dialog goes up just before the task is queued, and refresh dismisses it for any
			// reply.
			ProgressDialogUtil.showMsgDialog(this);
			MainService.newTask(new Task(TaskType.COMMENTORDER, map));
		}
	}

	private void initData() {
		// Each empty field falls back to the "nothing" string.
		orderNum.setText(StringUtil.isNull(orderInfo.getOrderNumber()) ? getString(R.string.nothing) : orderInfo.getOrderNumber());
		recevierAddress.setText(StringUtil.isNull(addressInfo.getAddress()) ? getString(R.string.nothing) : addressInfo.getAddress());
		recevierPhone
				.setText(StringUtil.isNull(addressInfo.getReceiverPhoneNum()) ? getString(R.string.nothing) : addressInfo.getReceiverPhoneNum());
		createTime.setText(StringUtil.isNull(orderInfo.getCreateTime()) ? getString(R.string.nothing) : orderInfo.getCreateTime());
		receiveTime.setText(StringUtil.isNull(orderInfo.getReceiveTime()) ? getString(R.string.nothing) : orderInfo.getReceiveTime());
		// All three bars share one listener, which switches on view id.
		commentLevel.setOnRatingBarChangeListener(this);
		deliverySpeed.setOnRatingBarChangeListener(this);
		serviceLevel.setOnRatingBarChangeListener(this);
	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle(R.string.commen);

	}

	@Override
	protected void setOnClickListener() {
		commentOrder.setOnClickListener(this);
	}

	@Override
	protected void refresh(Message msg) {
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
		case TaskType.COMMENTORDER:
			Object object = msg.obj;
			// A null obj means the request failed; a false result code shows the server's message
			// and keeps the screen open.
			if (object == null) {
				Constants.commonToast(this, R.string.comment_fail);
			} else {
				@SuppressWarnings("unchecked")
				ConnResult<String> result = (ConnResult<String>) object;
				if (result.getResultCode()) {
					Constants.commonToast(this, R.string.comment_success);
					finish();
				} else {
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		switch (ratingBar.getId()) {
		case R.id.comment_level:
			// Ratings are truncated to int, so 4.5 is stored as 4.
			this.reviewLevel = (int) rating;
			break;
		case R.id.delivery_speed:
			this.deliverSpeed = (int) rating;
			break;
		case R.id.service_level:
			this.serviceAttritude = (int) rating;
			break;
		default:
			break;
		}

	}
}
