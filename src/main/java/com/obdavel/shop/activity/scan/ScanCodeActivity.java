package com.obdavel.shop.activity.scan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.obdavel.shop.R;
import com.obdavel.shop.base.ScanActivity;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.DebugLog;
import com.obdavel.shop.utils.StringUtil;

/**
 * 扫码界面：二维码中 fykey 参数匹配时，no 参数为商品id
 * 
 * */
public class ScanCodeActivity extends ScanActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_code);
		
		parent = (FrameLayout) findViewById(R.id.scan_frame);
		scanInit();
		scanStart(R.drawable.scan_line, R.drawable.scan_frame);
	}
	
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		
		showTopTitle(R.string.scan);
		showTopBack();
	}

	@Override
	protected void setOnClickListener() {

	}
	
	@Override
	protected void refresh(Message msg) {

	}
	
	@Override
	public void decodeResult(Result result, Bitmap barcode) {
		String infoStr = result.getText();
		DebugLog.i("BaseActivity", "解码结果:" + infoStr);
				
		// An empty scan result shows an error and closes the scanner.
		if(StringUtil.isNull(infoStr))
		{
			Constants.commonToast(this, R.string.scan_error);
			finish();
		}
		else
		{
			// 从二维码中得出商品的id
			String key = getParam(infoStr, "fykey");
			// Only codes whose fykey equals this fixed value are accepted. The "no" parameter is
			// then parsed as a decimal integer goods id; a code without one is not the app's.
			if(key!=null && key.equals("i84rncn7")){
				String goodsId = getParam(infoStr, "no");
				try {
					goToGoodsDetail(Integer.valueOf(goodsId));
				} catch (NumberFormatException e) {
					Constants.commonToast(this, R.string.scan_unuse);
				}
				finish();
			}else{
				Constants.commonToast(this, R.string.scan_unuse);
				finish();
			}
		}
	}
	
	/**通过头 获取对应的内容*/
	private String getParam(String infoStr, String key){
		String param = null;
		int index = infoStr.indexOf(key + "=");
		// a name that merely ends in the key (sno= for no=) is another parameter
		while(index > 0 && Character.isLetterOrDigit(infoStr.charAt(index - 1))){
			index = infoStr.indexOf(key + "=", index + 1);
		}
		if(index!=-1){//存在
			int start = index+key.length()+1;
			int stopindex = infoStr.indexOf("&", start);
			if(stopindex!=-1){//有尾部的&号，需要截断
				param = infoStr.substring(start, stopindex);
			}else{
				param = infoStr.substring(start);
			}
		}
		return param;
	}
}
