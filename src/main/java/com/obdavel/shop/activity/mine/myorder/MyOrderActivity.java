/*
 * Lists the member's orders page by page, optionally filtered by state, and sends each row action
 * to its screen or to a confirm dialog. loadData puts the isLoadView and isLoadMore flags into the
 * task parameters, and refresh() reads them back to decide between appending and replacing and how
 * to report errors. pageNo is shared state: a pull-up raises it before loading, a failed load-more
 * lowers it again, and each reload resets it to 1. A successful delete or confirmed receipt
 * reloads the first page.
 */
package com.obdavel.shop.activity.mine.myorder;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.obdavel.shop.R;
import com.obdavel.shop.activity.pay.SelectPayTypeActivity;
import com.obdavel.shop.adapter.order.MyOrderAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.AddressInfo;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.OrderInfo;
import com.obdavel.shop.callback.ErrorClickListener;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.SerializableMap;
import com.obdavel.shop.widget.LoadView;
import com.obdavel.shop.widget.MyDialog;
import com.obdavel.shop.widget.ProgressDialogUtil;
import com.obdavel.shop.widget.xlistView.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单。extra "orderState"（可无）只列该状态的订单：1待付款、3待发货、6待收货、10待评价、8退货。
 * 任务34分页加载，50删除，53确认收货；付款、取消、退款、退货、评价、物流和详情进入各自界面，
 * 回到本界面时重新加载第一页。
 */
public class MyOrderActivity extends BaseActivity implements XListView.IXListViewListener, ErrorClickListener {

	@InjectView(id = R.id.order_listview)
	private XListView orderListView;
	@InjectView(id = R.id.loadview)
	private LoadView loadView;

	/** 0为全部订单 */
	private int orderState;
	/**
	 * The page currently loaded; onLoadMore raises it before the request, and refresh() lowers it
	 * again if that page fails.
	 */
	private int pageNo = 1;
	private List<OrderInfo> orderList;
	private MyOrderAdapter orderAdapter;
	/**
	 * Holds the open confirm dialog so its button handlers can dismiss it.
	 */
	private MyDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order);
		orderState = getIntent().getIntExtra("orderState", 0);
		orderList = new ArrayList<OrderInfo>();
		orderAdapter = new MyOrderAdapter(this, orderList);
		orderListView.setAdapter(orderAdapter);
		orderListView.setXListViewListener(this);
		orderListView.setPullRefreshEnable(true);
		loadView.setErrorClickListener(this);
		loadData(true, false);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从付款、取消、评价等界面回来，订单状态可能已变
		reload();
	}

	/**
	 * @param isLoadView 首次加载，显示整页加载
	 * @param isLoadMore 加载下一页（追加）；否则替换为第一页
	 */
	private void loadData(boolean isLoadView, boolean isLoadMore) {
		if (isLoadView) {
			loadView.startLoad();
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("memberId", WorkApplication.getInstance().getUserInfo().getId());
		if (orderState != 0) {
			map.put("orderState", orderState);
		}
		map.put("pageNo", pageNo);
		// Both flags travel in the task parameters, so refresh() can recover them for the exact
		// request being answered.
		map.put("isLoadView", isLoadView);
		map.put("isLoadMore", isLoadMore);
		MainService.newTask(new Task(TaskType.GETORDER_REQUEST, map));
	}

	private void reload() {
		pageNo = 1;
		loadData(false, false);
	}

	/**
	 * Maps the state filter to a title; any value not listed, including 0, gives the general
	 * title.
	 */
	private String getTitleText() {
		switch (orderState) {
		case Constants.pending_pay:
			return "待付款";
		case Constants.pending_delivery:
			return "待发货";
		case Constants.deliverying:
			return "待收货";
		case Constants.pending_evalue:
			return "待评价";
		case Constants.back_request:
			return "退货/售后";
		default:
			return "我的订单";
		}
	}

	/** 点击订单行：订单详情 */
	public void openOrderDetail(int position) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderInfo", orderList.get(position));
		openActivity(OrderDetailActivity.class, bundle);
	}

	/** 订单行按钮，action见MyOrderAdapter */
	public void orderAction(int action, int position) {
		if (!checkClick()) {
			return;
		}
		// position comes from the adapter, which shares orderList, so it indexes the row that was
		// tapped.
		final OrderInfo info = orderList.get(position);
		Bundle bundle = new Bundle();
		switch (action) {
		case MyOrderAdapter.ACTION_PAY:
			bundle.putInt("orderId", info.getOrderId());
			openActivity(SelectPayTypeActivity.class, bundle);
			break;
		case MyOrderAdapter.ACTION_CANCEL:
			// Cancel, payback and refund all open CancelOrderActivity, told apart only by the
			// isfrom code.
			toCancelOrder(CancelOrderActivity.CANCELORDER, info);
			break;
		case MyOrderAdapter.ACTION_PAYBACK:
			toCancelOrder(CancelOrderActivity.PAYBACK, info);
			break;
		case MyOrderAdapter.ACTION_REFUND:
			toCancelOrder(CancelOrderActivity.REFUND, info);
			break;
		case MyOrderAdapter.ACTION_LOGISTICS:
			bundle.putSerializable("deliveryInfo", info.getDeliveryInfo());
			openActivity(LookDeliveryDetailActivity.class, bundle);
			break;
		case MyOrderAdapter.ACTION_COMMENT:
			// 评价界面直接读收货地址，自提订单没有地址时给个空的
			if (info.getReceiverAddress() == null) {
				// This changes the list's own OrderInfo, so the empty address stays on that row
				// until the next load replaces it.
				info.setReceiverAddress(new AddressInfo());
			}
			bundle.putSerializable("commentorder", info);
			openActivity(CommentOrderActivity.class, bundle);
			break;
		case MyOrderAdapter.ACTION_DELETE:
			showConfirm("确定要删除该订单吗？", TaskType.ORDERDELETE, info);
			break;
		case MyOrderAdapter.ACTION_CONFIRM:
			showConfirm("确定已经收到商品了吗？", TaskType.CONFIRM_RECIVE, info);
			break;
		default:
			break;
		}
	}

	private void toCancelOrder(int isfrom, OrderInfo info) {
		Bundle bundle = new Bundle();
		bundle.putInt("isfrom", isfrom);
		bundle.putInt("orderId", info.getOrderId());
		openActivity(CancelOrderActivity.class, bundle);
	}

	/** 确认后发送任务50（删除）或53（确认收货，状态改为已完成） */
	private void showConfirm(String message, final int taskId, final OrderInfo info) {
		dialog = new MyDialog(this);
		dialog.show();
		dialog.setMessage(message);
		dialog.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("memberId", WorkApplication.getInstance().getUserInfo().getId());
				// The two tasks name the order id differently: delete sends id, while confirm
				// sends orderId together with the completed state.
				if (taskId == TaskType.ORDERDELETE) {
					map.put("id", info.getOrderId());
				} else {
					map.put("orderId", info.getOrderId());
					map.put("orderState", Constants.order_compley);
				}
				ProgressDialogUtil.showMsgDialog(MyOrderActivity.this);
				MainService.newTask(new Task(taskId, map));
			}
		});
		dialog.setCancelButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle(getTitleText());
	}

	@Override
	protected void setOnClickListener() {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refresh(Message msg) {
		switch (msg.what) {
		case TaskType.GETORDER_REQUEST: {
			// Recovers the flags that loadData stored for the request this reply belongs to.
			HashMap<String, Object> map = ((SerializableMap) msg.getData().getSerializable("param")).getMap();
			boolean isLoadMore = (Boolean) map.get("isLoadMore");
			orderListView.stopRefresh();
			orderListView.stopLoadMore();
			ConnResult<List<OrderInfo>> result = (ConnResult<List<OrderInfo>>) msg.obj;
			if (result == null || !result.getResultCode()) {
				// A failed next page lowers pageNo again so the next pull retries that page; for
				// example, if page 3 fails, pageNo goes back to 2. A failed first page shows the
				// error view only when nothing is listed yet.
				if (isLoadMore) {
					pageNo--;
				} else if (orderList.isEmpty()) {
					loadView.loadError();
				}
				if (result == null) {
					Constants.commonToast(this, R.string.data_load_error);
				} else {
					Constants.commonToast(this, result.getMessage());
				}
				break;
			}
			// A first-page reply replaces the list, and a next-page reply is appended.
			if (!isLoadMore) {
				orderList.clear();
			}
			orderList.addAll(result.getResultObject());
			orderAdapter.notifyDataSetChanged();
			loadView.loadDone();
			// Load-more stays enabled while pages remain; pageNo 2 with totalPage 2 disables it.
			orderListView.setPullLoadEnable(pageNo < result.getTotalPage());
			if (orderList.isEmpty()) {
				Constants.commonToast(this, R.string.load_no_data);
			}
			break;
		}
		case TaskType.ORDERDELETE:
		case TaskType.CONFIRM_RECIVE: {
			ProgressDialogUtil.dismissDialog();
			ConnResult<String> result = (ConnResult<String>) msg.obj;
			if (result == null) {
				Constants.commonToast(this, R.string.opp_error);
			} else if (result.getResultCode()) {
				Constants.commonToast(this, msg.what == TaskType.ORDERDELETE ? "删除成功" : "确认收货成功");
				// Reloads page 1 without the full-page view, so the order shows its new state or
				// disappears.
				reload();
			} else {
				Constants.commonToast(this, result.getMessage());
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void reload(int id) {
		pageNo = 1;
		loadData(true, false);
	}

	@Override
	public void onRefresh(int id) {
		reload();
	}

	@Override
	public void onLoadMore(int id) {
		pageNo++;
		loadData(false, true);
	}
}
