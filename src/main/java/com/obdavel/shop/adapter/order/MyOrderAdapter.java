/*
 * Renders orders one row each: number, state text, a custom-order marker, one nested view per
 * goods item, an item count with total, and up to two action buttons. The order state chooses an
 * action code for each button. setButton hides a button for code 0, and otherwise wires it to
 * MyOrderActivity.orderAction with the code and row position. Tapping the row calls
 * openOrderDetail. getStateText is static and is also used by the order detail screen.
 */
package com.obdavel.shop.adapter.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.mine.myorder.MyOrderActivity;
import com.obdavel.shop.bean.GoodsInfo;
import com.obdavel.shop.bean.OrderInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.RoundAngleImageView;

import java.util.List;

/**
 * 我的订单列表：每行一个订单（商品、合计、按订单状态显示的操作按钮）。
 * 行和按钮的点击交给MyOrderActivity处理。
 */
public class MyOrderAdapter extends BaseAdapter {

	/** 按钮对应的操作 */
	public static final int ACTION_CANCEL = 1, ACTION_PAY = 2, ACTION_DELETE = 3, ACTION_PAYBACK = 4,
			ACTION_LOGISTICS = 5, ACTION_CONFIRM = 6, ACTION_REFUND = 7, ACTION_COMMENT = 8;

	/**
	 * Used both as the inflation context and as the target of every click, so this adapter works
	 * only inside MyOrderActivity.
	 */
	private MyOrderActivity activity;
	private List<OrderInfo> list;
	/**
	 * Built once and shared by all goods images; the same default image is used for loading, an
	 * empty address and a failure.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_loading_img_160x160)
			.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
			.showImageOnFail(R.drawable.default_loading_img_160x160)
			.build();

	public MyOrderAdapter(MyOrderActivity activity, List<OrderInfo> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_myorder, null);
			viewHold = new ViewHold();
			viewHold.orderNum = (TextView) convertView.findViewById(R.id.order_num);
			viewHold.orderState = (TextView) convertView.findViewById(R.id.order_state);
			viewHold.custom = (TextView) convertView.findViewById(R.id.iscuston_identufy);
			viewHold.orderItem = (LinearLayout) convertView.findViewById(R.id.order_item);
			viewHold.moneyTotal = (TextView) convertView.findViewById(R.id.money_total);
			viewHold.btn1 = (Button) convertView.findViewById(R.id.uni_btn1);
			viewHold.btn2 = (Button) convertView.findViewById(R.id.uni_btn2);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		OrderInfo info = list.get(position);
		viewHold.orderNum.setText("订单号：" + info.getOrderNumber());
		viewHold.orderState.setText(getStateText(info));
		viewHold.custom.setVisibility(info.getOrderType() == Constants.goods_custom ? View.VISIBLE : View.GONE);

		// 商品行每次重建，避免复用的行留下上一个订单的商品
		viewHold.orderItem.removeAllViews();
		// The count adds each item's amount: 2 of one item and 1 of another give "共3件商品". The
		// money total is the order cost, not a sum computed here.
		int amount = 0;
		if (info.getGoodsList() != null) {
			for (GoodsInfo goods : info.getGoodsList()) {
				viewHold.orderItem.addView(goodsView(goods, viewHold.orderItem));
				amount += goods.getGoodsAmout();
			}
		}
		viewHold.moneyTotal.setText("共" + amount + "件商品  合计：￥" + info.getOrderCost());

		// 按订单状态显示按钮
		int action1 = 0, action2 = 0;
		switch (info.getOrderState()) {
		case Constants.pending_pay:
			action1 = ACTION_CANCEL;
			action2 = ACTION_PAY;
			break;
		case Constants.pending_delivery:
			// Awaiting shipment offers only the refund request, on the right button.
			action2 = ACTION_PAYBACK;
			break;
		case Constants.deliverying:
			// Logistics appears only when delivery info exists; confirm-receipt always does.
			if (info.getDeliveryInfo() != null) {
				action1 = ACTION_LOGISTICS;
			}
			action2 = ACTION_CONFIRM;
			break;
		case Constants.order_compley:
			action1 = ACTION_REFUND;
			// Completed orders show after-sale on the left. On the right, comment shows while the
			// review state is 0, and delete shows once it is anything else.
			action2 = info.getReviewState() == 0 ? ACTION_COMMENT : ACTION_DELETE;
			break;
		// Cancelled, refunded and returned orders offer only delete. Refund in progress, return
		// requested and unknown states fall to default and hide both buttons.
		case Constants.order_cancel:
		case Constants.success_payback:
		case Constants.back_success:
			action2 = ACTION_DELETE;
			break;
		default:
			break;
		}
		setButton(viewHold.btn1, action1, position);
		setButton(viewHold.btn2, action2, position);

		// The listener is replaced on every bind with the current position, because row views are
		// recycled across orders.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openOrderDetail(position);
			}
		});
		return convertView;
	}

	/** 订单中的一个商品行 */
	private View goodsView(GoodsInfo goods, ViewGroup parent) {
		// Inflated against the parent without attaching, so the row gets LinearLayout params; the
		// caller adds it.
		View view = LayoutInflater.from(activity).inflate(R.layout.list_item_orderitem, parent, false);
		ImageLoader.getInstance().displayImage(goods.getImgUrl(),
				(RoundAngleImageView) view.findViewById(R.id.goods_image), options);
		((TextView) view.findViewById(R.id.goods_name)).setText(goods.getGoodsName());
		((TextView) view.findViewById(R.id.specification)).setText(StringUtil.isNotNull(goods.getSpecification())
				? goods.getSpecification() : activity.getString(R.string.nothing));
		((TextView) view.findViewById(R.id.goods_price)).setText("￥" + goods.getUnitPrice());
		((TextView) view.findViewById(R.id.goods_nums)).setText("×" + goods.getGoodsAmout());
		return view;
	}

	/** action为0时隐藏按钮 */
	private void setButton(Button button, final int action, final int position) {
		// Code 0 hides the button and leaves any old listener in place; a hidden button cannot be
		// tapped.
		if (action == 0) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setVisibility(View.VISIBLE);
		button.setText(getActionText(action));
		// The action and position are captured per bind, so a recycled button acts on its current
		// order.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.orderAction(action, position);
			}
		});
	}

	private static String getActionText(int action) {
		switch (action) {
		case ACTION_CANCEL:
			return "取消订单";
		case ACTION_PAY:
			return "去付款";
		case ACTION_DELETE:
			return "删除订单";
		case ACTION_PAYBACK:
			return "申请退款";
		case ACTION_LOGISTICS:
			return "查看物流";
		case ACTION_CONFIRM:
			return "确认收货";
		case ACTION_REFUND:
			return "申请售后";
		case ACTION_COMMENT:
			return "评价订单";
		default:
			// An unknown code gives an empty label.
			return "";
		}
	}

	/** 订单状态的文字，订单详情也用 */
	public static String getStateText(OrderInfo info) {
		switch (info.getOrderState()) {
		case Constants.pending_pay:
			return "待付款";
		case Constants.order_cancel:
			return "已取消";
		case Constants.pending_delivery:
			return "待发货";
		case Constants.order_payback:
			return "退款中";
		case Constants.success_payback:
			return "退款成功";
		case Constants.deliverying:
			return "待收货";
		case Constants.order_compley:
			// A completed order reads as awaiting review while the review state is 0, and as
			// completed otherwise.
			return info.getReviewState() == 0 ? "待评价" : "已完成";
		case Constants.back_request:
			return "退货中";
		case Constants.back_success:
			return "退货成功";
		default:
			// Unknown states give an empty string, which shows as a blank state label.
			return "";
		}
	}

	/**
	 * Holds one order row's views, found once and stored as the row's tag.
	 */
	class ViewHold {
		TextView orderNum;
		TextView orderState;
		TextView custom;
		LinearLayout orderItem;
		TextView moneyTotal;
		Button btn1;
		Button btn2;
	}
}
