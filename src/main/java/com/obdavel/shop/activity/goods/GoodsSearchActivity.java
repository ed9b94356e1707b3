/*
 * Searches goods by keyword and shows the results page by page in a pull-to-load list, with
 * sorting by sales or price and a popup for filtering by price range and attributes. Requests go
 * out through MainService as tasks carrying a parameter map. Replies arrive in refresh(Message),
 * which reads the same map back (isLoadView, isLoadMore, isAuto) to decide which loading widget to
 * settle. Shared fields order, page, input and the filter fields minPrice, maxPrice and attrValues
 * are read by load() on every request. Popup selections pass through okClick and refreshFilters
 * before a fresh first-page load.
 */
package com.obdavel.shop.activity.goods;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.obdavel.shop.R;
import com.obdavel.shop.adapter.goods.GoodsSearchAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.callback.ErrorClickListener;
import com.obdavel.shop.callback.GoodsAttrListener;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.constants.PriceConstants;
import com.obdavel.shop.model.goods.GoodsAttrInfo;
import com.obdavel.shop.model.goods.GoodsSimpleInfo;
import com.obdavel.shop.model.goods.GoodsSpecificationInfo;
import com.obdavel.shop.utils.SerializableMap;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.LoadView;
import com.obdavel.shop.widget.ProgressDialogUtil;
import com.obdavel.shop.widget.goods.GoodsFilterView;
import com.obdavel.shop.widget.xlistView.XListView;
import com.obdavel.shop.widget.xlistView.XListView.IXListViewListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索商品的界面
 */
public class GoodsSearchActivity extends BaseActivity implements OnEditorActionListener, IXListViewListener, ErrorClickListener, OnItemClickListener, GoodsAttrListener {
	
	/**
	 * These values are sent as the "order" parameter of both the goods search and the filter
	 * request; the price button switches between the two price orders.
	 */
	public static final int ORDER_SALE = 1; // 按销量排序
	public static final int ORDER_PRICE_ASC = 2; // 价格低-高排序
	public static final int ORDER_PRICE_DESC = 3; // 价格高-低排序
	public static final int ORDER_NORMAL = 4; // 默认
	
	@InjectView(id = R.id.btn_back)
	private ImageButton back; // 返回按钮
	
	@InjectView(id = R.id.search)
	private EditText search; // 搜索框
	
	@InjectView(id = R.id.search_btn)
	private ImageButton search_btn; // 搜索按钮
	
	@InjectView(id = R.id.order_normal)
	private Button order_normal; // 默认排序
	
	@InjectView(id = R.id.order_sale)
	private Button order_sale; // 按销量排序
	
	@InjectView(id = R.id.order_price)
	private Button order_price; // 按价格排序
	
	@InjectView(id = R.id.price)
	private LinearLayout price; // 按价格排序
	
	@InjectView(id = R.id.price_up)
	private ImageView price_up; // 价格升序图标
	
	@InjectView(id = R.id.price_down)
	private ImageView price_down; // 价格降序图标
	
	@InjectView(id = R.id.loadview)
	private LoadView loadview; // 主界面数据加载控件
	
	@InjectView(id = R.id.list)
	private XListView list; // 商品列表
	
	private GoodsSearchAdapter adapter; // adapter
	
	private List<GoodsSimpleInfo> data; // 数据
	private List<GoodsAttrInfo> filters; // 属性筛选
	
	/**
	 * Set from the box each time search() runs and reused by later sort changes and paging, so
	 * editing the box alone does not change what is loaded.
	 */
	private String input = ""; // 搜索框的内容
	
	private int order = ORDER_NORMAL; // 排序的标识
	/**
	 * One-based page number; onLoadMore raises it before its request and a failed load-more lowers
	 * it again.
	 */
	private int page = 1; // 页数
	
	public static final short ATTR_TEXT_SELECT = 0; // 键值对单选
	public static final short ATTR_BETWEEN_SELECT = 1; // 区间单选
	public static final short ATTR_TEXT_INPUT = 2; // 区间输入
	
	@InjectView(id = R.id.filter_btn)
	private ImageButton filter_btn; // 筛选按钮
	
	@InjectView(id = R.id.id_goods_detail)
	private LinearLayout id_goods_detail; // 筛选弹窗的父布局
	
	private GoodsFilterView attrView;
	
	PopupWindow popupWindow;
	
	/**
	 * One entry per element of filters: index 0 is the price range and the rest are attributes; 0
	 * means nothing chosen and n > 0 means the option at index n - 1.
	 */
	int[] selAttrs; // 当前选择中的值
	
	/**
	 * -1 means no bound, and load() then leaves the parameter out of the request.
	 */
	private int minPrice = -1; // 最低价格
	private int maxPrice = -1; // 最高价格
	private String attrValues; // 属性列表，格式为 属性id_属性值id,属性id_属性值id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_search);
		
		data = new ArrayList<GoodsSimpleInfo>();
		
		// The adapter is given the same list, so the code changes data in place and then calls
		// notifyDataSetChanged.
		adapter = new GoodsSearchAdapter(data, this);
		list.setAdapter(adapter);
		list.setXListViewListener(this);
		// Both gestures start disabled; load-more is switched on only after a successful reply.
		list.setPullRefreshEnable(false);
		list.setPullLoadEnable(false);
		
		loadview.setErrorClickListener(this);
		
		// search() reads the box again to set the input field, so the text must be placed before
		// search() runs.
		String keyword = getIntent().getStringExtra("key");
		if (StringUtil.isNotNull(keyword)) {
			search.setText(keyword);
			search.setSelection(search.length());
			search();
		}
		
		search.setOnEditorActionListener(this);
		
		list.setOnItemClickListener(this);
		
		// Fetches the filter attributes in the background with isAuto true, so the reply stores
		// them without opening the popup.
		loadFilter(true);
	}
	
	/**
	 * 控制颜色
	 * @param orderNormal
	 * @param orderSale
	 * @param orderPrice
	 */
	private void changeColor(boolean orderNormal, boolean orderSale, boolean orderPrice) {
		// Callers pass exactly one true flag, which turns the current sort button red and the
		// other two black.
		if (orderNormal) {
			order_normal.setTextColor(getResources().getColor(R.color.color_red));
		} else {
			order_normal.setTextColor(getResources().getColor(R.color.color_black));
		}
		
		if (orderSale) {
			order_sale.setTextColor(getResources().getColor(R.color.color_red));
		} else {
			order_sale.setTextColor(getResources().getColor(R.color.color_black));
		}
		
		if (orderPrice) {
			order_price.setTextColor(getResources().getColor(R.color.color_red));
		} else {
			order_price.setTextColor(getResources().getColor(R.color.color_black));
		}
	}
	
	@Override
	protected void initView() {
		
	}
	
	@Override
	protected void setOnClickListener() {
		back.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		order_normal.setOnClickListener(this);
		order_sale.setOnClickListener(this);
		order_price.setOnClickListener(this);
		price.setOnClickListener(this);
		filter_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.search_btn:
				search();
				break;
			// Each sort change resets page to 1 and empties the list before loading, so results in
			// the old order are not mixed with the new ones.
			case R.id.order_normal:
				changeColor(true, false, false);
				price_up.setVisibility(View.GONE);
				price_down.setVisibility(View.GONE);
				order = ORDER_NORMAL;
				page = 1;
				data.clear();
				adapter.notifyDataSetChanged();
				load(true, false);
				break;
			case R.id.order_sale:
				changeColor(false, true, false);
				price_up.setVisibility(View.GONE);
				price_down.setVisibility(View.GONE);
				order = ORDER_SALE;
				page = 1;
				data.clear();
				adapter.notifyDataSetChanged();
				load(true, false);
				break;
			case R.id.price:
			case R.id.order_price:
				changeColor(false, false, true);
				// The first tap on price from another order starts ascending; later taps flip
				// between ascending and descending, and the arrow icon shows which.
				if (order == ORDER_PRICE_ASC) {
					price_down.setVisibility(View.VISIBLE);
					price_up.setVisibility(View.GONE);
					order = ORDER_PRICE_DESC;
				} else if (order == ORDER_PRICE_DESC) {
					price_down.setVisibility(View.GONE);
					price_up.setVisibility(View.VISIBLE);
					order = ORDER_PRICE_ASC;
				} else {
					price_down.setVisibility(View.GONE);
					price_up.setVisibility(View.VISIBLE);
					order = ORDER_PRICE_ASC;
				}
				page = 1;
				data.clear();
				adapter.notifyDataSetChanged();
				load(true, false);
				break;
			case R.id.filter_btn:
				// filters is still null if the start-up fetch failed or has not answered; this
				// fetch uses isAuto false so its reply opens the popup.
				if (filters == null) {
					ProgressDialogUtil.showMsgDialog(this);
					loadFilter(false);
				} else {
					showPopuptWindow();
				}
				break;
			default:
				break;
		}
	}
	
	private void setselAttrs() {
		// The array is built only the first time; after okClick it holds the last choices, so the
		// popup reopens with them.
		if (selAttrs == null) {
			selAttrs = new int[filters.size()];
			for (int i = 0; i < filters.size(); i++) {
				selAttrs[i] = 0;
			}
		}
		
		attrView.setSelAttrs(selAttrs);
	}
	
	/**
	 * Needs filters and attrView, which exist only after a successful filter reply.
	 */
	protected void showPopuptWindow() {
		setselAttrs();
		attrView.showAttrs();
		
		// Focusable popup two-thirds of the screen wide and full height; placed at x = ScreenW / 3
		// it covers the right side, e.g. width 720 at x 360 on a 1080-wide screen.
		popupWindow = new PopupWindow(attrView, Constants.ScreenW * 2 / 3, Constants.ScreenH, true);
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		// Every dismiss undims: closePopupWindow(), the back key or a tap outside.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity while the popup is open; the dismiss listener sets alpha back to 1.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		
		popupWindow.showAtLocation(id_goods_detail, Gravity.TOP, Constants.ScreenW / 3, 0);
	}
	
	/**
	 * 关闭弹窗
	 */
	private void closePopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// Dropping the reference keeps the isShowing check from running on a popup already
			// closed.
			popupWindow = null;
		}
	}
	
	/**
	 * 加载属性筛选
	 * @param isAuto
	 */
	private void loadFilter(boolean isAuto) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("order", order);
		param.put("id", 0);
		param.put("isAuto", isAuto);
		MainService.newTask(new Task(TaskType.SEARCH_FILTER, param));
	}
	
	/**
	 * 搜索方法
	 */
	private void search() {
		// An empty keyword only shows a toast and sends no request.
		hideOrShowSoftInput(false, search);
		input = search.getText().toString();
		if (StringUtil.isNull(input)) {
			Constants.commonToast(GoodsSearchActivity.this, R.string.please_input_keyword);
			return;
		}
		// A new keyword restarts from the default order and page 1; chosen filters stay in effect.
		order = ORDER_NORMAL;
		page = 1;
		data.clear();
		adapter.notifyDataSetChanged();
		load(true, false);
	}
	
	/**
	 * 获取数据
	 * @param isLoadView 是否是界面显示的Loadview
	 * @param isLoadMore 是否是上拉加载更多
	 */
	private void load(boolean isLoadView, boolean isLoadMore) {
		// isLoadView uses the full-screen LoadView and blocks both pull gestures; otherwise the
		// gesture in progress disables the opposite one so a refresh and a load-more do not
		// overlap.
		if (isLoadView) {
			list.setPullLoadEnable(false);
			list.setPullRefreshEnable(false);
			loadview.startLoad();
		} else {
			if (isLoadMore) {
				list.setPullRefreshEnable(false);
			} else {
				list.setPullLoadEnable(false);
			}
		}
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("order", order);
		try {
			// UTF-8 is a charset every Java platform supports, so the catch is not expected to
			// run.
			param.put("word", URLEncoder.encode(input, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		param.put("pageNo", page);
		// These flags come back in the reply's parameter map, which is how refresh() knows which
		// widget to stop.
		param.put("isLoadView", isLoadView);
		param.put("isLoadMore", isLoadMore);
		
		// 可选的筛选参数
		if (minPrice != -1) {
			param.put("minPrice", minPrice);
		}
		if (maxPrice != -1) {
			param.put("maxPrice", maxPrice);
		}
		if (StringUtil.isNotNull(attrValues)) {
			param.put("attrValues", attrValues);
		}
		
		MainService.newTask(new Task(TaskType.GOODS_SEARCH, param));
	}
	
	/**
	 * 获取选中价格区间与属性列表
	 */
	private void refreshFilters() {
		// Bounds and attributes are cleared first, so an option set back to 0 drops out of the
		// next request.
		minPrice = -1;
		maxPrice = -1;
		attrValues = null;
		if (selAttrs[0] > 0) {
			minPrice = PriceConstants.getMinPrice(selAttrs[0] - 1);
			maxPrice = PriceConstants.getMaxPrice(selAttrs[0] - 1);
		}
		StringBuffer buffer = new StringBuffer();
		// Example: filters [price, A id 5, B id 8] with selAttrs {0, 2, 1}, where A's second value
		// has id 11 and B's first has id 20, builds "5_11,8_20,", then the trailing comma is cut
		// to "5_11,8_20"; price bounds stay -1.
		for (int i = 0; i < filters.size() - 1; i++) {
			int select = selAttrs[i + 1];
			if (select > 0) {
				//i+1(第一项是价格)
				buffer.append(filters.get(i+1).getId() + "_" + filters.get(i+1).getValues().get(select-1).getId() + ",");
			}
		}
		if (buffer.length() > 0) {
			attrValues = buffer.substring(0, buffer.length() - 1);
		}
	}
	
	@Override
	protected void refresh(Message msg) {
		// The map given to the task returns in the message data under "param".
		HashMap<String, Object> param = ((SerializableMap) msg.getData().getSerializable("param")).getMap();
		switch (msg.what) {
			case TaskType.GOODS_SEARCH:
				// A null result is treated as a failed request with no reply to read.
				if (msg.obj == null) {
					// 在访问失败后显示重试界面
					if ((boolean) param.get("isLoadView")) {
						loadview.loadError();
					} else {
						if ((boolean) param.get("isLoadMore")) {
							page--; // the failed page is asked for again
							list.stopLoadMore();
							Constants.commonToast(this, R.string.data_load_error);
						} else {
							// A failed pull-refresh has already emptied the list, so the error
							// view replaces it and pull refresh is turned off.
							loadview.loadError();
							list.stopRefresh();
							list.setPullRefreshEnable(false);
						}
					}
				} else {
					ConnResult<List<GoodsSimpleInfo>> connResult = (ConnResult<List<GoodsSimpleInfo>>) msg.obj;
					if (connResult.getResultCode()) {
						List<GoodsSimpleInfo> results = connResult.getResultObject();
						// Results are appended: after a reset this fills an empty list, after
						// load-more it extends it.
						data.addAll(results);
						adapter.notifyDataSetChanged();
						if ((boolean) param.get("isLoadView")) {
							loadview.loadDone();
							list.setPullLoadEnable(true);
						} else {
							if ((boolean) param.get("isLoadMore")) {
								list.stopLoadMore();
							} else {
								list.stopRefresh();
								list.setPullLoadEnable(true);
							}
						}
						if (data.size() == 0) {
							Constants.commonToast(GoodsSearchActivity.this, R.string.load_no_data);
							list.setPullLoadEnable(false);
							return;
						} else if (page == connResult.getTotalPage()) {
							list.setPullLoadEnable(false);
							Constants.commonToast(GoodsSearchActivity.this, R.string.data_load_all);
						}
					} else {
						if ((boolean) param.get("isLoadView")) {
							loadview.loadError();
						} else {
							if ((boolean) param.get("isLoadMore")) {
								// The server refused the request, so a load-more is rolled back
								// just as for a network failure.
								page--;
								list.stopLoadMore();
							} else {
								loadview.loadError();
								list.stopRefresh();
								list.setPullRefreshEnable(false);
							}
						}
						Constants.commonToast(GoodsSearchActivity.this, connResult.getMessage());
					}
				}
				break;
			case TaskType.SEARCH_FILTER:
				// Closes the progress dialog opened by the filter button before any outcome is
				// handled.
				ProgressDialogUtil.dismissDialog();
				if (msg.obj == null) {
					// NetworkStatus picks the message: an operation error when the network is up,
					// a network error otherwise.
					if (Constants.NetworkStatus) {
						Constants.commonToast(this, R.string.opp_error);
					} else {
						Constants.commonToast(this, R.string.network_error);
					}
				} else {
					ConnResult<List<GoodsAttrInfo>> connResult = (ConnResult<List<GoodsAttrInfo>>) msg.obj;
					if (connResult.getResultCode()) {
						// Both the list and a new filter view are replaced on each successful
						// reply; selAttrs is kept.
						this.filters = connResult.getResultObject();
						attrView = new GoodsFilterView(this);
						attrView.setGoodsAttrListener(this);
						attrView.setAttrs(connResult.getResultObject());
						// isAuto false means the user tapped the filter button and is waiting, so
						// the popup opens at once.
						if (!(boolean) param.get("isAuto")) {
							showPopuptWindow();
						}
					} else {
						Constants.commonToast(this, connResult.getMessage());
					}
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
		boolean handled = false;
		// Only the keyboard's search action is consumed; other actions return false and keep their
		// default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			search();
			handled = true;
		}
		return handled;
	}
	
	@Override
	public void onRefresh(int id) {
		// Pull refresh restarts from page 1 with an empty list, using the pull header instead of
		// the full-screen loader.
		page = 1;
		data.clear();
		adapter.notifyDataSetChanged();
		load(false, false);
	}
	
	@Override
	public void onLoadMore(int id) {
		// The page is raised before the request, and the reply compares it with the total page
		// count; a failed reply lowers it again.
		page++;
		load(false, true);
	}
	
	@Override
	public void reload(int id) {
		// Retry from the error view keeps page and data as they are and shows the full-screen
		// loader.
		load(true, false);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are shifted by one because position 0 is the list's header row.
		goToGoodsDetail(data.get(position-1).getId());
	}
	
	@Override
	public void okClick(GoodsSpecificationInfo specification) {
	}
	
	@Override
	public void cancelClick() {
		// Closes the popup without changing the selection or the results.
		closePopupWindow();
	}

	@Override
	public void okClick(int[] selAttrs) {
		closePopupWindow();
		// The popup's array is kept so the next opening shows these choices; sort order stays as
		// it was while the list restarts from page 1.
		this.selAttrs = selAttrs;
		refreshFilters();
		page=1;
		data.clear();
		adapter.notifyDataSetChanged();
		load(true, false);
	}
}
