/*
 * Lets the user pick one of three payment channels for an order, then runs that channel's payment.
 * Tapping a channel row stores its code in type and checks only that row's radio button. The pay
 * button, once a channel is set, queues a PAY_ORDER task, and refresh handles the reply: it keeps
 * the returned order data in buildResult and calls pay. Each channel reports back its own way:
 * Alipay through alipayHandler, UnionPay through onActivityResult, and WeChat through the static
 * WX_PAY flag checked in onResume.
 */
package com.obdavel.shop.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.obdavel.shop.R;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.constants.PayConstants;
import com.obdavel.shop.model.order.MobileBuildOrder;
import com.obdavel.shop.pay.alipay.AliPayUtil;
import com.obdavel.shop.pay.alipay.PayResult;
import com.obdavel.shop.pay.wxpay.WxPayUtils;
import com.obdavel.shop.utils.DebugLog;
import com.obdavel.shop.widget.MsgDialogUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.util.HashMap;

/**
 * 选择支付方式并发起支付
 **/
public class SelectPayTypeActivity extends BaseActivity {

	/**
	 * Public and static, so the flag is shared process-wide, not held per screen; onResume clears
	 * it and finishes this screen when it finds it true.
	 */
	public static boolean WX_PAY = false; // 是否完成微信支付
	
	@InjectView(id = R.id.alipay_layout)
	private LinearLayout alipay_layout;

	@InjectView(id = R.id.wxpay_layout)
	private LinearLayout wxpay_layout;

	@InjectView(id = R.id.unionpay_layout)
	private LinearLayout unionpay_layout;

	@InjectView(id = R.id.to_pay)
	private Button to_pay;

	@InjectView(id = R.id.alipay_check)
	private RadioButton alipay_check;

	@InjectView(id = R.id.wxpay_check)
	private RadioButton wxpay_check;

	@InjectView(id = R.id.unionpay_check)
	private RadioButton unionpay_check;

	/**
	 * -1 means no channel is chosen yet; the pay button refuses to go on until a row tap replaces
	 * it with a PayConstants code.
	 */
	private int type = -1;

	/**
	 * Read from the launching intent's "orderId" extra, or 0 when that extra is absent.
	 */
	private int orderId;
	/**
	 * Holds the order data from a successful PAY_ORDER reply; pay reads the channel's fields
	 * (name, price, tn, WeChat result) from it, so it must be set before pay runs.
	 */
	MobileBuildOrder buildResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_pay_type);
		this.orderId = getIntent().getIntExtra("orderId", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			back();
			break;
		// The three radio buttons are set by hand, one checked and two cleared, so only the tapped
		// channel shows as selected.
		case R.id.alipay_layout:
			type = PayConstants.ALIPAY;
			alipay_check.setChecked(true);
			wxpay_check.setChecked(false);
			unionpay_check.setChecked(false);
			break;
		case R.id.wxpay_layout:
			type = PayConstants.WXPAY;
			alipay_check.setChecked(false);
			wxpay_check.setChecked(true);
			unionpay_check.setChecked(false);
			break;
		case R.id.unionpay_layout:
			type = PayConstants.UNIONPAY;
			alipay_check.setChecked(false);
			wxpay_check.setChecked(false);
			unionpay_check.setChecked(true);
			break;
		case R.id.to_pay:
			if(type == -1)
			{
				Constants.commonToast(this, R.string.please_select_pay_type);
			}else{
				loadPay();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The progress dialog stays up until refresh handles the PAY_ORDER reply; the task carries the
	 * member id, the order id and the channel chosen at the time of the tap.
	 */
	private void loadPay() {
		ProgressDialogUtil.showMsgDialog(this);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("memberId", WorkApplication.getInstance().getUserInfo().getId());
		map.put("orderId", this.orderId);
		map.put("payType", type);
		MainService.newTask(new Task(TaskType.PAY_ORDER,map));
		
	}

	@Override
	protected void initView() {
		// 设置顶部的返回按钮
		showTopBack(this);
		// 设置顶部标题
		showTopTitle(R.string.sel_pay_type);

	}

	@Override
	protected void setOnClickListener() {
		alipay_layout.setOnClickListener(this);
		wxpay_layout.setOnClickListener(this);
		unionpay_layout.setOnClickListener(this);
		to_pay.setOnClickListener(this);
	}

	/**
	 * Both here and after a finished payment the screen returns RESULT_OK, so the caller gets the
	 * same result code whether the user paid or gave up.
	 */
	private void back(){
		MsgDialogUtil.showMsgDialog(R.string.sure_cancel_pay, this, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SelectPayTypeActivity.this.setResult(RESULT_OK);
				SelectPayTypeActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(WX_PAY){
			WX_PAY = false;
			this.setResult(RESULT_OK);
			this.finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	
	/**
	 * Handles only PAY_ORDER replies. A null reply shows a toast chosen by
	 * Constants.NetworkStatus; a reply whose result code is false shows the server's message and
	 * leaves the screen open for another try.
	 */
	@Override
	protected void refresh(Message msg) {
		switch (msg.what) {
		case TaskType.PAY_ORDER:
			ProgressDialogUtil.dismissDialog();
			if (msg.obj == null) {
				if(Constants.NetworkStatus)
				{
					Constants.commonToast(this, R.string.opp_error);
				}
				else
				{
					Constants.commonToast(this, R.string.network_error);
				}
			}
			else
			{
				ConnResult<MobileBuildOrder> connResult = (ConnResult<MobileBuildOrder>) msg.obj;
				if (connResult.getResultCode()) {
					buildResult = connResult.getResultObject();
					pay();
				}
				else
				{
					Constants.commonToast(this,connResult.getMessage());
				}
			}
			
			 
			break;
		}
	}
	
	/**
	 * 付款
	 */
	private void pay() {
		Constants.commonToast(this, R.string.pay_loading);
		// Dispatches on the type set when the order was sent; a value outside the three codes does
		// nothing.
		switch (type) {
		case PayConstants.ALIPAY: //支付宝
			AliPayUtil.init(this, alipayHandler);
			AliPayUtil.pay(buildResult.getName(), buildResult.getDesc(), buildResult.getPrice(), buildResult.getOrderNo());
			break;
		case PayConstants.UNIONPAY: //银联
			// Passed to startPayByJAR together with the order's tn; the outcome arrives in
			// onActivityResult.
			String serverMode = "00";
			UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, buildResult.getTn(), serverMode); 
			
			break;

		case PayConstants.WXPAY://微信
			// Reset before the WeChat call so that only a true set after this payment starts can
			// close the screen in onResume.
			WX_PAY = false;
			DebugLog.i("BaseActivity", buildResult.getWxResult().toString());
			WxPayUtils.pay(this, buildResult.getWxResult());
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Receives the Alipay outcome posted with SDK_PAY_FLAG; the message object is the raw result
	 * string that PayResult parses.
	 */
	private Handler alipayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AliPayUtil.SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// resultStatus 为“9000”代表支付成功，“8000”代表支付结果确认中
				if (TextUtils.equals(resultStatus, "9000")) {
					Constants.commonToast(SelectPayTypeActivity.this, R.string.pay_ok);
					SelectPayTypeActivity.this.setResult(RESULT_OK);
					SelectPayTypeActivity.this.finish();
				} else if (TextUtils.equals(resultStatus, "8000")){
					Constants.commonToast(SelectPayTypeActivity.this, R.string.pay_result_loading);
					SelectPayTypeActivity.this.setResult(RESULT_OK);
					SelectPayTypeActivity.this.finish();
				} else {
					Constants.commonToast(SelectPayTypeActivity.this, R.string.pay_error);
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	/*
	 * 处理银联手机支付控件返回的支付结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    if (data == null) {
	        return;
	    }       
	    
	    // Only request code 10 is handled. "success" closes the screen with RESULT_OK; "fail" and
	    // "cancel" only show a toast; matching ignores case, and any other value does nothing.
	    if (requestCode == 10)
	    {
            String result = data.getExtras().getString("pay_result");
            if (result.equalsIgnoreCase("success"))
            {
            	Constants.commonToast(this, R.string.pay_ok);
            	this.setResult(RESULT_OK);
				this.finish();
            	
            }
            else if (result.equalsIgnoreCase("fail"))
            {
            	Constants.commonToast(this, R.string.pay_error);
            }
            else if (result.equalsIgnoreCase("cancel"))
            {
            	Constants.commonToast(this, R.string.pay_cancel);
            }
	        
	    }
	}

 
}
