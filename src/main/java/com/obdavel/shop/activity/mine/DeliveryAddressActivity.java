/*
 * Shows the signed-in member's delivery addresses in a list and lets the user add new ones or,
 * when opened while building an order, pick one. Each onResume, error-view retry and successful
 * delete calls loadData, which queues an address-list task through MainService. The reply comes
 * back through refresh, which refills the list that the adapter shares. Delete replies are also
 * handled in refresh and trigger another load. In order-building mode, tapping a row ends the
 * activity and returns the chosen address to the caller.
 */
package com.obdavel.shop.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.obdavel.shop.R;
import com.obdavel.shop.adapter.DeliveryAddressAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.AddressInfo;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.callback.ErrorClickListener;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.widget.LoadView;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: com.obdavel.shop.activity.mine.DeliveryAddressActivity.java
 * @Title: 收货地址管理
 */
public class DeliveryAddressActivity extends BaseActivity implements
		ErrorClickListener, AdapterView.OnItemClickListener {
	/**
	 * Shares the list instance below, so refresh changes that list in place rather than replacing
	 * it, and the adapter keeps seeing the current contents.
	 */
	private DeliveryAddressAdapter addressAdapter;
	private List<AddressInfo> list;
	@InjectView(id = R.id.address_list)
	private ListView listView;
	@InjectView(id = R.id.loadview)
	private LoadView loadView;

	@InjectView(id = R.id.add_address)
	private Button addAddress;

	@InjectView(id = R.id.default_address)
	private Button defaultAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_address);
		// When the extra is absent the screen only browses addresses, and row taps do nothing.
		isBuildOrder = getIntent().getBooleanExtra("isBuildOrder", false);
		list = new ArrayList<AddressInfo>();
		addressAdapter = new DeliveryAddressAdapter(DeliveryAddressActivity.this, list);
		listView.setAdapter(addressAdapter);
		loadView.setErrorClickListener(this);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the header icon and the bottom button open the same add-address screen; the new
		// address appears when onResume reloads on return.
		case R.id.head_add_address:
		case R.id.add_address:
			openActivity(AddNewAddressActivity.class);
			break;
		}
	}

	@InjectView(id = R.id.head_add_address)
	private ImageButton headAddAddress;

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle(R.string.delivery_address);
		headAddAddress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setOnClickListener() {
		headAddAddress.setOnClickListener(this);
		addAddress.setOnClickListener(this);
		defaultAddress.setOnClickListener(this);
	}

	public static final int defalut_address = 1;
	public static final int notdefalut_address = 0;

	/**
	 * Shows the progress dialog and the load view's loading state, then sends the member id;
	 * refresh clears both when the reply arrives.
	 */
	private void loadData() {
		ProgressDialogUtil.showMsgDialog(DeliveryAddressActivity.this);
		loadView.startLoad();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("memberId", WorkApplication.getInstance().getUserInfo()
				.getId());
		MainService.newTask(new Task(TaskType.ADDRESS_LIST, params));
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	@Override
	protected void refresh(Message msg) {
		// Dismissed before the switch so that every reply type takes the dialog down.
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
		case TaskType.ADDRESS_LIST:
			Object object = msg.obj;
			// A null result counts as a failed request and shows the load view's error state,
			// whose click calls reload.
			if (object == null) {
				loadView.loadError();
			} else {
				@SuppressWarnings("unchecked")
				ConnResult<List<AddressInfo>> result = (ConnResult<List<AddressInfo>>) object;
				if (result.getResultCode()) {
					List<AddressInfo> results = result.getResultObject();
					// Clearing and refilling keeps the adapter's list instance; a reply with zero
					// addresses empties the list and shows a no-data toast, while the load view
					// still reports done.
					list.clear();
					list.addAll(results);
					addressAdapter.notifyDataSetChanged();
					loadView.loadDone();
					if (list.size() == 0) {
						Constants.commonToast(this, R.string.load_no_data);
					}
				} else {
					loadView.loadError();
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;
		case TaskType.DELETE_ADDERSS_REQUEST:
			Object delobject = msg.obj;
			if (delobject == null) {
				Constants.commonToast(this, R.string.failtodel);
			} else {
				@SuppressWarnings("unchecked")
				ConnResult<String> result = (ConnResult<String>) delobject;
				if (result.getResultCode()) {
					Constants.commonToast(this, R.string.successtodel);
					// After a successful delete the whole list is fetched again instead of
					// removing the row locally.
					loadData();
				} else {
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;
		}
	}

	@Override
	public void reload(int type) {
		loadData();
	}

	boolean isBuildOrder;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returns the AddressInfo at the tapped position as the select extra with RESULT_OK;
		// position indexes the same list the adapter displays.
		if (isBuildOrder) {
			Intent intent = new Intent();
			intent.putExtra("select", list.get(position));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
