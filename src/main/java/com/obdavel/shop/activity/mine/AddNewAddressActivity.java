/*
 * Form for adding a delivery address, or editing one when the "fromeditaddr" extra is true.
 * onCreate prefills the text fields and radio buttons from the passed AddressInfo, loads a
 * province, city and county tree from the areas.json asset into provinceList, and binds only the
 * province spinner. Picking a province rebuilds the city spinner with cityListener, and picking a
 * city rebuilds the county spinner with areaListener, each storing the chosen name in strProvince,
 * strCity or strCounty. Saving validates the form, URL-encodes the text values and queues an
 * ADDRESS_ADD_NEW task, adding the address id when editing. refresh then reports the outcome and
 * finishes on success.
 */
package com.obdavel.shop.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.obdavel.shop.R;
import com.obdavel.shop.adapter.AreaSipnnerAdapter;
import com.obdavel.shop.adapter.CitySpinnerAdapter;
import com.obdavel.shop.adapter.CountySpinnerAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.AddressInfo;
import com.obdavel.shop.bean.CityInfo;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.CountyInfo;
import com.obdavel.shop.bean.ProvinceInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.network.JsonParseUtilBase;
import com.obdavel.shop.utils.DebugLog;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewAddressActivity extends BaseActivity implements
		OnItemSelectedListener {

	public static final String TAG = "AddNewAddressActivity";

	/**
	 * Set in initDate from the extras. It picks the title, the prefilling and the toast wording,
	 * and decides whether the "id" parameter is sent.
	 */
	private boolean isFromEdit = false;

	@InjectView(id = R.id.receiver_name)
	private EditText receiverName;

	@InjectView(id = R.id.receiver_phonenum)
	private EditText receiverPhoneNum;

	@InjectView(id = R.id.province)
	private Spinner province_spinner;

	@InjectView(id = R.id.city)
	private Spinner city_spinner;

	@InjectView(id = R.id.area)
	private Spinner county_spinner;

	@InjectView(id = R.id.detail_address)
	private EditText detailAddress;

	@InjectView(id = R.id.save_address)
	private Button saveAddress;

	@InjectView(id = R.id.radiogroup_save_address)
	private RadioGroup radiogroupSave;

	@InjectView(id = R.id.yes)
	private RadioButton yes;

	@InjectView(id = R.id.no)
	private RadioButton no;

	/**
	 * provinceList holds the whole tree. cityList and countyList hold only what the city and
	 * county spinners show now, and are refilled in place with clear and addAll on each selection.
	 */
	private List<ProvinceInfo> provinceList;
	private AreaSipnnerAdapter provinceAdapter;

	private List<CityInfo> cityList;
	private CitySpinnerAdapter cityAdapter;

	private List<CountyInfo> countyList;
	private CountySpinnerAdapter countyAdapter;

	/**
	 * These are the names sent on save. The spinner listeners set them, or showAddrWhenEdit does
	 * when editing.
	 */
	private String strProvince;
	private String strCity;
	private String strCounty;

	/**
	 * Only meaningful in edit mode, where it is sent as "id".
	 */
	private int addressId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_new_address);
		Bundle pbundle = getIntent().getExtras();
		provinceList = new ArrayList<ProvinceInfo>();
		cityList = new ArrayList<CityInfo>();
		countyList = new ArrayList<CountyInfo>();

		// The order matters: showAddrWhenEdit needs both info from initDate and the tree loaded by
		// readAreas, and the province adapter is created after the tree is filled.
		initDate(pbundle);
		readAreas();
		initSpinner();
		if (isFromEdit) {
			showAddrWhenEdit();
		}
	}

	/**
	 * Set only in edit mode and read later by showAddrWhenEdit.
	 */
	AddressInfo info;

	private void initDate(Bundle pbundle) {
		// Without extras the screen stays in add mode. In edit mode, "addressInfo" is expected to
		// be present, since info is dereferenced right away.
		if (pbundle != null) {

			isFromEdit = pbundle.getBoolean("fromeditaddr");
			if (isFromEdit) {
				info = (AddressInfo) pbundle.getSerializable("addressInfo");
				receiverName.setText(info.getReceiverName());
				receiverPhoneNum.setText(info.getReceiverPhoneNum());
				detailAddress.setText(info.getAddress());
				addressId = info.getId();
				// The default flag on the stored address selects which radio button starts
				// checked, and that is the one read back on save.
				if (info.getDefaultAddress() == DeliveryAddressActivity.defalut_address) {
					yes.setChecked(true);
				} else {
					no.setChecked(true);
				}
			}

		}
	}

	/**
	 * Only the province spinner gets an adapter here. The city and county spinners get theirs once
	 * a province and a city are selected.
	 */
	private void initSpinner() {
		provinceAdapter = new AreaSipnnerAdapter(this, provinceList);
		province_spinner.setAdapter(provinceAdapter);
		province_spinner.setPromptId(R.string.province);
	}

	/**
	 * Matches the stored names level by level. At each level, the first equal name is selected,
	 * the next list is refilled and its spinner rebound, and then the method returns, so later
	 * duplicates are ignored. If no name matches at a level, the deeper spinners are left
	 * unchanged. For example, with the province at index 2, the city at 0 and the county at 3, it
	 * selects province 2, loads its cities, selects city 0, loads that city's counties and posts
	 * the county selection of 3.
	 */
	private void showAddrWhenEdit() {
		strProvince = info.getProvince();
		strCity = info.getCity();
		strCounty = info.getCounty();
		for (int i = 0; i < provinceList.size(); i++) {
			if (strProvince.equals(provinceList.get(i).getProvinceName())) {
				province_spinner.setSelection(i, true);
				cityList.clear();
				cityList.addAll(provinceList.get(i).getCityList());
				cityAdapter = new CitySpinnerAdapter(this, cityList);
				city_spinner.setAdapter(cityAdapter);
				city_spinner.setPromptId(R.string.city);
				city_spinner.setOnItemSelectedListener(cityListener);
				for (int j = 0; j < cityList.size(); j++) {
					if (strCity.equals(cityList.get(j).getCityName())) {
						city_spinner.setSelection(j, true);
						countyList.clear();
						countyList.addAll(cityList.get(j).getCountyList());
						countyAdapter = new CountySpinnerAdapter(this,
								countyList);
						county_spinner.setAdapter(countyAdapter);
						county_spinner.setPromptId(R.string.county);
						county_spinner.setOnItemSelectedListener(areaListener);
						for (int k = 0; k < countyList.size(); k++) {
							if (strCounty.equals(countyList.get(k)
									.getCountyName())) {
								final int index = k;
								// delayed so the county selection is applied after the city listener has run
								baseHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										county_spinner.setSelection(index, true);
									}
								}, 500);
								return;
							}
						}
						return;
					}
				}
				return;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.save_address:
			// If neither radio button is checked, no request is sent.
			if (checkClick()) {
				if (radiogroupSave.getCheckedRadioButtonId() == yes.getId()) {
					DebugLog.i(TAG, "是");
					addNewAddressRequest(DeliveryAddressActivity.defalut_address);
				} else if (radiogroupSave.getCheckedRadioButtonId() == no
						.getId()) {
					DebugLog.i(TAG, "否");
					addNewAddressRequest(DeliveryAddressActivity.notdefalut_address);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void initView() {
		showTopBack();
		if (isFromEdit) {
			showTopTitle(R.string.edit_oldaddress);
		} else {
			showTopTitle(R.string.addnew_address);
		}
	}

	@Override
	protected void setOnClickListener() {
		saveAddress.setOnClickListener(this);
		province_spinner.setOnItemSelectedListener(this);
	}

	// defFlag: 0否，1是
	private void addNewAddressRequest(int defFlag) {
		// Validation order is name, phone, phone format, then address text. The phone must be
		// exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine digits. So "13812345678"
		// passes and "12812345678" fails on the second digit.
		Map<String, Object> params = new HashMap<String, Object>();
		String editAddress = detailAddress.getText().toString().trim();
		String reName = receiverName.getText().toString().trim();
		String rePhone = receiverPhoneNum.getText().toString().trim();
		String province = null;
		String city = null;
		String district = null;
		// Inside this method the name detailAddress is this encoded string, which hides the
		// EditText field of the same name; the field's text was already read into editAddress.
		String detailAddress = null;
		if (StringUtil.isNull(reName)) {
			Constants.commonToast(this, R.string.address_save_tip_name);
		} else if (StringUtil.isNull(rePhone)) {
			Constants.commonToast(this, R.string.address_save_tip_phone);
		} else {
			Pattern phonePattern = Pattern.compile("1[34578][0-9]{9}");
			Matcher phoneMatcher = phonePattern.matcher(rePhone);
			if (!phoneMatcher.matches()) {
				Constants.commonToast(this, R.string.rigt_phone);
			} else if (StringUtil.isNull(editAddress)) {
				Constants.commonToast(this, R.string.address_save_tip_address);
			} else {
				// rePhone is sent unencoded because it has already matched the digit-only pattern.
				// If encoding throws, the values not yet encoded stay null and are sent as null.
				try {
					reName = URLEncoder.encode(reName, "UTF-8");
					province = URLEncoder.encode(strProvince, "UTF-8");
					city = URLEncoder.encode(strCity, "UTF-8");
					district = URLEncoder.encode(strCounty, "UTF-8");
					detailAddress = URLEncoder.encode(editAddress, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				params.put("memberId", WorkApplication.getInstance()
						.getUserInfo().getId());
				params.put("recName", reName);
				params.put("recPhone", rePhone);
				params.put("province", province);
				params.put("city", city);
				params.put("district", district);
				params.put("detailAddress", detailAddress);
				params.put("defFlag", defFlag);
				// Adding and editing share one task type, and only the presence of "id" tells them
				// apart.
				if (isFromEdit) {
					params.put("id", addressId);
				}
				ProgressDialogUtil.showMsgDialog(this);
				MainService.newTask(new Task(TaskType.ADDRESS_ADD_NEW, params));
			}
		}
	}

	@Override
	protected void refresh(Message msg) {
		// Dismissed first so the dialog opened in addNewAddressRequest closes whatever the result
		// is.
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
		case TaskType.ADDRESS_ADD_NEW:
			Object object = msg.obj;
			// A null result means the request produced nothing, and the failure message depends on
			// the mode.
			if (object == null) {
				if (isFromEdit) {
					Constants.commonToast(this, R.string.failtoedit);
				} else {
					Constants.commonToast(this, R.string.failtoadd);
				}
				return;
			}
			@SuppressWarnings("unchecked")
			ConnResult<String> result = (ConnResult<String>) object;
			if (result.getResultCode()) {
				if (isFromEdit) {
					Constants.commonToast(this, R.string.successtoedit);
				} else {
					Constants.commonToast(this, R.string.successtoadd);
				}
				finish();

			} else {
				Constants.commonToast(this, result.getMessage());
			}

			break;
		}
	}

	/**
	 * Expects a root "obj" object holding "districtInfoList", a list of provinces. Each province
	 * has a "subTypes" list of cities, and each city has a "subTypes" list of counties. At every
	 * level, entries without an "id" key are skipped, and a null id, parentId or regionName
	 * becomes 0 or "". Any exception is printed, and provinceList keeps whatever was added before
	 * the failure.
	 */
	private void readAreas() {
		try {
			InputStream is = getAssets().open("areas.json");
			// The buffer is sized from available(), and a single read fills it before the bytes
			// are decoded as UTF-8.
			int size = is.available();
			// byte[] 字节的值的范围是从-128到127
			byte[] buffer = new byte[size];
			is.read(buffer);
			String json = new String(buffer, "utf-8");
			is.close();

			try {
				JSONObject obj = new JSONObject(json);
				JSONObject dataObj = obj.getJSONObject("obj");
				JSONArray areaList = dataObj.getJSONArray("districtInfoList");
				for (int i = 0; i < areaList.length(); i++) {
					JSONObject areaObj = areaList.getJSONObject(i);
					if (areaObj.has("id")) {
						ProvinceInfo provinceInfo = new ProvinceInfo();
						provinceInfo.setId(JsonParseUtilBase.valueIsEqualsNull(
								areaObj, "id") ? 0 : areaObj.getInt("id"));
						provinceInfo
								.setProvinceName(JsonParseUtilBase
										.valueIsEqualsNull(areaObj, "regionName") ? ""
										: areaObj.getString("regionName"));
						JSONArray cityArr = areaObj.getJSONArray("subTypes");
						List<CityInfo> cities = new ArrayList<CityInfo>();
						for (int j = 0; j < cityArr.length(); j++) {
							JSONObject city = cityArr.getJSONObject(j);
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

								JSONArray countyArr = city
										.getJSONArray("subTypes");
								List<CountyInfo> counties = new ArrayList<CountyInfo>();
								for (int k = 0; k < countyArr.length(); k++) {
									JSONObject county = countyArr
											.getJSONObject(k);
									if (county.has("id")) {
										CountyInfo countyInfo = new CountyInfo();
										countyInfo.setId(JsonParseUtilBase
												.valueIsEqualsNull(county, "id") ? 0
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
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is the province spinner's listener, registered in setOnClickListener. Each call builds
	 * a new city adapter, after which the city spinner reports its own selection to cityListener,
	 * which fills the counties.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		strProvince = provinceList.get(position).getProvinceName();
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
			strCity = cityList.get(position).getCityName();
			DebugLog.i(TAG, strCity);
			countyList.clear();
			countyList.addAll(cityList.get(position).getCountyList());
			countyAdapter = new CountySpinnerAdapter(
					AddNewAddressActivity.this, countyList);
			county_spinner.setAdapter(countyAdapter);
			county_spinner.setPromptId(R.string.county);
			county_spinner.setOnItemSelectedListener(areaListener);
			// A city with no counties gives the county spinner nothing to select, so areaListener
			// never fires. Clearing strCounty here keeps the previous city's county from being
			// sent.
			if (countyList.size() == 0) {
				strCounty = "";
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
			// Records the county name that addNewAddressRequest encodes as "district".
			strCounty = countyList.get(position).getCountyName();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
}
