/*
 * Shows a paged grid of inheritors next to an optional category menu. onCreate gives both adapters
 * empty lists, then posts a category request and a first-page list request. The replies come back
 * into refresh, which switches on msg.what to fill the menu or append a page. pageNo, category and
 * fromFyView are shared state: pull gestures and menu taps change them, load builds each request
 * from them, and refresh checks pageNo against the reply's total page count.
 */
package com.obdavel.shop.activity.culture.identification.inherlist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obdavel.shop.R;
import com.obdavel.shop.adapter.inheritor.InheritorCategoryAdapter;
import com.obdavel.shop.adapter.inheritor.InheritorListAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.InheritorInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：非遗传承人列表界面
 */
public class InheritorListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<GridView>, AdapterView.OnItemClickListener {

	@InjectView(id = R.id.inheritors_grid)
	private PullToRefreshGridView grid;
	@InjectView(id = R.id.inheritor_menu_list)
	private ListView inheritor_menu_list;
	@InjectView(id = R.id.inheritor_category_text)
	private TextView inheritor_category_text;

	private InheritorListAdapter inheritorAdapter;
	private InheritorCategoryAdapter adapter;
	/**
	 * This is the same list object the grid adapter was given, so the grid changes only by
	 * clearing or appending here and then calling notifyDataSetChanged.
	 */
	private List<InheritorInfo> data;
	/**
	 * Replaced whole when the category reply arrives; menu row n (n ≥ 1) maps to element n-1 of
	 * this list.
	 */
	private List<InheritorCategoryInfo> categoryList;
	private InheritorCategoryInfo inherCategory;
	private InheritorInfo inheritorInfo;
	private String url;
	private int id;
	/**
	 * Page to request next; refresh steps it back after a failed page so the next pull-up asks for
	 * that page again.
	 */
	private int pageNo = Constants.PAGE;
	/**
	 * Selected category ID, where 0 means no filter; load sends categoryId only when this is
	 * nonzero.
	 */
	private int category;
	/**
	 * Non-null when the starting intent carried FY_FROM_FYVIEW; the menu then stays hidden and
	 * load adds the value to every request it builds.
	 */
	private String fromFyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.inheritors_list);
		ProgressDialogUtil.showMsgDialog(InheritorListActivity.this);
		fromFyView = getIntent().getStringExtra("FY_FROM_FYVIEW");
		categoryList = new ArrayList<InheritorCategoryInfo>();
		adapter = new InheritorCategoryAdapter(categoryList,
				InheritorListActivity.this);
		inheritor_menu_list.setAdapter(adapter);

		data = new ArrayList<InheritorInfo>();
		inheritorAdapter = new InheritorListAdapter(
				InheritorListActivity.this, data);
		grid.setAdapter(inheritorAdapter);
		grid.setOnRefreshListener(this);
		// 32: 传承人分类请求
		MainService.newTask(new Task(TaskType.FY_INHERITOR_CATEGORY, null));
		HashMap<String, Object> paramInit = new HashMap<String, Object>();
		paramInit.put("pageNo", pageNo);
		if(fromFyView!=null){
			paramInit.put("fromFyView", fromFyView);
			inheritor_menu_list.setVisibility(View.GONE);
		}
		// 33: 传承人列表请求
		MainService.newTask(new Task(TaskType.FY_INHERITOR_LIST, paramInit));

		showTopTitle("非遗传承人列表");
		showTopBack();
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

	@SuppressWarnings({ "unchecked" })
	@Override
	protected void refresh(Message msg) {
		ProgressDialogUtil.dismissDialog();
		ConnResult<List<InheritorInfo>> result;
		List<InheritorInfo> pageList;
		switch (msg.what) {
		case TaskType.FY_INHERITOR_LIST:
			ProgressDialogUtil.dismissDialog();
			// A null reply counts as a failed call: Constants.NetworkStatus picks the toast text,
			// and the screen closes.
			if (msg.obj == null) {
				if (Constants.NetworkStatus) {
					Constants.commonToast(InheritorListActivity.this,
							R.string.opp_error);
				} else {
					Constants.commonToast(InheritorListActivity.this,
							R.string.network_error);
				}
				InheritorListActivity.this.finish();
				break;
			}
			result = (ConnResult<List<InheritorInfo>>) msg.obj;
			if (result.getResultCode()) {
				pageList = result.getResultObject();
				// A page past the total is not appended. With totalPage 2, page 2 is added and
				// also brings the all-loaded toast, while pulling up to page 3 adds nothing.
				if (pageNo <= result.getTotalPage()) {
					data.addAll(pageList);
				}
				inheritorAdapter.notifyDataSetChanged();
				// Grid taps are registered only after the first successful page, so tapping a cell
				// before then does nothing.
				grid.setOnItemClickListener(this);
				grid.onRefreshComplete();
				if (data.size() == 0) {
					Constants.commonToast(InheritorListActivity.this, R.string.load_no_data);
				} else {
					if (pageNo >= result.getTotalPage()) {
						Constants.commonToast(InheritorListActivity.this, R.string.data_load_all);
					}
				}

			} else {
				// A failed pull-up asks for the same page again next time.
				if (pageNo > 1) {
					pageNo--;
				}
				grid.onRefreshComplete();
				Constants.commonToast(InheritorListActivity.this,
						result.getMessage());
			}
			break;
		case TaskType.FY_INHERITOR_CATEGORY:
			ProgressDialogUtil.dismissDialog();
			if (msg.obj == null) {
				if (Constants.NetworkStatus) {
					Constants.commonToast(InheritorListActivity.this,
							R.string.opp_error);
				} else {
					Constants.commonToast(InheritorListActivity.this,
							R.string.network_error);
				}
				InheritorListActivity.this.finish();
				break;
			}
			ConnResult<List<InheritorCategoryInfo>> categoryResult = (ConnResult<List<InheritorCategoryInfo>>) msg.obj;
			if (categoryResult.getResultCode()) {
				// The new list replaces categoryList, and a fresh adapter is built on it, so the
				// menu rows and the lookups in onItemClick use the same list.
				categoryList = categoryResult.getResultObject();
				adapter = new InheritorCategoryAdapter(categoryList,
						InheritorListActivity.this);
				inheritor_menu_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				inheritor_menu_list.setVisibility(View.VISIBLE);
				// On success the menu is shown, unless the screen was opened with FY_FROM_FYVIEW.
				if (fromFyView != null) {
					inheritor_menu_list.setVisibility(View.GONE);
				}
				inheritor_menu_list.setOnItemClickListener(this);
				ProgressDialogUtil.dismissDialog();
			} else {
				// Without category data the screen closes.
				Constants.commonToast(InheritorListActivity.this, "暂无传承人分类信息");
				InheritorListActivity.this.finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a list request from the shared state: pageNo, the isLoadMore flag, categoryId only
	 * when category is nonzero, and fromFyView when it is set.
	 */
	private void load(boolean isLoadMore) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("pageNo", pageNo);
		param.put("isLoadMore", isLoadMore);
		if (category != 0) {
			param.put("categoryId", category);
		}
		if(fromFyView!=null){
			param.put("fromFyView", fromFyView);
		}
		MainService.newTask(new Task(TaskType.FY_INHERITOR_LIST, param));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Both the menu and the grid send their taps here, so the parent's view ID tells them
		// apart.
		if(parent.getId()==R.id.inheritor_menu_list){
			pageNo = Constants.PAGE;
			// Menu row 0 stands for all categories; row 3, for example, selects
			// categoryList.get(2). In both cases the old rows are cleared and the first page is
			// fetched.
			if(position==0){
				category = 0;
				data.clear();
				inheritorAdapter.notifyDataSetChanged();
				// This all-categories request is built here instead of by load, so it carries only
				// pageNo.
				HashMap<String, Object> paramInit = new HashMap<String, Object>();
				paramInit.put("pageNo", Constants.PAGE);
				MainService.newTask(new Task(TaskType.FY_INHERITOR_LIST, paramInit));
			}else{
				category = categoryList.get(position-1).getId();
				data.clear();
				inheritorAdapter.notifyDataSetChanged();
				load(false);
			}
			
			
		}else{
			// The tapped cell's description field is used as the URL of the detail page.
			url = data.get(position).getDescription();
			goToNewsDetailWithoutShare(getString(R.string.inheritor_detail),url);
		}
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		pageNo = Constants.PAGE;
		// The old rows are cleared before the request so that page 1 replaces them; the grid is
		// told at once, so it shows no row that data no longer holds.
		data.clear();
		inheritorAdapter.notifyDataSetChanged();
		load(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// pageNo moves forward before the request; if that page fails, refresh steps it back.
		pageNo++;
		load(true);
	}

}
