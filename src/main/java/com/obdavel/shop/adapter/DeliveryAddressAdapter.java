/*
 * Fills a list of delivery addresses, one row per AddressInfo, showing receiver name, phone,
 * address and whether it is the default. Each row's delete action asks for confirmation and then
 * queues a DELETE_ADDERSS_REQUEST task with the address id. Each row's edit action opens
 * AddNewAddressActivity with that address. The adapter only reads its list and never changes it.
 */
package com.obdavel.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.activity.mine.AddNewAddressActivity;
import com.obdavel.shop.activity.mine.DeliveryAddressActivity;
import com.obdavel.shop.app.AppManager;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.AddressInfo;
import com.obdavel.shop.widget.MyDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 地址管理界面 适配器
 * **/
public class DeliveryAddressAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, which getCount reports as zero rows; the reference passed in is kept as is.
	 */
	private List<AddressInfo> list;
    /**
     * Holds the dialog of the most recent delete tap; each tap replaces it with a new one.
     */
    private MyDialog dialog;
	
	public DeliveryAddressAdapter(Context context, List<AddressInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		// 第一次加载，convertView为null，需要加载视图，以及设置标签
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_add_address, null);
			viewHold = new ViewHold();
			viewHold.receiverName = (TextView) convertView
					.findViewById(R.id.receiver_name);
			viewHold.receiverPhonenum = (TextView) convertView
					.findViewById(R.id.receiver_phonenum);
			viewHold.receiverAddress = (TextView) convertView.findViewById(R.id.address);
			viewHold.tvDefault = (CheckBox) convertView.findViewById(R.id.set_default);
			viewHold.deleteAddress = (LinearLayout) convertView.findViewById(R.id.delete_address);
			viewHold.editAddress = (LinearLayout) convertView.findViewById(R.id.edit_address);

			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		final AddressInfo addressInfo = list.get(position);
		viewHold.receiverName.setText(addressInfo.getReceiverName());
		viewHold.receiverPhonenum.setText(addressInfo.getReceiverPhoneNum());
		viewHold.receiverAddress.setText(addressInfo.getLinkedAddress());
		// Checked only when getDefaultAddress() is exactly 1; any other value leaves the box
		// clear.
		viewHold.tvDefault.setChecked(addressInfo.getDefaultAddress() == 1);
		
		// 删除地址
		viewHold.deleteAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    deleteAddress(position);
			}
		});

		// 编辑地址
		viewHold.editAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				// The edit screen gets fromeditaddr true and the AddressInfo read from the list at
				// click time. The intent is built from the DeliveryAddressActivity instance that
				// AppManager finds, and the adapter's own context starts it.
				mBundle.putBoolean("fromeditaddr", true);
				mBundle.putSerializable("addressInfo", list.get(position));
				Intent intent = new Intent(AppManager.getAppManager().getActivityByName(DeliveryAddressActivity.class), AddNewAddressActivity.class);
				if (mBundle != null) {
					intent.putExtras(mBundle);
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ViewHold {
		TextView receiverName;
		TextView receiverPhonenum;
		TextView receiverAddress;
		CheckBox tvDefault;
		// 删除地址,编辑地址
		LinearLayout deleteAddress, editAddress;
	}
	
	
	// 删除地址
	private void deleteAddress(final int position) {
		// The id is read from the list only when the user confirms, so that index must still hold
		// the same row then; the task just queues the delete.
		dialog = new MyDialog(context);
		dialog.show();
		dialog.setMessage(context.getResources().getString(R.string.sure_delete_address));
		dialog.setPositiveButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("id", list.get(position).getId());
				MainService.newTask(new Task(TaskType.DELETE_ADDERSS_REQUEST,
						params));
			}
		});
		dialog.setCancelButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog = null;
			}
		});
	}

}
