/*
 * Shows the tracking history of one shipment. onCreate takes the DeliveryInfo extra "deliveryInfo"
 * and shows its number. When both the number and the company are present, it queues a LOOKDELIVERY
 * task through MainService, and refresh fills the list from the reply. The screen has no clickable
 * controls, so onClick and setOnClickListener do nothing.
 */
package com.obdavel.shop.activity.mine.myorder;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.adapter.DeliveryListAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.DeliveryInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LookDeliveryDetailActivity extends BaseActivity{

	@InjectView(id=R.id.delivery_number)
	private TextView deliveryNumber;
	@InjectView(id=R.id.delivery_listview)
	private ListView deliveryListview;
	/**
	 * Backing list for the adapter, filled only from a successful reply.
	 */
	private List<DeliveryInfo> delivery;
	private DeliveryListAdapter deliveryAdapter;
	private DeliveryInfo deliveryInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_deliveryinfo);
		deliveryInfo = (DeliveryInfo) getIntent().getExtras().getSerializable("deliveryInfo");
		
		deliveryNumber.setText(StringUtil.isNull(deliveryInfo.getDeliveryNumber()) ? getString(R.string.nothing) : deliveryInfo.getDeliveryNumber());
		delivery = new ArrayList<DeliveryInfo>();
		loadDelivery();
	}
	/**
	 * 数据加载
	 */
	private void loadDelivery() {
		String deliveryNumber = deliveryInfo.getDeliveryNumber();
		String deliveryCompany = deliveryInfo.getDeliveryCompany();
		// Unless both the number and the company are present, no request is sent and no dialog is
		// shown, so the list stays empty.
		if(!StringUtil.isNull(deliveryNumber) && !StringUtil.isNull(deliveryCompany)){
			ProgressDialogUtil.showMsgDialog(this);
			HashMap<String, Object> map = new HashMap<String,Object>();
			try {
				// Encoding happens after the empty check; if it fails, the exception is printed
				// and the raw values are sent.
				deliveryNumber = URLEncoder.encode(deliveryNumber, "UTF-8");
				deliveryCompany = URLEncoder.encode(deliveryCompany, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			map.put("deliveryNumber", deliveryNumber);
			map.put("deliveryCompany", deliveryCompany);
			MainService.newTask(new Task(TaskType.LOOKDELIVERY, map));
		}
	}
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle(R.string.delivery_detail);
	}

	@Override
	protected void setOnClickListener() {
		
	}

	@Override
	protected void refresh(Message msg) {
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
		case TaskType.LOOKDELIVERY:
			Object object = msg.obj;
			if(object==null){
				Constants.commonToast(this, R.string.data_load_error);
			}else{
				@SuppressWarnings("unchecked")
				ConnResult<List<DeliveryInfo>> result = (ConnResult<List<DeliveryInfo>>)object;
				if(result.getResultCode()){
					// The list is cleared before adding, so a reply replaces the entries rather
					// than appending to them, and a new adapter is attached each time.
					delivery.clear();
					delivery.addAll(result.getResultObject());
					deliveryAdapter = new DeliveryListAdapter(this,delivery);
					deliveryListview.setAdapter(deliveryAdapter);
				}else{
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;

		default:
			break;
		}
	}

}
