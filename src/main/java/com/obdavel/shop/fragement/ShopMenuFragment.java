/*
 * Shows two buttons, for goods categories and area categories, above a list of first-level
 * categories, and passes taps on to a GoodsCateListener. Button taps only report btnClick(false)
 * for goods or btnClick(true) for area. The highlight changes only when showCates is called, which
 * uses the list last given to setCatrgorys. isSelectArea records the mode of the last showCates
 * call.
 */
package com.obdavel.shop.fragement;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obdavel.shop.R;
import com.obdavel.shop.adapter.goods.GoodsFirstCategoryAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseFragment;
import com.obdavel.shop.callback.GoodsCateListener;
import com.obdavel.shop.model.goods.GoodsCategoryInfo;

import java.util.List;

public class ShopMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private GoodsFirstCategoryAdapter adapter;
	@InjectView(id = R.id.first_list)
	private ListView first_list;
	@InjectView(id = R.id.goods_category)
	private Button goods_category;
	@InjectView(id = R.id.area_category)
	private Button area_category;
	private GoodsCateListener goodsCateListener;
	
	private List<GoodsCategoryInfo> catrgorys;
	
 	/**
 	 * Optional; while it is null, list and button taps are ignored.
 	 */
 	public void setGoodsCateListener(GoodsCateListener goodsCateListener) {
		this.goodsCateListener = goodsCateListener;
	}
 	/**
 	 * Stored as given. showCates builds its adapter from this reference, so it must be set before
 	 * showCates runs.
 	 */
 	public void setCatrgorys(List<GoodsCategoryInfo> catrgorys) {
		this.catrgorys = catrgorys;
	}
 	
 	public  boolean isSelectArea=false;
 	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_shop_menu);
		// first_list must already be injected at this point, because the listener is attached
		// straight after setContentView.
		first_list.setOnItemClickListener(this);
	}
	
	/**
	 * false highlights the goods button (selected left background and main-colour text) and resets
	 * the area button to white text; true does the reverse. A new adapter is built on every call,
	 * and the fragment must be attached, since getActivity() supplies the resources.
	 */
	public void showCates(boolean isClickArea){
		
		if (!isClickArea) {
			goods_category.setBackgroundResource(R.drawable.fragment_first_category_left_selected);
			goods_category.setTextColor(getActivity().getResources().getColor(R.color.color_main_color));
			
			area_category.setBackgroundResource(R.drawable.fragment_first_category_right_normal);
			area_category.setTextColor(getActivity().getResources().getColor(android.R.color.white));
		} else {
			goods_category.setBackgroundResource(R.drawable.fragment_first_category_left_normal);
			goods_category.setTextColor(getActivity().getResources().getColor(android.R.color.white));
			
			area_category.setBackgroundResource(R.drawable.fragment_first_category_right_selected);
			area_category.setTextColor(getActivity().getResources().getColor(R.color.color_main_color));
		}
		adapter = new  GoodsFirstCategoryAdapter(catrgorys, getActivity());
		first_list.setAdapter(adapter);
		// Set last, so it matches the mode whose styling and list are now shown.
		isSelectArea=isClickArea;
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if(rootView.getParent()!=null){
			((ViewGroup)rootView.getParent()).removeAllViews();
		}
		return rootView;
	}

	@Override
	protected void initFragmentView() {
		
	}

	@Override
	protected void setOnClickListener() {
		// The fragment itself handles these taps in onClick.
		goods_category.setOnClickListener(this);
		area_category.setOnClickListener(this);
	}

	@Override
	protected void refresh(Message msg) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(goodsCateListener!=null){
			// The list position is passed on unchanged.
			goodsCateListener.firstCateItemClick(position);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_category:
			if(goodsCateListener!=null){
				// false means goods and true means area, the same meaning as showCates' parameter.
				goodsCateListener.btnClick(false);
				
			}
			break;
		case R.id.area_category:
			if(goodsCateListener!=null){
				goodsCateListener.btnClick(true);
				
			}
			break;
		default:
			break;
		}
	}
}
