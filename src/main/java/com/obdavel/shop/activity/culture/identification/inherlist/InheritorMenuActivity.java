/*
 * Inflates the inheritor menu layout and registers itself as the item click listener of its list.
 * The category list is only stored and returned through its setter and getter. The click, refresh
 * and view-setup hooks have empty bodies.
 */
package com.obdavel.shop.activity.culture.identification.inherlist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdavel.shop.R;
import com.obdavel.shop.adapter.inheritor.InheritorCategoryAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;

import java.util.List;

public class InheritorMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	@InjectView(id=R.id.inheritor_menu_list)
	private ListView inheritor_menu_list;
	
	private List<InheritorCategoryInfo> category;
	
	private InheritorCategoryAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.inheritor_menu);
		
		inheritor_menu_list.setOnItemClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		
		
	}

	@Override
	protected void initView() {
		
		
	}

	@Override
	protected void setOnClickListener() {
		
		
	}

	@Override
	protected void refresh(Message msg) {
		
		
	}

	public List<InheritorCategoryInfo> getCategory() {
		return category;
	}

	public void setCategory(List<InheritorCategoryInfo> category) {
		this.category = category;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
	}
}
