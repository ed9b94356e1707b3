/*
 * Backs a shopping-cart list in which each row shows one CartInfo with its image, name, memo, line
 * total, quantity box and check box. A parallel checks list holds the selection for each position
 * and is rebuilt by resetCheck. getView binds rows from data and checks, and writes check changes
 * back and reports them through cartListener. Quantity changes from the minus/add buttons or from
 * typing are kept within 1..100 and queued as CART_UPDATE_AMOUNT tasks, while delete and
 * add-to-favourites queue their tasks only after a confirmation dialog.
 */
package com.obdavel.shop.adapter.cart;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.callback.CartListener;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.model.cart.CartInfo;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.ExtendedEditText;
import com.obdavel.shop.widget.MsgDialogUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;
import com.obdavel.shop.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CartAdapter extends BaseAdapter implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, TextWatcher {

	private Context context;
	private List<CartInfo> data;
	/**
	 * Selection flag per row, with the same index and length as data; getView reads it by
	 * position, so it must be rebuilt through resetCheck whenever data changes size.
	 */
	private List<Boolean> checks;

	/**
	 * Position and view of the quantity box the user last released a touch on; they stay -1 and
	 * null until then, and getView uses them to request focus again after rows are rebound.
	 */
	private int focusedPosition = -1;
	private ExtendedEditText focusedAmount;
	/**
	 * Edit mode shows the delete and favourite buttons and lets off-shelf items be checked.
	 */
	private boolean isEdit;

	private CartListener cartListener;// 主要是用于购物车统计结算商品

	public void setCartListener(CartListener cartListener) {
		this.cartListener = cartListener;
	}

	public CartAdapter(List<CartInfo> data, Context context) {
		this.data = data;
		this.context = context;
		resetCheck(false);
	}

	/**
	 * Refills checks with allCheck for every item, except off-shelf items outside edit mode, which
	 * stay false; for example, items [on, off, on] with allCheck true and not editing give [true,
	 * false, true]. It reads isEdit, so setEdit must come first for a mode switch to affect the
	 * result.
	 */
	public void resetCheck(boolean allCheck) {
		checks = new ArrayList<Boolean>(data.size());
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isDisable() && !this.isEdit) {
				// 商品下架,同时不是编辑状态 则 不选中
				checks.add(false);
			} else {
				checks.add(allCheck);
			}

		}
	}

	public List<CartInfo> getData() {
		return data;
	}

	public List<Boolean> getChecks() {
		return checks;
	}

	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * Only stores the flag; rows and checks change only when getView or resetCheck run again.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;

	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cart_item, null);
			holder = new ViewHolder();

			holder.logo = (RoundAngleImageView) convertView
					.findViewById(R.id.logo);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.memo = (TextView) convertView.findViewById(R.id.memo);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			holder.minus = (Button) convertView.findViewById(R.id.minus);
			holder.add = (Button) convertView.findViewById(R.id.add);
			holder.delete = (Button) convertView.findViewById(R.id.delete);
			holder.myfavorites = (Button) convertView
					.findViewById(R.id.myfavorites);
			holder.amount = (ExtendedEditText) convertView
					.findViewById(R.id.amount);
			holder.goods_down = (TextView) convertView
					.findViewById(R.id.goods_down);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_loading_img_160x160)
				.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
				.showImageOnFail(R.drawable.default_loading_img_160x160)
				.build();

		ImageLoader.getInstance().displayImage(
				data.get(position).getGoodsLogoUrl(), holder.logo, options);

		// The price line below shows amount times unit price, e.g. 3 at 12.5 shows ￥37.50.
		holder.name.setText(data.get(position).getGoodsName());
		holder.memo.setText(data.get(position).getMemo());

		// 显示的总价
		holder.price.setText(String.format("￥%.2f",
				data.get(position).getAmount()
						* data.get(position).getGoodPrice()));

		// 清除这个editText之前所主动添加的监听器
		holder.amount.clearTextChangedListeners();
		// Listeners were cleared just before, so this setText does not fire a watcher bound to the
		// row this recycled view showed earlier; the watcher for this position is added later by
		// addWatcher.
		holder.amount.setText(data.get(position).getAmount() + "");

		if (isEdit) {
			holder.delete.setVisibility(View.VISIBLE);
			holder.myfavorites.setVisibility(View.VISIBLE);
		} else {
			holder.delete.setVisibility(View.INVISIBLE);
			holder.myfavorites.setVisibility(View.GONE);
		}

		// 商品上下架控制,此处的控制主要是激活CheckBox的点击
		if (data.get(position).isDisable()) {
			// In edit mode an off-shelf row gets a working check box, so it can be selected like
			// the others.
			if (isEdit) {
				holder.check.setBackgroundResource(R.drawable.cart_check);
				holder.check.setClickable(true);
				holder.check.setTag(position);
				// The listener is detached while the stored state is applied, so setChecked on a
				// recycled view does not reach onCheckedChanged and overwrite checks or fire
				// itemCheck.
				holder.check.setOnCheckedChangeListener(null);
				holder.check.setChecked(checks.get(position));
				holder.check.setOnCheckedChangeListener(this);
			} else {
				// 商品下架,同时不是编辑状态 则 不选中
				holder.check.setClickable(false);
				// Outside edit mode the check box cannot be clicked and is drawn without its check
				// background.
				holder.check.setBackgroundColor(0);
			}
			holder.goods_down.setVisibility(View.VISIBLE);
			// Off-shelf rows hide the quantity controls, so their amount cannot be changed.
			holder.minus.setVisibility(View.GONE);
			holder.add.setVisibility(View.GONE);
			holder.amount.setVisibility(View.GONE);
		} else {
			holder.check.setBackgroundResource(R.drawable.cart_check);
			holder.check.setClickable(true);
			holder.check.setTag(position);
			holder.check.setOnCheckedChangeListener(null);
			holder.check.setChecked(checks.get(position));
			holder.check.setOnCheckedChangeListener(this);
			holder.goods_down.setVisibility(View.GONE);
			holder.minus.setVisibility(View.VISIBLE);
			holder.add.setVisibility(View.VISIBLE);
			holder.amount.setVisibility(View.VISIBLE);
			if (focusedAmount != null) {
				focusedAmount.requestFocus();
			}
		}
		// Added after setText so the new watcher only sees later edits.
		addWatcher(holder.amount, position);
		holder.logo.setTag(position);
		holder.logo.setOnClickListener(this);

		holder.minus.setTag(position);
		holder.minus.setOnClickListener(this);

		holder.add.setTag(position);
		holder.add.setOnClickListener(this);

		holder.delete.setTag(position);
		holder.delete.setOnClickListener(this);

		holder.myfavorites.setTag(position);
		holder.myfavorites.setOnClickListener(this);
		holder.amount.setTag(position);
		// Returning false lets the EditText still handle the touch itself; only the release is
		// recorded.
		holder.amount.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;
				case MotionEvent.ACTION_UP:
					// The tag set above holds this row's position.
					focusedPosition = Integer.parseInt(v.getTag().toString());
					focusedAmount = (ExtendedEditText) v;

					break;

				default:
					break;
				}
				return false;
			}
		});

		// Gives focus back to the box touched last once a refresh rebinds its row.
		if (focusedPosition != -1 && focusedPosition == position) {
			// 假如当前获得焦点的View的位置与构造出来的View的位置一致,则让其获取焦点
			holder.amount.requestFocus();
		}
		if (focusedAmount != null) {
			focusedAmount.requestFocus();
		}
		return convertView;
	}

	/**
	 * Empty, non-numeric or out-of-range text shows a toast and calls notifyDataSetChanged, which
	 * rebinds the row and puts the stored amount back in the box; a value from 1 to 100 goes to
	 * updateAmount marked as typed.
	 */
	private void addWatcher(EditText editText, final int position) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				final String afterStr = s.toString();
				if (StringUtil.isNull(afterStr)) {
					// 输入框中不能为null
					Constants.commonToast(context, R.string.input_cannot_null);
					notifyDataSetChanged();
				} else {
					int amount;
					try {
						// Integer.valueOf throws NumberFormatException for text like "12a" or
						// numbers beyond int range, handled by the catch below.
						amount = Integer.valueOf(afterStr);
						// This is the same range the minus and add buttons keep, so 0 and 101 are
						// both refused.
						if (amount <= 0 || amount > 100) {
							Constants.commonToast(context,
									R.string.cart_input_area);
							notifyDataSetChanged();
						} else {
							updateAmount(position, amount, true);
						}
					} catch (Exception e) {
						Constants.commonToast(context,
								R.string.input_unavailable);
						notifyDataSetChanged();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every view routed here carries its row position as an Integer tag set in getView.
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.logo:
			((BaseActivity) context).goToGoodsDetail(data.get(position)
					.getGoodId());
			break;

		case R.id.minus: {
			// Minus stops at 1 and add stops at 100, matching the typed-input range.
			if (data.get(position).getAmount() == 1) {
				Constants.commonToast(context, R.string.cannot_minus_more);
				return;
			}
			updateAmount(position, data.get(position).getAmount() - 1, false);
		}
			break;

		case R.id.add: {
			if (data.get(position).getAmount() == 100) {
				Constants.commonToast(context, R.string.cannot_add_more);
				return;
			}
			updateAmount(position, data.get(position).getAmount() + 1, false);
		}
			break;

		case R.id.myfavorites:
			addFavorite(position);
			break;

		case R.id.delete:
			delete(position);
			break;
		}
	}

	/**
	 * Shows a progress dialog and queues the task without changing the row's amount in data. The
	 * map carries the row position, the cart id, the requested amount and whether the value was
	 * typed.
	 */
	private void updateAmount(int position, int amount, boolean isEditText) {
		ProgressDialogUtil.showMsgDialog(context);
		HashMap<String, Object> map = new HashMap<>();
		map.put("position", position);
		map.put("isEditText", isEditText);
		map.put("id", data.get(position).getId());
		map.put("amount", amount);

		MainService.newTask(new Task(TaskType.CART_UPDATE_AMOUNT, map));
	}

	/**
	 * 删除自己购物车中本操作的 CartInfo
	 * 
	 * @param position
	 */
	private void delete(final int position) {
		// Nothing is sent until the dialog is confirmed; the request then also carries the current
		// user's id from WorkApplication.
		MsgDialogUtil.showMsgDialog(R.string.sure_delete_this_cart, context,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MsgDialogUtil.dismissDialog();
						ProgressDialogUtil.showMsgDialog(context);
						HashMap<String, Object> map = new HashMap<>();
						map.put("id", data.get(position).getId());
						map.put("memberId", WorkApplication.getInstance()
								.getUserInfo().getId());
						MainService.newTask(new Task(TaskType.DELETE_CART, map));
					}
				});
	}

	/**
	 * 添加收藏
	 * 
	 * @param position
	 */
	private void addFavorite(final int position) {
		// Like delete, this queues its task only after confirmation, but it sends the goods id
		// rather than the cart id.
		MsgDialogUtil.showMsgDialog(R.string.sure_addfav, context,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MsgDialogUtil.dismissDialog();
						ProgressDialogUtil.showMsgDialog(context);
						HashMap<String, Object> map = new HashMap<>();
						map.put("goodsId", data.get(position).getGoodId());
						map.put("memberId", WorkApplication.getInstance()
								.getUserInfo().getId());
						MainService.newTask(new Task(TaskType.ADD_FAV, map));
					}
				});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stores the new state at the tagged position, then notifies cartListener if one is set.
		int position = (Integer) buttonView.getTag();
		checks.set(position, isChecked);
		if (cartListener != null) {
			cartListener.itemCheck();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
