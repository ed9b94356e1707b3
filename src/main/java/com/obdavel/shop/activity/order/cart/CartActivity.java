/*
 * Shows the member's cart and keeps a select-all box and a running total in step with the per-row
 * checks. Cart tasks go out through MainService, and their replies come back in refresh by task
 * type: listing rebuilds the adapter, an amount change patches one row, deletion reloads the list,
 * and ADD_FAV only toasts. One bottom button either settles the checked rows into an order or, in
 * edit mode, deletes them after confirmation. The adapter's check list and data list run in
 * parallel, sharing indexes.
 */
package com.obdavel.shop.activity.order.cart;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.activity.order.goodsorder.BuildOrderActivity;
import com.obdavel.shop.adapter.cart.CartAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.callback.CartListener;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.constants.NetConstants;
import com.obdavel.shop.model.cart.CartInfo;
import com.obdavel.shop.utils.SerializableMap;
import com.obdavel.shop.widget.MsgDialogUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 购物车
 *
 */
public class CartActivity extends BaseActivity implements CartListener, CompoundButton.OnCheckedChangeListener {

	@InjectView(id = R.id.null_layout)
	private LinearLayout null_layout;
	@InjectView(id = R.id.not_null_layout)
	private LinearLayout not_null_layout;
	
	@InjectView(id = R.id.btn_edit)
	private Button btn_edit;
	
	@InjectView(id = R.id.list)
	private ListView list;
	
	@InjectView(id = R.id.all_check)
	private CheckBox all_check;
	@InjectView(id = R.id.to_settle)
	private Button to_settle;
	@InjectView(id = R.id.total_price)
	private TextView total_price;
	
	@InjectView(id = R.id.to_shop)
	private Button to_shop;
	
	/**
	 * Built anew on each successful CART_LIST reply, so it holds no rows until the first load
	 * succeeds.
	 */
	private CartAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_shop:// 去逛逛
			finish();
			break;
		case R.id.to_settle:// 去结算
			toSettle();
			break;
		case R.id.btn_edit:// 编辑
			setEditState(!adapter.isEdit());
			break;
		}
	}

	/**
	 * 去结算
	 */
	private void toSettle() {
		// Joins the ids of checked rows with commas: checks [true, false, true] over ids 5, 7, 9
		// give "5,9," and the trailing comma is cut to "5,9".
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<adapter.getChecks().size(); i++) {
			if(adapter.getChecks().get(i)) {
				sb.append(adapter.getData().get(i).getId()+",");
			}
		}
		if(sb.length() == 0) {
			Constants.commonToast(this, R.string.check_none);
			return;
		}
		final String ids = sb.substring(0, sb.length()-1);
		// In edit mode this button reads "delete", so the same ids feed a confirmed DELETE_CART
		// instead of order building.
		if(adapter.isEdit()) {
			MsgDialogUtil.showMsgDialog(R.string.sure_delete_these_cart, this, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MsgDialogUtil.dismissDialog();
					ProgressDialogUtil.showMsgDialog(CartActivity.this);
					HashMap<String, Object> param = new HashMap<String, Object>();
					param.put("id",ids);
					param.put("memberId", WorkApplication.getInstance().getUserInfo().getId());
					MainService.newTask(new Task(TaskType.DELETE_CART, param));
				}
			});
		}else {
			Bundle b = new Bundle();
			b.putString("ids", ids);
			this.openActivity(BuildOrderActivity.class, b);
		}
	}

	/**
	 * 加载数据
	 */
	private void load() {
		ProgressDialogUtil.showMsgDialog(this);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("memberId", WorkApplication.getInstance().getUserInfo().getId());
		MainService.newTask(new Task(TaskType.CART_LIST, param));
	}
	
	/**
	 * 编辑状态
	 * @param isEdit
	 */
	private void setEditState(boolean isEdit){
		adapter.setEdit(isEdit);
		// Leaving edit mode unchecks disabled rows, so they can be picked only while deleting and
		// never carry into settlement or the total.
		if(!isEdit) {
			for(int i=0; i<adapter.getData().size(); i++) {
				if(adapter.getData().get(i).isDisable())
					adapter.getChecks().set(i, false);
			}
		}
		adapter.notifyDataSetChanged();
		if(isEdit) {
			btn_edit.setText(R.string.done);
			to_settle.setText(R.string.delete);
		}else {
			btn_edit.setText(R.string.edit);
			to_settle.setText(R.string.to_settle);
		}
		// Recomputes select-all and the total, since the set of valid checks may have just
		// changed.
		itemCheck();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Called only when the user toggles select-all, because itemCheck detaches this listener
		// while it syncs the box. Every row check is overwritten with the box's state.
		adapter.resetCheck(isChecked);
		adapter.notifyDataSetChanged();
		float price = 0f;
		for(int i=0; i<adapter.getChecks().size(); i++) {
			if(adapter.getChecks().get(i)) {
				float goodPrice = adapter.getData().get(i).getGoodPrice();
				// Adds amount times unit price for each checked row: 2 × 3.5 plus 1 × 10 shows
				// "17.00".
				price += (adapter.getData().get(i).getAmount()*goodPrice);
			}
		}
		total_price.setText(String.format("%.2f", price));
	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle(R.string.cart);
		// The cart list is fetched as soon as the view is set up.
		load();
	}

	@Override
	protected void setOnClickListener() {
		to_shop.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		to_settle.setOnClickListener(this);
		all_check.setOnCheckedChangeListener(this);
	}

	@Override
	protected void refresh(Message msg) {
		Bundle b = msg.getData();
		@SuppressWarnings("unchecked")
		HashMap<String, Object> param = ((SerializableMap)b.getSerializable("param")).getMap();
		switch (msg.what) {
		case TaskType.CART_LIST:// 加载购物车列表
			ProgressDialogUtil.dismissDialog();
			if(msg.obj == null) {
				if(Constants.NetworkStatus) {
					Constants.commonToast(this, R.string.opp_error);
				}else {
					Constants.commonToast(this, R.string.network_error);
				}
			}else {
				@SuppressWarnings("unchecked")
				ConnResult<List<CartInfo>> rs = (ConnResult<List<CartInfo>>)msg.obj;
				if (rs.getResultCode()) {
					List<CartInfo> results = rs.getResultObject();
					adapter = new CartAdapter(results, this);
					adapter.setCartListener(this);
					list.setAdapter(adapter);
					null_layout.setVisibility(View.GONE);
					not_null_layout.setVisibility(View.VISIBLE);
					btn_edit.setVisibility(View.VISIBLE);
					// Resets to non-edit mode on the fresh adapter. If the box was checked,
					// unchecking it below fires onCheckedChanged and clears every row.
					setEditState(false);
					all_check.setChecked(false);
					total_price.setText(this.getString(R.string.zero));
				} else {
					// A NO_DATA message means an empty cart, so the empty layout replaces the list
					// and the edit button is hidden.
					if(rs.getMessage().equals(NetConstants.NO_DATA)) {
						null_layout.setVisibility(View.VISIBLE);
						not_null_layout.setVisibility(View.GONE);
						btn_edit.setVisibility(View.GONE);
					}else {
						Constants.commonToast(this, rs.getMessage());
					}
				}
			}
			break;
		case TaskType.CART_UPDATE_AMOUNT:// 修改购物车商品数量
			ProgressDialogUtil.dismissDialog();
			boolean isEditText = (Boolean) param.get("isEditText");
			int position = (Integer) param.get("position");
			if(msg.obj == null) {
				if(Constants.NetworkStatus) {
					Constants.commonToast(this, R.string.opp_error);
				}else {
					Constants.commonToast(this, R.string.network_error);
				}
				// When the amount was typed in, redrawing from the unchanged data replaces the
				// typed text after a failed update.
				if(isEditText) adapter.notifyDataSetChanged();
			}else {
				@SuppressWarnings("unchecked")
				ConnResult<String> rs = (ConnResult<String>)msg.obj;
				if (rs.getResultCode()) {
					// The stored amount changes only after the server accepts it, using the
					// position sent with the request.
					CartInfo cartInfo = adapter.getData().get(position);
					int count = (Integer)param.get("amount");
					cartInfo.setAmount(count);
					adapter.getData().set(position, cartInfo);
					adapter.notifyDataSetChanged();
					itemCheck();
				} else {
					Constants.commonToast(this, rs.getMessage());
					if(isEditText) adapter.notifyDataSetChanged();
				}
			}
			break;
		case TaskType.DELETE_CART:// 删除购物车商品
			ProgressDialogUtil.dismissDialog();
			if(msg.obj == null) {
				if(Constants.NetworkStatus) {
					Constants.commonToast(this, R.string.opp_error);
				}else {
					Constants.commonToast(this, R.string.network_error);
				}
			}else {
				@SuppressWarnings("unchecked")
				ConnResult<String> rs = (ConnResult<String>)msg.obj;
				if(rs.getResultCode()) {
					Constants.commonToast(this, R.string.delete_ok);
					// Reloads rather than removing rows locally, which also rebuilds the adapter
					// and resets checks and the total.
					load();
				}else {
					Constants.commonToast(this, rs.getMessage());
				}
			}
			break;
		case TaskType.ADD_FAV:// 从购物车移动到收藏夹
			ProgressDialogUtil.dismissDialog();
			if(msg.obj == null) {
				if(Constants.NetworkStatus) {
					Constants.commonToast(this, R.string.opp_error);
				}else {
					Constants.commonToast(this, R.string.network_error);
				}
			}else {
				@SuppressWarnings("unchecked")
				ConnResult<String> rs = (ConnResult<String>)msg.obj;
				if(rs.getResultCode()) {
					Constants.commonToast(this, R.string.goods_fav_ok);
				}else {
					Constants.commonToast(this, rs.getMessage());
				}
			}
			break;
		}
	}

	@Override
	public void itemCheck() {
		boolean isAll = true;
		float price = 0;
		for(int i=0; i<adapter.getChecks().size(); i++) {
			if(!adapter.getChecks().get(i)) {
				if(!adapter.getData().get(i).isDisable()) isAll = false;
				else {
					if(adapter.isEdit()) isAll = false;
				}
			}else {
				float goodPrice = adapter.getData().get(i).getGoodPrice();
				price += (adapter.getData().get(i).getAmount()*goodPrice);
			}
		}
		// Detaching the listener keeps this sync from reaching onCheckedChanged, which would
		// overwrite every row's check.
		all_check.setOnCheckedChangeListener(null);
		all_check.setChecked(isAll);
		all_check.setOnCheckedChangeListener(this);
		// Only checked rows contribute to the total, formatted to two decimals.
		total_price.setText(String.format("%.2f", price));
	}
	
}
