/*
 * Collects a sign-up form and submits it as an FY_INHERIT_SIGN_UP task, either to join a specific
 * teacher or to join a training project. onCreate picks the mode from the TEACHER_ID extra, loads
 * the province, city and county tree from the areas.json asset into provinceList, and sets up the
 * spinners. Choosing a province refills the city spinner, and choosing a city refills the county
 * spinner, so the chosen ids cascade down into intProvince, intCity and intCounty. commit checks
 * its inputs before inheritTrainRequest builds the parameters, and refresh finishes the activity
 * when the server reports success.
 */
package com.obdavel.shop.activity.culture.inherit.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.main.LoginActivity;
import com.obdavel.shop.adapter.AreaSipnnerAdapter;
import com.obdavel.shop.adapter.CitySpinnerAdapter;
import com.obdavel.shop.adapter.CountySpinnerAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.CityInfo;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.CountyInfo;
import com.obdavel.shop.bean.InheritorInfo;
import com.obdavel.shop.bean.ProvinceInfo;
import com.obdavel.shop.bean.UserInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.network.JsonParseUtilBase;
import com.obdavel.shop.utils.DebugLog;
import com.obdavel.shop.utils.NetUtil;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.MsgDialogUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传人回报
 * 
 */
public class InheritTrainActivity extends BaseActivity implements
		OnItemSelectedListener {

	public static final String TAG = "InheritTrainActivity";

	@InjectView(id = R.id.inherit_train_top_layout)
	private LinearLayout inherit_train_top_layout;
	@InjectView(id = R.id.inherit_train_title)
	private TextView titleText;
	@InjectView(id = R.id.inherit_train_memo)
	private ImageView memoImg;
	@InjectView(id = R.id.inherit_train_content)
	private TextView contentText;
	@InjectView(id = R.id.inherit_train_name)
	private EditText nameET;
	@InjectView(id = R.id.inherit_train_biaoti)
	private EditText biaotiET;
	@InjectView(id = R.id.inherit_train_project_province)
	private Spinner province_spinner;
	@InjectView(id = R.id.inherit_train_project_city)
	private Spinner city_spinner;
	@InjectView(id = R.id.inherit_train_project_area)
	private Spinner county_spinner;
	@InjectView(id = R.id.inherit__train_if_charge)
	private Spinner ifChargeSp;
	@InjectView(id = R.id.inherit_train_want)
	private EditText wantET;
	@InjectView(id = R.id.inherit_train_address)
	private EditText addressET;
	@InjectView(id = R.id.inherit_train_time)
	private EditText timeET;
	@InjectView(id = R.id.inherit_train_commit_btn)
	private Button commitBtn;

	private InheritorInfo inheritorInfo;
	/**
	 * Request code passed to startActivityForResult when the login screen opens; commit sets it to
	 * 8.
	 */
	private int loginType;
	private String title, memo, content, name, biaoti, want, address, time;
	private int id;
	private AreaSipnnerAdapter provinceAdapter;
	private List<ProvinceInfo> provinceList;
	private CitySpinnerAdapter cityAdapter;
	private List<CityInfo> cityList;
	private CountySpinnerAdapter countyAdapter;
	private List<CountyInfo> countyList;
	private String ifChargeStr;
	/**
	 * Set to 0 when the charge spinner shows "否" and to 1 otherwise, then sent as isChargeOk.
	 */
	private int isChargeOk;
	private String strProvince;
	private String strCity;
	private String strCounty;
	/**
	 * The ids of the current selection at each level stay 0 until that level reports a selection,
	 * and intCounty is reset to 0 when the chosen city has no counties.
	 */
	private int intProvince;
	private int intCity;
	private int intCounty;
	private ArrayAdapter<CharSequence> ifChargeAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras. A nonzero TEACHER_ID hides the project banner,
		// while zero shows a project whose title, image URL and text come from the title, memo and
		// content extras.
		id = getIntent().getExtras().getInt("TEACHER_ID");
		if (id != 0) {
			setContentView(R.layout.inherit_train);
			inherit_train_top_layout.setVisibility(View.GONE);
			showTopTitle("我要拜师");
		} else {
			setContentView(R.layout.inherit_train);
			inherit_train_top_layout.setVisibility(View.VISIBLE);
			title = getIntent().getStringExtra("title");
			memo = getIntent().getStringExtra("memo");
			content = getIntent().getStringExtra("content");
			titleText.setText(title);
			// The same placeholder drawable is used for loading, for an empty URI and for failure,
			// so the banner always shows an image.
			DisplayImageOptions memoPic = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_loading_img_700x280)
					.showImageForEmptyUri(
							R.drawable.default_loading_img_700x280)
					.showImageOnFail(R.drawable.default_loading_img_700x280)
					.build();
			ImageLoader.getInstance().displayImage(memo, memoImg, memoPic);
			contentText.setText(content);
			showTopTitle(title);
		}
		// The lists must exist before readAreas, which appends to provinceList; cityList and
		// countyList are later cleared and refilled in place by the selection listeners.
		provinceList = new ArrayList<ProvinceInfo>();
		cityList = new ArrayList<CityInfo>();
		countyList = new ArrayList<CountyInfo>();
		readAreas();
		// The charge options come from R.array.radio, and inheritTrainRequest turns the selected
		// text into isChargeOk.
		ifChargeAdapter = ArrayAdapter.createFromResource(InheritTrainActivity.this, R.array.radio,android.R.layout.simple_spinner_item);
		ifChargeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ifChargeSp.setAdapter(ifChargeAdapter);
		ifChargeSp.setPrompt(getString(R.string.inherit_if_charge));
		// initSpinner runs after readAreas, so the province adapter is built on the list that has
		// already been parsed.
		initSpinner();
		showTopBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inherit_train_commit_btn:// 提交
			commit();
			break;
		// dialog_ok comes from the need-login dialog shown by commit; once checkClick passes, the
		// dialog closes and LoginActivity opens with loginType as the request code.
		case R.id.dialog_ok:
			if (checkClick()) {
				MsgDialogUtil.dismissDialog();
				Intent intent = new Intent(InheritTrainActivity.this,
						LoginActivity.class);
				startActivityForResult(intent, loginType);
			}
			break;
		}

	}

	private void commit() {
		// The typed values are copied into fields here so that inheritTrainRequest, reached later
		// on this same path, sends what the user entered at submit time.
		name = nameET.getText().toString();
		biaoti = biaotiET.getText().toString();
		want = wantET.getText().toString();
		address = addressET.getText().toString();
		time = timeET.getText().toString();
		// The checks run in a fixed order: login, then name, then title, then network. The first
		// check that fails shows its message and stops, and only when all of them pass does the
		// loading dialog appear and the request go out.
		if (!WorkApplication.getInstance().ifLoginIn()) {
			loginType = 8;
			MsgDialogUtil.showMsgDialog(R.string.need_login,
					InheritTrainActivity.this, InheritTrainActivity.this);
		} else if (StringUtil.isNull(name)) {
			Constants.commonToast(InheritTrainActivity.this, "请输入姓名");
		} else if (StringUtil.isNull(biaoti)) {
			Constants.commonToast(InheritTrainActivity.this, "请输入标题");
		} else {
			if (!NetUtil.isNetworkConnected(InheritTrainActivity.this)) {
				Constants.commonToast(InheritTrainActivity.this,
						R.string.toast_net_is_null);
			} else {
				ProgressDialogUtil.showMsgDialog(R.string.loading,
						InheritTrainActivity.this);
				inheritTrainRequest();
			}
		}
	}

	/**
	 * 请求传人回报接口
	 */
	public void inheritTrainRequest() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Type 1 carries the teacher's id as apprenticeId, and type 2 is the project sign-up,
		// which has no apprenticeId.
		if (id != 0) {
			params.put("apprenticeId", id);
			params.put("type", 1);
		} else {
			params.put("type", 2);
		}
		params.put("account", WorkApplication.getInstance().getUserInfo()
				.getId());
		params.put("username", name);
		params.put("title", biaoti);
		// title is assigned only in project mode, so project is sent only for a project sign-up.
		if (StringUtil.isNotNull(title)) {
			params.put("project", title);
		}
		if (StringUtil.isNotNull(want)) {
			params.put("signupWill", want);
		}
		// The area ids are always sent; any level the user has not chosen goes as 0.
		params.put("provice", intProvince);
		params.put("city", intCity);
		params.put("area", intCounty);
		
		// For example, a selected "否" gives isChargeOk 0, and any other item in R.array.radio
		// gives 1.
		ifChargeStr = ifChargeSp.getSelectedItem().toString();
		if (ifChargeStr.equals("否")) {
			isChargeOk = 0;
		} else {
			isChargeOk = 1;
		}
		params.put("isChargeOk", isChargeOk);
		if (StringUtil.isNotNull(address)) {
			params.put("address", address);
		}
		if (StringUtil.isNotNull(time)) {
			params.put("availableTime", time);
		}
		// The reply to this task is handled in refresh under FY_INHERIT_SIGN_UP.
		MainService.newTask(new Task(TaskType.FY_INHERIT_SIGN_UP, params));

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void setOnClickListener() {
		// Only the province spinner gets a listener here; the city and county listeners are
		// attached when the level above them reports a selection.
		commitBtn.setOnClickListener(this);
		province_spinner.setOnItemSelectedListener(this);
	}

	@Override
	protected void refresh(Message msg) {
		ProgressDialogUtil.dismissDialog();
		ConnResult<UserInfo> result;
		switch (msg.what) {
		case TaskType.FY_INHERIT_SIGN_UP:
			// A null msg.obj is shown as the no-network toast. Otherwise the server message is
			// shown in both cases, and the activity finishes only when the result code is true.
			result = (ConnResult<UserInfo>) msg.obj;
			if (msg.obj == null) {
				Constants.commonToast(InheritTrainActivity.this,
						R.string.toast_net_is_null);
			} else {
				if (result.getResultCode()) {
					Constants.commonToast(InheritTrainActivity.this,
							result.getMessage());
					InheritTrainActivity.this.finish();
				} else {
					Constants.commonToast(InheritTrainActivity.this,
							result.getMessage());
				}
			}
			break;
		}
	}

	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes provinceList, the list the province adapter was built on. cityList is
		// cleared and refilled in place, then a new adapter is set, so city choice restarts from
		// the new province's cities.
		strProvince = provinceList.get(position).getProvinceName();
		intProvince = provinceList.get(position).getId();
		DebugLog.i(TAG, strProvince);
		cityList.clear();
		cityList.addAll(provinceList.get(position).getCityList());
		cityAdapter = new CitySpinnerAdapter(this, cityList);
		city_spinner.setAdapter(cityAdapter);
		city_spinner.setPromptId(R.string.city);
		city_spinner.setOnItemSelectedListener(cityListener);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	private OnItemSelectedListener cityListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Works the same way one level down: position indexes cityList, and the city's
			// counties replace countyList before the county spinner gets a new adapter and
			// areaListener.
			strCity = cityList.get(position).getCityName();
			intCity = cityList.get(position).getId();
			countyList.clear();
			countyList.addAll(cityList.get(position).getCountyList());
			countyAdapter = new CountySpinnerAdapter(InheritTrainActivity.this,countyList);
			county_spinner.setAdapter(countyAdapter);
			county_spinner.setPromptId(R.string.county);
			county_spinner.setOnItemSelectedListener(areaListener);
			// With no counties strCounty becomes empty and intCounty 0 (none picked), because
			// areaListener never runs for an empty list.
			if (countyList.size() == 0) {
				strCounty = "";
				intCounty = 0;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	private OnItemSelectedListener areaListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Stores the chosen county's name and id for the request; position indexes countyList.
			strCounty = countyList.get(position).getCountyName();
			intCounty = countyList.get(position).getId();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	private void initSpinner() {
		// The adapter is built over provinceList, which onItemSelected indexes by position, so the
		// two must stay the same list.
		provinceAdapter = new AreaSipnnerAdapter(this, provinceList);
		province_spinner.setAdapter(provinceAdapter);
		province_spinner.setPromptId(R.string.province);
	}

	@SuppressWarnings("unchecked")
	private void readAreas() {
		// Reads the whole asset into a buffer sized by available() and decodes it as UTF-8.
		try {
			InputStream is = getAssets().open("areas.json");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			String json = new String(buffer, "utf-8");
			is.close();
			JSONObject obj, dataObj;
			try {
				obj = new JSONObject(json);
				// The expected shape is obj.districtInfoList holding provinces, each with a
				// subTypes array of cities, each city with a subTypes array of counties; an entry
				// at any level without an id key is skipped.
				dataObj = obj.getJSONObject("obj");
				JSONArray areaList = dataObj.getJSONArray("districtInfoList");
				JSONObject areaObj;
				for (int i = 0; i < areaList.length(); i++) {
					areaObj = areaList.getJSONObject(i);
					if (areaObj.has("id")) {
						ProvinceInfo provinceInfo = new ProvinceInfo();
						// Whenever valueIsEqualsNull reports a field, an id or parentId falls back
						// to 0 and a name falls back to the empty string.
						provinceInfo.setId(JsonParseUtilBase
								.valueIsEqualsNull(areaObj, "id") ? 0
								: areaObj.getInt("id"));
						provinceInfo.setProvinceName(JsonParseUtilBase
								.valueIsEqualsNull(areaObj, "regionName") ? ""
								: areaObj.getString("regionName"));
						JSONArray cityArr = areaObj.getJSONArray("subTypes");
						JSONObject city;
						List<CityInfo> cities = new ArrayList<CityInfo>();
						JSONArray countyArr;
						List<CountyInfo> counties;
						for (int j = 0; j < cityArr.length(); j++) {
							city = cityArr.getJSONObject(j);
							if (city.has("id")) {
								CityInfo cityInfo = new CityInfo();
								cityInfo.setId(JsonParseUtilBase
										.valueIsEqualsNull(city, "id") ? 0
										: city.getInt("id"));
								cityInfo.setParentId(JsonParseUtilBase
										.valueIsEqualsNull(city, "parentId") ? 0
										: city.getInt("parentId"));
								cityInfo.setCityName(JsonParseUtilBase
										.valueIsEqualsNull(city, "regionName") ? ""
										: city.getString("regionName"));
								countyArr = city.getJSONArray("subTypes");
								counties = new ArrayList<CountyInfo>();
								JSONObject county;
								for (int k = 0; k < countyArr.length(); k++) {
									county = countyArr.getJSONObject(k);
									if (county.has("id")) {
										CountyInfo countyInfo = new CountyInfo();
										countyInfo
												.setId(JsonParseUtilBase
														.valueIsEqualsNull(
																county, "id") ? 0
														: county.getInt("id"));
										countyInfo
												.setParentId(JsonParseUtilBase
														.valueIsEqualsNull(
																county,
																"parentId") ? 0
														: county.getInt("parentId"));
										countyInfo
												.setCountyName(JsonParseUtilBase
														.valueIsEqualsNull(
																county,
																"regionName") ? ""
														: county.getString("regionName"));
										counties.add(countyInfo);
									}
								}
								if (countyList != null) {
									cityInfo.setCountyList(counties);
								}
								cities.add(cityInfo);
							}
						}
						if (cityList != null) {
							provinceInfo.setCityList(cities);
						}
						provinceList.add(provinceInfo);
					}
				}
			} catch (JSONException e) {
				// A JSON error keeps the provinces already added to provinceList and drops the
				// rest.
				e.printStackTrace();
			}

		} catch (Exception e) {
			// A failure while opening or reading the asset happens before any parsing, so
			// provinceList stays empty and the province spinner has no items.
			e.printStackTrace();
		}
	}

}
