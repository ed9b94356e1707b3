/*
 * Builds the order screen for the cart items passed in by id. On start it requests an order
 * preview (BUILD_ORDER), and refresh shows the items, default address, goods total and postage.
 * Choosing another address goes through DeliveryAddressActivity (request 4), then a GET_POSTAGE
 * request whose reply recalculates postage and total against the free-postage threshold. Tapping
 * pay shows a confirmation for pickup or requires an address for delivery, then payLoad sends
 * either a plain order or a custom order with files. The fields detail, select, addrId, post and
 * getBySelf are shared between these callbacks, so an address reply must follow a loaded preview.
 */
package com.obdavel.shop.activity.order.goodsorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.activity.mine.DeliveryAddressActivity;
import com.obdavel.shop.activity.pay.SelectPayTypeActivity;
import com.obdavel.shop.adapter.order.BuildOrderAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.AddressInfo;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.CustomUploadFilesInfo;
import com.obdavel.shop.bean.Files;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.model.cart.CartInfo;
import com.obdavel.shop.model.order.BuildOrderInfo;
import com.obdavel.shop.model.order.PostageInfo;
import com.obdavel.shop.utils.DebugLog;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.MsgDialogUtil;
import com.obdavel.shop.widget.MyListView;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：创建订单
 */
public class BuildOrderActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	@InjectView(id = R.id.scroll)
	private ScrollView scroll;// 主滚动条
	@InjectView(id = R.id.list)
	private MyListView list;// 主列表
	@InjectView(id = R.id.addr_layout)
	private LinearLayout addr_layout;// 配送地址布局
	@InjectView(id = R.id.name)
	private TextView name; // 收货人姓名
	@InjectView(id = R.id.phone)
	private TextView phone;// 收货人手机
	@InjectView(id = R.id.addr)
	private TextView addr;// 收货人地址
	@InjectView(id = R.id.goods_price)
	private TextView goods_price;// 商品金额
	@InjectView(id = R.id.carriage)
	private TextView carriage; // 邮费
	@InjectView(id = R.id.true_pay)
	private TextView true_pay; // 总金额
	@InjectView(id = R.id.is_need_bill)
	private RadioGroup is_need_bill; // 是否需要发票
	@InjectView(id = R.id.bill_layout)
	private LinearLayout bill_layout;// 发票布局
	@InjectView(id = R.id.bill_title)
	private EditText bill_title;// 发票抬头
	@InjectView(id = R.id.bill_type)
	private RadioGroup bill_type;// 发票类型
	@InjectView(id = R.id.pay)
	private Button pay; // 去支付

	@InjectView(id = R.id.is_need_bill_yes)
	private RadioButton is_need_bill_yes; // 是， 单选按钮
	@InjectView(id = R.id.is_need_bill_no)
	private RadioButton is_need_bill_no;// 否，单选按钮
	@InjectView(id = R.id.bill_type_company)
	private RadioButton bill_type_company;// 单位发票
	@InjectView(id = R.id.bill_type_personal)
	private RadioButton bill_type_personal;// 个人发票

	@InjectView(id = R.id.addr_cb_layout)
	private LinearLayout addr_cb_layout; //到店自提 layout 按钮
	@InjectView(id = R.id.addr_cb)
	private ImageView addr_cb ;//到店自提  按钮

	/**
	 * Address picked in DeliveryAddressActivity; kept so the GET_POSTAGE reply can display it and
	 * take its id.
	 */
	AddressInfo select;

	private String ids;// 购物车商品id
	/**
	 * 0 means no address chosen; onClick blocks delivery orders while it stays 0, and only
	 * showDetail or the postage reply set it.
	 */
	private int addrId; // 收获地址id = 0
	/**
	 * Flipped between 0 and 1 by the pickup button; the pickup branches run only when it equals
	 * Constants.getBySelf.
	 */
	private int getBySelf = 0; //到店自取  0 否  1是
	/**
	 * Sent as payType with every order; nothing in this screen changes it.
	 */
	private int payType = 1;// 支付类型
	String memoText;// 备注
	/**
	 * Postage on screen; set from the preview, then replaced by the postage reply, where it
	 * becomes 0 when postage is free.
	 */
	private int post;// 邮费

	/**
	 * Stays 0 until an ADD_ORDER reply; once set, toPay reopens payment for this order instead of
	 * creating another.
	 */
	private int orderId;// 订单id
	/**
	 * Preview from the BUILD_ORDER reply; showDetail, the postage reply and onItemClick read it,
	 * so they rely on that reply arriving first.
	 */
	private BuildOrderInfo detail;
	private String billtitle;// 发票抬头
	
	//定制
	String customContent;//定制内容
	/**
	 * Compared with Constants.goods_custom only to hide pickup; payLoad, initView and refresh test
	 * customContent instead to decide custom handling.
	 */
	int isCustom;//是否有定制标示
	
	/**
	 * May be absent from the extras, in which case payLoad falls back to an empty file list.
	 */
	private CustomUploadFilesInfo customFilesList;//定制订单参数对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.build_order);
		// The starting intent must carry extras; ids is the cart id string sent to both the
		// preview and the order request.
		Bundle bundle = getIntent().getExtras();
		ids = bundle.getString("ids");
		
		//定制订单-start
		customContent = bundle.getString("customContent");
		isCustom = bundle.getInt("isCustom");// 是否有定制标示 0 非定制订单 1 定制订单
		// Runs before getBySelf is reset below; for custom goods it hides the pickup toggle so the
		// order stays a delivery.
		showGetBySelfButtom(isCustom); //显示或者隐藏 到店自取
		memoText = bundle.getString("memo");
		customFilesList = (CustomUploadFilesInfo) bundle.getSerializable("goodsCustomFiels");
		if(StringUtil.isNotNull(memoText)){
			memo.setText(memoText);
		}
		//定制订单-end
		
		DebugLog.i("BaseActivity", "build order--->"+ids);
		getBySelf = 0;

		// Checked before the listener is attached, so this default does not trigger
		// onCheckedChanged.
		is_need_bill.check(R.id.is_need_bill_no);
		// 默认不需要发票
		is_need_bill.setOnCheckedChangeListener(this);

		bill_type.check(R.id.bill_type_personal);

		// Starts the preview request; its reply decides whether this screen stays open.
		load();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pay: // 支付
			// Pickup needs no address, so the only guard is the confirmation dialog, whose button
			// runs checkClick and then toPay.
			if( getBySelf == Constants.getBySelf ){ //到店自提
				MsgDialogUtil.showMsgDialog(R.string.get_self_careful,
						BuildOrderActivity.this, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (checkClick()) {
									toPay();
								}
							}
						});
			}else{//邮寄
				// Delivery needs an address id; 0 means neither the preview nor the picker
				// supplied one.
				if (addrId == 0) {
					Constants.commonToast(BuildOrderActivity.this,
							R.string.please_sel_addr);
					return;
				}
				
				if (checkClick()) {
					toPay();
				}
			}
			break;
		case R.id.addr_layout: // 配送地址选择其他地址
			Intent i = new Intent(BuildOrderActivity.this,
					DeliveryAddressActivity.class);
			i.putExtra("isBuildOrder", true);
			// Request code 4 is handled in onActivityResult, which then asks for postage for the
			// chosen province.
			startActivityForResult(i, 4);
			break;
		case R.id.addr_cb_layout: //到店自提
			// The toggle changes only the flag and the address block; the order map reads the flag
			// when the order is submitted.
			if( getBySelf == 0 ){
				getBySelf = 1;
			}else{
				getBySelf = 0;
			}
			addressClickChange(getBySelf);
			break;
		}
	}

	private void toPay() {
		// A nonzero orderId means an earlier ADD_ORDER reply already created the order, so the
		// user returns to payment with the same id rather than posting it again.
		if (orderId != 0) {// 属于没有支付成功，在去支付
			Intent intent = new Intent(BuildOrderActivity.this,
					SelectPayTypeActivity.class);
			intent.putExtra("orderId", orderId);
			startActivityForResult(intent, 5);
		} else {
			// Stored in billtitle because payLoad encodes that field, not the EditText.
			billtitle = bill_title.getText().toString();
			if (is_need_bill_yes.isChecked() && StringUtil.isNull(billtitle)) {
				Constants.commonToast(BuildOrderActivity.this,
						R.string.please_sel_bill_title);
			} else {
				payLoad();
			}

		}
	}

	/**
	 * 创建订单
	 */
	private void payLoad() {
		// The dialog is closed in refresh when the ADD_ORDER or ADD_CUSTOMORDER reply arrives, or
		// in the catch below.
		ProgressDialogUtil.showMsgDialog(this);
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			map.put("memberId", WorkApplication.getInstance().getUserInfo()
					.getId());
			// Pickup orders leave addressId out of the map entirely rather than sending 0.
			if( getBySelf != Constants.getBySelf){ //到店自提时不需要传地址
				map.put("addressId", addrId);
			}
			
			map.put("getBySelf",getBySelf); //是否到店自提 1 是 0 否
			
			map.put("cartIds", ids);
			map.put("openBill", is_need_bill_yes.isChecked());// 是否要发票
			if (is_need_bill_yes.isChecked()) {
				// Text values are URL-encoded as UTF-8 before they go into the map.
				map.put("billTitle", URLEncoder.encode(billtitle, "UTF-8"));// 发票信息
				// The personal invoice maps to 0; any other choice, the company button, maps to 1.
				map.put("billType", bill_type_personal.isChecked() ? 0 : 1);
			}

			map.put("payType", payType);

			// The memo is reread at submit, so edits made after the prefill in onCreate are sent.
			memoText = memo.getText().toString();
			if (StringUtil.isNotNull(memoText)) {
				map.put("memo", URLEncoder.encode(memoText, "UTF-8"));
			}
			
			//定制订单上传参数-start
			if (StringUtil.isNotNull(customContent)) {
				// A non-empty customContent selects the custom path: the same map plus the file
				// list goes as ADD_CUSTOMORDER and the method returns, so ADD_ORDER is not also
				// sent.
				map.put("customContent", URLEncoder.encode(customContent, "UTF-8"));
				// a custom order without uploaded files is still a custom order
				MainService.newTask(new Task(TaskType.ADD_CUSTOMORDER, map, customFilesList != null && customFilesList.getCustomFiles() != null
						? customFilesList.getCustomFiles() : new ArrayList<Files>()));
				
				return;
			}
			//定制订单上传参数-end
			
		} catch (Exception e) {
			e.printStackTrace();
			// no order with part of its parameters
			ProgressDialogUtil.dismissDialog();
			Constants.commonToast(this, R.string.opp_error);
			return;
		}
		// Task 47 is sent for plain orders, once every entry is in the map.
		MainService.newTask(new Task(TaskType.ADD_ORDER, map));
	}

	private void load() {
		ProgressDialogUtil.showMsgDialog(this);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("memberId", WorkApplication.getInstance().getUserInfo().getId());
		map.put("ids", ids);
		MainService.newTask(new Task(TaskType.BUILD_ORDER, map));

	}

	@Override
	protected void initView() {
		showTopBack();
		// Custom orders are recognised by a non-empty customContent, the same test that payLoad
		// and refresh use.
		if (StringUtil.isNotNull(customContent)) { //定制订单
			showTopTitle(R.string.build_custom_order);
		} else {
			showTopTitle(R.string.build_order);
		}

	}

	@Override
	protected void setOnClickListener() {
		pay.setOnClickListener(this);//去支付
		addr_cb_layout.setOnClickListener(this); //到店自提
	}

	private void showDetail() {
		BuildOrderAdapter adapter = new BuildOrderAdapter(detail.getCartList(),
				this,customContent);//customContent 定制订单内容
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

		// The preview's default address fills the fields and addrId; without one, addrId stays 0,
		// so a delivery order is blocked until an address is picked.
		if (detail.getDefaultAddr() != null) {// 选中地址信息
			addrId = detail.getDefaultAddr().getId();
			name.setText(detail.getDefaultAddr().getReceiverName());
			phone.setText(detail.getDefaultAddr().getReceiverPhoneNum());
			addr.setText(detail.getDefaultAddr().getProvince()
					+ detail.getDefaultAddr().getCity()
					+ detail.getDefaultAddr().getCounty()
					+ detail.getDefaultAddr().getAddress());
		} else {// 没有选中地址
			name.setText(R.string.no_addr);
			phone.setText("");
			addr.setText("");
		}
		addr_layout.setOnClickListener(this);
		goods_price.setText("￥"
				+ String.format("%.2f", detail.getTotalCost()));

		// Postage is shown as a whole number while totals use two decimals: cost 88.5 plus postage
		// 10 shows ￥10 and ￥98.50.
		post = detail.getCarriages();
		carriage.setText("￥" + post);

		true_pay.setText("￥"
				+ String.format("%.2f",
						(detail.getTotalCost() + detail.getCarriages())));
		
		if(StringUtil.isNotNull(detail.getDisCountShow())){
			Constants.commonToast(this, detail.getDisCountShow());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				// The address is only stored here; the visible fields and addrId change in the
				// GET_POSTAGE reply, so a failed postage request keeps the previous address.
				select = (AddressInfo) data.getSerializableExtra("select");
				ProgressDialogUtil.showMsgDialog(this);
				HashMap<String, Object> map = new HashMap<String, Object>();
				try {
					map.put("province",
							URLEncoder.encode(select.getProvince(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				MainService.newTask(new Task(TaskType.GET_POSTAGE, map));
			}
		} else if (requestCode == 5) {
			if (resultCode == RESULT_OK) {
				// OK from the payment screen ends the order flow and closes this screen too.
				finish();
			}
		}
	}

	@Override
	protected void refresh(Message msg) {
		ConnResult result;
		// Each reply closes the progress dialog first; a null msg.obj means no result, and the
		// toast text then depends on Constants.NetworkStatus.
		switch (msg.what) {
		case TaskType.BUILD_ORDER: // 加载订单信息
			ProgressDialogUtil.dismissDialog();
			if (msg.obj == null) {
				if (Constants.NetworkStatus) {
					Constants.commonToast(this, R.string.opp_error);
				} else {
					Constants.commonToast(this, R.string.network_error);
				}
				finish();
			} else {
				result = (ConnResult<BuildOrderInfo>) msg.obj;
				if (result.getResultCode()) {
					detail = (BuildOrderInfo) result.getResultObject();
					boolean disable = false;//判定当前购物车中商品是否处于下架状态
					// Any cart item flagged as disabled ends the screen: the first one toasts,
					// finishes and stops the loop, and showDetail is skipped.
					for(CartInfo c:detail.getCartList()){
						if(c.isDisable()){
							Constants.commonToast(BuildOrderActivity.this, R.string.goods_down);
							disable = true;
							finish();
							break;
						}
					}
					if(!disable){
						showDetail();
					}
				} else {
					Constants.commonToast(this, result.getMessage());
					finish();
				}
			}
			break;
		case TaskType.GET_POSTAGE: // 根据收货地址计算邮费
			ProgressDialogUtil.dismissDialog();
			if (msg.obj == null) {
				if (Constants.NetworkStatus) {
					Constants.commonToast(this, R.string.opp_error);
				} else {
					Constants.commonToast(this, R.string.network_error);
				}
			} else {
				result = (ConnResult<PostageInfo>) msg.obj;
				if (result.getResultCode()) {
					PostageInfo postInfo = (PostageInfo) result
							.getResultObject();
					addrId = select.getId();
					name.setText(select.getReceiverName());
					phone.setText(select.getReceiverPhoneNum());
					addr.setText(select.getProvince() + select.getCity()
							+ select.getCounty() + select.getAddress());

					// Postage is free once the goods total reaches the threshold: total 120 with
					// threshold 99 gives post 0, while total 88.5 with postage 10 shows ￥10 and
					// ￥98.50.
					if (detail.getTotalCost() >= postInfo.getNoPostageNum()) {// 减掉邮费
						post = 0;
					} else {
						post = postInfo.getPostage();
					}
					carriage.setText("￥" + post);

					true_pay.setText("￥"
							+ String.format("%.2f",
									(detail.getTotalCost() + post)));

				} else {
					Constants.commonToast(this, result.getMessage());
				}

			}
			break;
		case TaskType.ADD_ORDER: // 创建订单
		case TaskType.ADD_CUSTOMORDER://定制订单上传购物车
			ProgressDialogUtil.dismissDialog();
			if (msg.obj == null) {
				if (Constants.NetworkStatus) {
					Constants.commonToast(this, R.string.opp_error);
				} else {
					Constants.commonToast(this, R.string.network_error);
				}
			} else {
				result = (ConnResult<Integer>) msg.obj;
				if (result.getResultCode()) { // 创建订单成功
					Constants.commonToast(this, "下单成功");
					// A custom order ends here after a second toast and starts no payment; per
					// that message, the price is agreed later.
					if (StringUtil.isNotNull(customContent)) {// 当为定制订单时
						Constants.commonToast(BuildOrderActivity.this,"下单成功,请等待我们联系您确定价格");
						finish();
						return;
					}
					// The result object is the new order id; keeping it lets a later pay tap reuse
					// it through toPay.
					orderId = (Integer) result.getResultObject();
					Intent intent = new Intent(BuildOrderActivity.this,
							SelectPayTypeActivity.class);
					intent.putExtra("orderId", orderId);
					startActivityForResult(intent, 5);
				} else {
					Constants.commonToast(this, result.getMessage());
				}

			}
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the no button hides the invoice fields; any other id from is_need_bill shows them.
		switch (checkedId) {
		case R.id.is_need_bill_no:
			bill_layout.setVisibility(View.GONE);
			break;
		default:
			bill_layout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the preview's cart list directly to find the goods id.
		goToGoodsDetail(detail.getCartList().get(position).getGoodId());
	}

	@InjectView(id = R.id.memo)
	private EditText memo;// 备注
	
	/**
	 * 收货地址按钮转变
	 * @param getBySelf
	 */
	public void addressClickChange(int getBySelf) {
		// Uses its parameter, not the field, to choose the button image and whether the address
		// block shows.
		if( getBySelf == Constants.getBySelf ){ // 到店自提
			addr_cb.setBackgroundResource(R.drawable.addr_yes);
			addr_layout.setVisibility(View.GONE); //隐藏收货地址
		}else{ //邮寄
			addr_cb.setBackgroundResource(R.drawable.addr_no);
			addr_layout.setVisibility(View.VISIBLE); //显示收货地址
		}
	}

	/**
	 * 是否有到店自提；当订单为定制时 不显示
	 * @param isCustom
	 */
	public void showGetBySelfButtom(int isCustom) {
		// For custom goods the flag is forced to 0, so a hidden toggle cannot leave the order in
		// pickup mode.
		if( isCustom == Constants.goods_custom){ // 隐藏到店自提
			getBySelf = 0;
			addr_cb_layout.setVisibility(View.GONE);
		}else{// 显示到店自提
			addr_cb_layout.setVisibility(View.VISIBLE);
		}
	}
}
