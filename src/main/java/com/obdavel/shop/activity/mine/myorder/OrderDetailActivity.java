/*
 * Shows one order from the OrderInfo passed in the "orderInfo" extra, then refreshes parts of it
 * from the server. onCreate binds the order's goods list and an empty delivery list to their
 * adapters. showOrder then fills every field from local data, and two background tasks are queued
 * through MainService. Their results come back through refresh, keyed by task type: the
 * ORDERDETAIL result replaces only the receiver address, and the DELIVERYLIST result refills the
 * delivery list in place. onActivityResult marks a reviewed goods row and redraws it.
 */
package com.obdavel.shop.activity.mine.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.adapter.DeliveryListAdapter;
import com.obdavel.shop.adapter.order.BillInfo;
import com.obdavel.shop.adapter.order.GoodsItemAdapter;
import com.obdavel.shop.adapter.order.MyOrderAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.AddressInfo;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.DeliveryInfo;
import com.obdavel.shop.bean.GoodsInfo;
import com.obdavel.shop.bean.OrderDetailInfo;
import com.obdavel.shop.bean.OrderInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.MyListView;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单详情。extra "orderInfo"为我的订单列表里的订单，商品（含评价状态、规格、单价）取自它；
 * 任务43取最新的收货信息，任务44取物流跟踪。商品行可进商品详情或评价（请求码7，返回position）。
 */
public class OrderDetailActivity extends BaseActivity {

	@InjectView(id = R.id.ordernum)
	private TextView orderNum;
	@InjectView(id = R.id.order_state)
	private TextView orderStateText;
	@InjectView(id = R.id.createtime)
	private TextView createTime;
	@InjectView(id = R.id.get_goods_address_layout)
	private LinearLayout addressLayout;
	@InjectView(id = R.id.receivername)
	private TextView receiverName;
	@InjectView(id = R.id.receivertelephone)
	private TextView receiverPhone;
	@InjectView(id = R.id.rec_address)
	private TextView receiverAddress;
	@InjectView(id = R.id.mine_addr_cb_text)
	private TextView getBySelfText;
	@InjectView(id = R.id.goods_Listview)
	private MyListView goodsListView;
	@InjectView(id = R.id.invoiceitype)
	private TextView invoiceType;
	@InjectView(id = R.id.invoicetitle)
	private TextView invoiceTitle;
	@InjectView(id = R.id.shop_total)
	private TextView shopTotal;
	@InjectView(id = R.id.yunfei)
	private TextView postCost;
	@InjectView(id = R.id.total_pay)
	private TextView totalPay;
	@InjectView(id = R.id.delivery_number)
	private TextView deliveryNumber;
	@InjectView(id = R.id.delivery_listview)
	private MyListView deliveryListView;

	/**
	 * Read in onCreate with no null check, so the extra must be present when the screen starts.
	 */
	private OrderInfo orderInfo;
	/**
	 * Falls back to an empty list when the order has none, so the subtotal loop and the bounds
	 * check in onActivityResult need no null check.
	 */
	private List<GoodsInfo> goodsList;
	private GoodsItemAdapter goodsAdapter;
	/**
	 * Kept as one list object that refresh clears and refills, because deliveryAdapter holds this
	 * reference.
	 */
	private List<DeliveryInfo> deliveryList;
	private DeliveryListAdapter deliveryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
		goodsList = orderInfo.getGoodsList() == null ? new ArrayList<GoodsInfo>() : orderInfo.getGoodsList();
		goodsAdapter = new GoodsItemAdapter(this, goodsList, orderInfo);
		goodsListView.setAdapter(goodsAdapter);
		deliveryList = new ArrayList<DeliveryInfo>();
		deliveryAdapter = new DeliveryListAdapter(this, deliveryList);
		deliveryListView.setAdapter(deliveryAdapter);
		// showOrder runs first so the screen shows local data before either task answers.
		// loadDetail opens the loading dialog that refresh dismisses when the ORDERDETAIL result
		// arrives.
		showOrder();
		loadDetail();
		loadTrace();
	}

	private void showOrder() {
		orderNum.setText(orderInfo.getOrderNumber());
		orderStateText.setText(MyOrderAdapter.getStateText(orderInfo));
		createTime.setText(StringUtil.isNull(orderInfo.getCreateTime()) ? getString(R.string.nothing) : orderInfo.getCreateTime());
		// Self-pickup orders hide the address block and show the self-pickup text. refresh applies
		// the same test, so a fetched address is never shown for them.
		if (orderInfo.getSendType() == Constants.getBySelf) {
			addressLayout.setVisibility(View.GONE);
			getBySelfText.setVisibility(View.VISIBLE);
		} else {
			showAddress(orderInfo.getReceiverAddress());
		}
		BillInfo bill = orderInfo.getBillInfo();
		if (bill != null && bill.isBill()) {
			// billType 1 shows the company label; any other value shows the personal label.
			invoiceType.setText(bill.getBillType() == 1 ? "单位" : "个人");
			invoiceTitle.setText(bill.getBillTitle());
		} else {
			invoiceType.setText("不开发票");
			invoiceTitle.setText(R.string.nothing);
		}
		// The subtotal is summed from each item's total price: items of 30.0 and 12.5 give
		// "￥42.5". The amount-paid line uses the order cost, so the two figures are not derived
		// from each other.
		double goodsTotal = 0;
		for (GoodsInfo goods : goodsList) {
			goodsTotal += goods.getTotalPrice();
		}
		shopTotal.setText("￥" + goodsTotal);
		// Postage comes from the order's address, or 0.0 when the order has none.
		postCost.setText("￥" + (orderInfo.getReceiverAddress() == null ? 0.0 : orderInfo.getReceiverAddress().getPostCost()));
		totalPay.setText("￥" + orderInfo.getOrderCost());
		DeliveryInfo delivery = orderInfo.getDeliveryInfo();
		// Shows "company number" only when a tracking number exists; a company without a number
		// still shows the nothing text.
		deliveryNumber.setText(delivery == null || StringUtil.isNull(delivery.getDeliveryNumber())
				? getString(R.string.nothing) : delivery.getDeliveryCompany() + " " + delivery.getDeliveryNumber());
	}

	private void showAddress(AddressInfo address) {
		// Returns without touching the views, so a missing address keeps whatever was shown
		// before, such as the order's own address when the server detail lacks one.
		if (address == null) {
			return;
		}
		receiverName.setText(address.getReceiverName());
		receiverPhone.setText(address.getReceiverPhoneNum());
		receiverAddress.setText(address.getAddress());
	}

	/** 任务43：订单详情 */
	private void loadDetail() {
		ProgressDialogUtil.showMsgDialog(R.string.loading, this);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Only the order id is sent; the answer reaches refresh under ORDERDETAIL.
		map.put("id", orderInfo.getOrderId());
		MainService.newTask(new Task(TaskType.ORDERDETAIL, map));
	}

	/** 任务44：物流跟踪，有快递单号和快递公司时才查 */
	private void loadTrace() {
		DeliveryInfo delivery = orderInfo.getDeliveryInfo();
		// Both the number and the company are required; otherwise no task is queued and the
		// delivery list stays empty.
		if (delivery == null || StringUtil.isNull(delivery.getDeliveryNumber())
				|| StringUtil.isNull(delivery.getDeliveryCompany())) {
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			// Both values are URL-encoded as UTF-8 before they go into the task parameters.
			map.put("deliveryNumber", URLEncoder.encode(delivery.getDeliveryNumber(), "UTF-8"));
			map.put("deliveryCompany", URLEncoder.encode(delivery.getDeliveryCompany(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Queued without a loading dialog, so refresh dismisses none for this task.
		MainService.newTask(new Task(TaskType.DELIVERYLIST, map));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 商品评价成功：该商品不再显示评价按钮
		if (requestCode == 7 && resultCode == RESULT_OK && data != null) {
			// The default of -1 plus the bounds check make a missing or out-of-range position do
			// nothing.
			int position = data.getIntExtra("position", -1);
			if (position >= 0 && position < goodsList.size()) {
				// Review state 1 marks the goods as reviewed; the adapter redraws from the changed
				// list.
				goodsList.get(position).setGoodsreviewState(1);
				goodsAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle("订单详情");
	}

	@Override
	protected void setOnClickListener() {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refresh(Message msg) {
		switch (msg.what) {
		case TaskType.ORDERDETAIL: {
			// Dismissed first, whatever the outcome, because loadDetail opened the dialog.
			ProgressDialogUtil.dismissDialog();
			ConnResult<OrderDetailInfo> result = (ConnResult<OrderDetailInfo>) msg.obj;
			// A null result shows a generic load error; a false result code shows the server's own
			// message.
			if (result == null) {
				Constants.commonToast(this, R.string.data_load_error);
			} else if (result.getResultCode()) {
				if (orderInfo.getSendType() != Constants.getBySelf) {
					showAddress(result.getResultObject().getAddressInfo());
				}
			} else {
				Constants.commonToast(this, result.getMessage());
			}
			break;
		}
		case TaskType.DELIVERYLIST: {
			ConnResult<List<DeliveryInfo>> result = (ConnResult<List<DeliveryInfo>>) msg.obj;
			if (result != null && result.getResultCode()) {
				// Cleared and refilled rather than replaced, so the adapter keeps seeing the same
				// list.
				deliveryList.clear();
				deliveryList.addAll(result.getResultObject());
				deliveryAdapter.notifyDataSetChanged();
			} else if (result != null) {
				Constants.commonToast(this, result.getMessage());
			}
			break;
		}
		default:
			break;
		}
	}
}
