/*
 * Handles three order actions on one screen, picked by the "isfrom" extra: a cancel (CANCELORDER),
 * a refund with photos (REFUND) or a payback (PAYBACK). A confirm click checks the isclick flag.
 * cancelOrderRequest then validates the text fields, URL-encodes them and queues a task through
 * MainService. refresh later receives the reply, closes the dialog, re-enables clicks and finishes
 * on success. In refund mode, photos picked through PickPhotoUtil arrive in onActivityResult and
 * are kept in two parallel lists, paths and list. refreshLayout writes their shared index into
 * each thumbnail's tag, so a long press removes the matching entry from both lists.
 */
package com.obdavel.shop.activity.mine.myorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdavel.shop.R;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.Files;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.DebugLog;
import com.obdavel.shop.utils.DisplayUtil;
import com.obdavel.shop.utils.PickPhotoUtil;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CancelOrderActivity extends BaseActivity{

	/**
	 * Values of the "isfrom" extra; they choose the title, the fields shown and the orderState
	 * sent.
	 */
	public static final int CANCELORDER = 0x01;
	public static final int REFUND = 0x02;
	public static final int PAYBACK = 0x03;
	/**
	 * orderState codes written into the request map: ORDERSTATE goes with a cancel, REFUNDREQUEST
	 * with a refund and PAYBACKREQUEST with a payback.
	 */
	private final static int ORDERSTATE = 0x02;
	private final static int PAYBACKREQUEST = 0x04;
	private final static int REFUNDREQUEST = 0x08;

	/**
	 * Thumbnail and add-button side length in dp, turned into pixels with DisplayUtil.dip2px.
	 * MAX_PHOTOS caps the row, because refreshLayout leaves the add button out once that many
	 * thumbnails exist.
	 */
	private final static int PHOTO_SIZE = 50;
	private final static int MAX_PHOTOS = 5;
	private int orderId;
	private int isfrom;
	/**
	 * paths and list stay index-aligned: entry i of paths is the file shown by ImageView i of
	 * list.
	 */
	private List<String> paths;
	private List<Files> files;
	private PickPhotoUtil pickPhotoUtil;
	private List<ImageView> list;
	private ImageView addImageBtn;
	/**
	 * Cleared when a request starts and set again on a validation failure or in refresh, so a
	 * second tap while a task is pending only shows a toast.
	 */
	private boolean isclick = true;
	@InjectView(id=R.id.cancel_reason)
	private EditText cancelReason;
	@InjectView(id=R.id.confirm_cancel)
	private Button comfirm;
	@InjectView(id = R.id.refund_upload_file)
	private LinearLayout refund_upload_file;
	@InjectView(id=R.id.returndescrip)
	private EditText returnDescrip;
	@InjectView(id=R.id.refund_decrip)
	private LinearLayout refundDdecrip;
	private View.OnLongClickListener delClick = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			// The tag is the index refreshLayout assigned. Because it is an int, it selects the
			// remove(int index) overload, so both lists drop the same position. refreshLayout then
			// renumbers the remaining thumbnails.
			int tag = (Integer) v.getTag();
			list.remove(tag);
			paths.remove(tag);
			refreshLayout();
			return true;
		}
	};
	private View.OnClickListener addClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			pickPhotoUtil.popshow();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancel_order);
		Bundle bundle = getIntent().getExtras();
		// getInt returns 0 when the extra is missing, and 0 matches none of the three modes, so no
		// title is set and the request goes out without an orderState.
		isfrom = bundle.getInt("isfrom");
		orderId = bundle.getInt("orderId");
		files = new ArrayList<Files>();
		paths = new ArrayList<String>();
		list = new ArrayList<ImageView>();
	}
	
	@Override
	public void onClick(View v) {
		if(isclick){
		cancelOrderRequest();
		}else{
			Constants.commonToast(this, "正在努力上传，请稍候...");
		}
	}
	
	private void cancelOrderRequest() {
		isclick = false;
		String reason = cancelReason.getText().toString().trim();
		String descrip=returnDescrip.getText().toString().trim();
		if(StringUtil.isNull(reason)){
			Constants.commonToast(this, R.string.tip);
			isclick = true;
		}else if(isfrom == REFUND && StringUtil.isNull(descrip)){
			Constants.commonToast(this, R.string.tip_refund);
			isclick = true;
		}else{
			HashMap<String, Object> map = new HashMap<String, Object>();
			try {
				// If UTF-8 were rejected, the exception is only printed and the unencoded text
				// goes into the map.
				descrip = URLEncoder.encode(descrip, "UTF-8");
				reason = URLEncoder.encode(reason, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			map.put("orderId", orderId);
			map.put("reason", reason);
			if(isfrom == CANCELORDER){
				map.put("orderState", ORDERSTATE);
			}else if(isfrom == REFUND){
				map.put("orderState", REFUNDREQUEST);
				map.put("returnDescrip", descrip);
				// The files list is rebuilt from paths on each attempt, so a retry sends exactly
				// the photos currently shown.
				files.clear();
				for(int i=0;i<paths.size();i++){
					// Java joins these left to right as strings, so for i = 0, 1, 2 the names come
					// out "item10", "item11", "item12".
					Files fileitem=new Files("item"+1+i, paths.get(i));
					files.add(fileitem);
				}
				ProgressDialogUtil.showMsgDialog(R.string.uploading, this);
				MainService.newTask(new Task(TaskType.REFUNDREQUEST, map,files));
				// The refund path sends task 83 with the files and returns here. Like task 52, it
				// keeps the button held until refresh().
				return;
			}else if(isfrom == PAYBACK){
				map.put("orderState", PAYBACKREQUEST);
			}
			// Cancel and payback share the CANCELORDER task and differ only by the orderState put
			// in the map.
			ProgressDialogUtil.showMsgDialog(R.string.uploading, this);
			MainService.newTask(new Task(TaskType.CANCELORDER, map));
		}
	}
	
	@Override
	protected void initView() {
		showTopBack();
		if(isfrom == CANCELORDER){
			showTopTitle(R.string.cancel);
		}else if(isfrom == REFUND){
			showTopTitle(R.string.refundback);
			refundDdecrip.setVisibility(View.VISIBLE);
			// The picker is created only in refund mode, before refreshLayout attaches addClick,
			// which opens it, to the add button.
			initImage();
			refreshLayout();
		}else if(isfrom == PAYBACK){
			showTopTitle(R.string.refund);
		}
		
	}

	@Override
	protected void setOnClickListener() {
		comfirm.setOnClickListener(this);
	}

	@Override
	protected void refresh(Message msg) {
		// Runs for every message, so the dialog closes and clicks are re-enabled even when the
		// reply is a failure or null.
		ProgressDialogUtil.dismissDialog();
		isclick = true;
		switch (msg.what) {
		case TaskType.CANCELORDER:
		case TaskType.REFUNDREQUEST:
			Object object = msg.obj;
			if(object==null){
				Constants.commonToast(this, R.string.failtocancel);
			}else{
				// A null obj is treated as a failed request. Otherwise a true result code shows
				// success and closes the screen, and a false one shows the server's message.
				ConnResult<String> result = (ConnResult<String>) object;
				if(result.getResultCode()){
					Constants.commonToast(this, R.string.successtocancel);
					finish();
				}else{
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are only logged.
		if (resultCode != RESULT_OK) {
			DebugLog.i("take photo", "requestCode = " + requestCode);
			DebugLog.i("take photo", "resultCode = " + resultCode);
			DebugLog.i("take photo", "data = " + data);
		}else{
			switch (requestCode) {
			case 1:
			case 2:
				// Codes 1 and 2 are handed back to the picker. If it then reports an empty path,
				// an error toast shows and the layout rebuild is skipped.
				pickPhotoUtil.doPhoto(requestCode, data);
				pickPhotoUtil.closePopup();
				if(StringUtil.isNotNull(pickPhotoUtil.getPicPath())){
					//添加的控件
					ImageView addedImage = new ImageView(this);
					Bitmap bitmap = PickPhotoUtil.decodeThumb(pickPhotoUtil.getPicPath(), DisplayUtil.dip2px(this, PHOTO_SIZE));
					addedImage.setImageBitmap(bitmap);
					// The path and its view are appended together so their indexes stay aligned
					// for delClick.
					paths.add(pickPhotoUtil.getPicPath());
					list.add(addedImage);
				}else{
					Constants.commonToast(this, "图片选择出错！");
					 return;
				}
				refreshLayout();
				break;

			default:
				break;
			}
		}
	}
	
	private void refreshLayout(){
		// Each ImageView is re-added on every call, and Android does not allow adding a view that
		// already has a parent, so all children are removed first.
		refund_upload_file.removeAllViews();
		for(int i=0;i<list.size();i++){
			ImageView item = list.get(i);
			// The tag is the current position, which delClick reads back.
			item.setTag(i);
			refund_upload_file.addView(item);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, PHOTO_SIZE), DisplayUtil.dip2px(this, PHOTO_SIZE));
			lp.rightMargin = DisplayUtil.dip2px(this, 10);
			item.setLayoutParams(lp);
			item.setScaleType(ImageView.ScaleType.FIT_XY);
			item.setOnLongClickListener(delClick);
		}
		//添加一个辅助的按钮
		if(list.size() < MAX_PHOTOS){
			// Created once and reused across rebuilds.
			if(addImageBtn == null){
				addImageBtn = new ImageView(this);
				addImageBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.upload_file));
			}
			refund_upload_file.addView(addImageBtn);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, PHOTO_SIZE), DisplayUtil.dip2px(this, PHOTO_SIZE));
			addImageBtn.setLayoutParams(lp);
			addImageBtn.setOnClickListener(addClick);
		}
	}

	
	private void initImage() {
		pickPhotoUtil = new PickPhotoUtil(this, getWindow().getDecorView(), false);
		// Passes the picker the same MAX_PHOTOS limit that refreshLayout uses.
		pickPhotoUtil.setMaxNum(MAX_PHOTOS);
	}
}
