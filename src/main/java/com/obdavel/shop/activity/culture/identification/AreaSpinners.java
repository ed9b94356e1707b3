/*
 * Builds a three-level province, city and county cascade over three spinners from one JSON asset.
 * The constructor parses the whole tree once into provinceList. After that, each selection
 * rebuilds the levels below it: a province refills the cities and resets the counties, and a city
 * refills the counties. The id getters read the same lists by each spinner's selected position,
 * and return 0 when that position is out of range.
 */
package com.obdavel.shop.activity.culture.identification;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.obdavel.shop.R;
import com.obdavel.shop.adapter.AreaSipnnerAdapter;
import com.obdavel.shop.adapter.CitySpinnerAdapter;
import com.obdavel.shop.adapter.CountySpinnerAdapter;
import com.obdavel.shop.bean.CityInfo;
import com.obdavel.shop.bean.CountyInfo;
import com.obdavel.shop.bean.ProvinceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区县三级联动下拉（数据来自assets/areas.json），传承人申请和项目申请共用。
 * 未选择或没有数据时id为0。
 */
public class AreaSpinners implements AdapterView.OnItemSelectedListener {

	private Context context;
	private Spinner provinceSp, citySp, countySp;
	/**
	 * Each list is cleared and refilled in place and then handed to a new adapter, so a getter
	 * indexes exactly the list its spinner is showing.
	 */
	private List<ProvinceInfo> provinceList = new ArrayList<ProvinceInfo>();
	private List<CityInfo> cityList = new ArrayList<CityInfo>();
	private List<CountyInfo> countyList = new ArrayList<CountyInfo>();

	public AreaSpinners(Context context, Spinner provinceSp, Spinner citySp, Spinner countySp) {
		this.context = context;
		this.provinceSp = provinceSp;
		this.citySp = citySp;
		this.countySp = countySp;
		readAreas();
		provinceSp.setAdapter(new AreaSipnnerAdapter(context, provinceList));
		provinceSp.setPromptId(R.string.province);
		citySp.setPromptId(R.string.city);
		countySp.setPromptId(R.string.county);
		// Fills the cities, and through them the counties, for the first province before any
		// selection arrives; with an empty provinceList both lower lists stay empty.
		fillCities(0);
		// The county spinner gets no listener because no level below it depends on its choice.
		provinceSp.setOnItemSelectedListener(this);
		citySp.setOnItemSelectedListener(this);
	}

	private void fillCities(int provincePos) {
		cityList.clear();
		// The bounds check covers an empty province list, for example after the asset failed to
		// load: position 0 with size 0 leaves cityList empty.
		if (provincePos < provinceList.size()) {
			cityList.addAll(provinceList.get(provincePos).getCityList());
		}
		citySp.setAdapter(new CitySpinnerAdapter(context, cityList));
		// 新适配器的选中位置仍为0时不一定回调，这里直接刷新区县
		fillCounties(0);
	}

	private void fillCounties(int cityPos) {
		countyList.clear();
		if (cityPos < cityList.size()) {
			countyList.addAll(cityList.get(cityPos).getCountyList());
		}
		countySp.setAdapter(new CountySpinnerAdapter(context, countyList));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (parent == provinceSp) {
			fillCities(position);
		} else if (parent == citySp) {
			fillCounties(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public int getProvinceId() {
		int i = provinceSp.getSelectedItemPosition();
		// getSelectedItemPosition() returns -1 when nothing is selected, and the range check turns
		// that into 0; position 2 with three provinces returns provinceList.get(2).getId().
		return i >= 0 && i < provinceList.size() ? provinceList.get(i).getId() : 0;
	}

	public int getCityId() {
		int i = citySp.getSelectedItemPosition();
		return i >= 0 && i < cityList.size() ? cityList.get(i).getId() : 0;
	}

	public int getCountyId() {
		int i = countySp.getSelectedItemPosition();
		return i >= 0 && i < countyList.size() ? countyList.get(i).getId() : 0;
	}

	/** obj.districtInfoList：省，subTypes为市，市的subTypes为区县 */
	private void readAreas() {
		try {
			InputStream is = context.getAssets().open("areas.json");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			JSONArray provinces = new JSONObject(new String(buffer, "utf-8")).getJSONObject("obj")
					.getJSONArray("districtInfoList");
			for (int i = 0; i < provinces.length(); i++) {
				JSONObject provinceObj = provinces.getJSONObject(i);
				ProvinceInfo province = new ProvinceInfo();
				// optInt gives 0 for a missing id, so an incomplete entry still yields an object
				// with id 0.
				province.setId(provinceObj.optInt("id"));
				province.setProvinceName(provinceObj.optString("regionName"));
				List<CityInfo> cities = new ArrayList<CityInfo>();
				JSONArray cityArr = provinceObj.optJSONArray("subTypes");
				// A missing subTypes array gives null, which the loop condition treats as having
				// no children.
				for (int j = 0; cityArr != null && j < cityArr.length(); j++) {
					JSONObject cityObj = cityArr.getJSONObject(j);
					CityInfo city = new CityInfo();
					city.setId(cityObj.optInt("id"));
					city.setParentId(cityObj.optInt("parentId"));
					city.setCityName(cityObj.optString("regionName"));
					List<CountyInfo> counties = new ArrayList<CountyInfo>();
					JSONArray countyArr = cityObj.optJSONArray("subTypes");
					for (int k = 0; countyArr != null && k < countyArr.length(); k++) {
						JSONObject countyObj = countyArr.getJSONObject(k);
						CountyInfo county = new CountyInfo();
						county.setId(countyObj.optInt("id"));
						county.setParentId(countyObj.optInt("parentId"));
						county.setCountyName(countyObj.optString("regionName"));
						counties.add(county);
					}
					city.setCountyList(counties);
					cities.add(city);
				}
				province.setCityList(cities);
				provinceList.add(province);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
