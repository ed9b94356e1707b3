/*
 * Shows the shop's goods grid with sorting, category drill-down and an attribute filter panel, all
 * driven through background tasks. Each user action updates the shared query state (order, page,
 * category, level, area, price range, attribute values), clears the grid and calls load, which
 * packs that state into a map and queues a GOODS_LIST task with MainService. Replies arrive in
 * refresh, switched on msg.what, and the request map comes back under the key param, so flags such
 * as isLoadMore, auto or isAuto steer the handling. Two category trees, one plain and one by area,
 * feed the sliding left menu and two dialog buttons, and selectFirst, selectSecond and selectThird
 * index into whichever tree the menu fragment marks as active through isSelectArea. The filter
 * panel is a GoodsFilterView in a PopupWindow whose row choices are kept in selAttrs and turned
 * into price bounds and an attrValues string before the list reloads.
 */
package com.obdavel.shop.fragement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.goods.GoodsSearchActivity;
import com.obdavel.shop.activity.main.LoginActivity;
import com.obdavel.shop.activity.order.cart.CartActivity;
import com.obdavel.shop.adapter.goods.GoodsListAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseFragment;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.callback.GoodsAttrListener;
import com.obdavel.shop.callback.GoodsCateListener;
import com.obdavel.shop.callback.ListDialogListener;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.constants.PriceConstants;
import com.obdavel.shop.model.goods.GoodsAttrInfo;
import com.obdavel.shop.model.goods.GoodsCategoryInfo;
import com.obdavel.shop.model.goods.GoodsSimpleInfo;
import com.obdavel.shop.model.goods.GoodsSpecificationInfo;
import com.obdavel.shop.utils.DisplayUtil;
import com.obdavel.shop.utils.SerializableMap;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.ListDialogUtil;
import com.obdavel.shop.widget.MsgDialogUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;
import com.obdavel.shop.widget.goods.GoodsFilterView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商城界面
 */
public class ShopFragment extends BaseFragment implements GoodsCateListener,
        PullToRefreshBase.OnRefreshListener2<GridView>, AdapterView.OnItemClickListener, GoodsAttrListener {

    /**
     * This fragment is both the refresh listener and the item click listener of the grid, so pull
     * gestures reach onPullDownToRefresh and onPullUpToRefresh and taps reach onItemClick.
     */
    @InjectView(id = R.id.grid)
    private PullToRefreshGridView grid;
    private GoodsListAdapter adapter; // 商品列表适配器
    /**
     * The same list object is handed to the adapter, so the code mutates it in place and then
     * calls notifyDataSetChanged; assigning a new list here would leave the adapter showing the
     * old one.
     */
    private List<GoodsSimpleInfo> data; // 商品数据集合
    @InjectView(id = R.id.second_category)
    private Button second_category;
    @InjectView(id = R.id.third_category)
    private Button third_category;
    @InjectView(id = R.id.btn_category)
    private ImageButton btn_category;
    /**
     * catrgorys holds the plain category tree and catrgorysArea the area tree; each node's
     * getSubCategorys gives the next level, walked up to three levels deep in onClick and
     * chooseDialog.
     */
    private List<GoodsCategoryInfo> catrgorys, catrgorysArea; // 分类
    /**
     * One row per entry, indexed the same as selAttrs; null means attributes must be fetched
     * before the panel can open, which the filter_btn case checks.
     */
    private List<GoodsAttrInfo> filters; // 自定义筛选条件
    @InjectView(id = R.id.order_normal)
    private Button order_normal;
    @InjectView(id = R.id.order_sale)
    private Button order_sale;
    @InjectView(id = R.id.price)
    private LinearLayout price;
    @InjectView(id = R.id.order_price)
    private Button order_price;
    @InjectView(id = R.id.price_up)
    private ImageView price_up;
    @InjectView(id = R.id.price_down)
    private ImageView price_down;
    @InjectView(id = R.id.right_progress)
    private ProgressBar right_progress;

    /** 侧滑菜单 **/
    @InjectView(id = R.id.slidingmenulayout)
    private SlidingMenu menu;
    @InjectView(id = R.id.id_goods_detail)
    private LinearLayout id_goods_detail;
    /** 侧滑菜单fragment **/
    private ShopMenuFragment leftMenuFragment;

    @InjectView(id = R.id.box)
    private Button cart;
    @InjectView(id = R.id.filter_btn)
    private ImageButton filter_btn;

    private int order = GoodsSearchActivity.ORDER_NORMAL; // 排序方式，1-销量从高到低；2-价格从低到高；3-价格从高到低；4-人气、综合排序（默认）
    /**
     * One-based; it advances before a load-more request and goes back by one when that request
     * fails or is refused.
     */
    private int page = 1; // 当前页

    /**
     * 0 means no category, and load then leaves it out of the request; area-tree choices at the
     * first and second level set it to 0.
     */
    private int category; // 分类id
    /**
     * 1, 2 or 3 give the depth of a category-tree choice (and of any third-level choice); 0 is
     * used for area choices and is left out of the request.
     */
    private int level; // 分类级别
    /**
     * Sent URL-encoded when set; it is null whenever a category-tree node or any third-level node
     * is chosen.
     */
    private String area; // 分区
    /**
     * Positions in the active tree: selectFirst in the top list, selectSecond among its children,
     * selectThird among its grandchildren; NO_SELECT marks a level not yet chosen.
     */
    private int selectFirst = NO_SELECT; // 选择的第一级分类标记
    private int selectSecond = NO_SELECT; // 选择的二级分类
    private int selectThird = NO_SELECT; // 选择的三级分类
    private GoodsFilterView attrView; // 属性视图
    /**
     * One int per filters row: 0 means no choice and n means the n-th option (index n-1); row 0 is
     * read as a price band in refreshFilters.
     */
    int[] selAttrs; // 选中的属性
    /**
     * -1 means no bound, and load then skips the key; the same holds for maxPrice.
     */
    private int minPrice = -1; // 价格筛选最小值
    private int maxPrice = -1; // 价格筛选最大值
    private String attrValues; // 选中的属性，id_value,id_value...

    /**
     * resetFilter copies this set back into filters, so moving to a broader category shows these
     * attributes again without a new request.
     */
    private List<GoodsAttrInfo> filtersGlobal; // 全局的属性，未选择三级分类时（id为0）加载的属性

    /**
     * The panel currently shown; created in showPopuptWindow and set back to null when
     * closePopupWindow dismisses it.
     */
    PopupWindow popupWindow;

    public static final int NO_SELECT = -1;
    /**
     * chooseDialog uses CATE_LEVEL_SECOND and CATE_LEVEL_THIRD to tell which level a picked index
     * belongs to.
     */
    public static final int CATE_LEVEL_FIRST = 1, CATE_LEVEL_SECOND = 2, CATE_LEVEL_THIRD = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shop);
        showSlidingMenu();
        data = new ArrayList<GoodsSimpleInfo>();
        adapter = new GoodsListAdapter(data, getActivity());
        grid.setAdapter(adapter);
        grid.setOnRefreshListener(this);
        grid.setOnItemClickListener(this);
        // One progress dialog covers all four startup requests; every reply branch in refresh
        // dismisses it, so whichever reply arrives first closes it.
        ProgressDialogUtil.showMsgDialog(getActivity());
        // The startup requests pass true for auto and isAuto, so the area tree and the filter
        // attributes are only cached and not shown; the plain category tree still reaches the menu
        // on arrival.
        load(false);
        loadCate(true);
        loadAreaCate(true);
        loadFilter(true);
    }

    /**
     * auto goes into the map, but the GOODS_CATEGORY branch of refresh never reads it: a
     * successful reply always puts the plain tree into the menu.
     */
    private void loadCate(boolean auto) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("auto", auto);
        MainService.newTask(new Task(TaskType.GOODS_CATEGORY, map)); // 加载分类
    }

    /**
     * With auto true the reply only caches the area tree; with false (from btnClick) it also
     * switches the menu to that tree.
     */
    private void loadAreaCate(boolean auto) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("auto", auto);
        MainService.newTask(new Task(TaskType.GOODS_CATEGORY_AREA, map)); // 加载分区分类
    }

    /**
     * Sets up the left sliding menu and places a ShopMenuFragment in its frame; that fragment
     * reports back through btnClick and firstCateItemClick because this fragment is registered as
     * its GoodsCateListener.
     */
    private void showSlidingMenu() {
        menu.setMode(SlidingMenu.LEFT); // 设置左右滑菜单
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN); // 滑动方式
        menu.setShadowWidth(DisplayUtil.dip2px(getActivity(), 1));
        menu.setShadowDrawable(android.R.color.darker_gray);
        menu.setSecondaryShadowDrawable(android.R.color.darker_gray);
        // Half the screen width stays visible beside the open menu; on a 1080px-wide screen the
        // menu and the visible content are 540px each.
        menu.setBehindOffset(Constants.ScreenW / 2); // 留出右边部分的偏移量
        menu.setFadeDegree(0.35f);// 设置渐入渐出效果的值
        menu.setMenu(R.layout.fragment_shop_left_menu_frame);
        leftMenuFragment = new ShopMenuFragment();
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_left_menu_frame, leftMenuFragment).commit();
        leftMenuFragment.setGoodsCateListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is kept across view recreation, and a view may have only one parent, so it is
        // detached from any earlier container before being returned again.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeAllViews();
        }
        return rootView;
    }

    @Override
    protected void initFragmentView() {}

    @Override
    protected void setOnClickListener() {
        // All of these land in onClick; its dialog_ok case comes instead from the login prompt
        // opened in goToCart.
        btn_category.setOnClickListener(this);
        order_normal.setOnClickListener(this);
        order_sale.setOnClickListener(this);
        price.setOnClickListener(this);
        order_price.setOnClickListener(this);
        second_category.setOnClickListener(this);
        third_category.setOnClickListener(this);
        cart.setOnClickListener(this);
        filter_btn.setOnClickListener(this);
    }

    /**
     * id 0 asks for the global attribute set; once a third-level category is chosen, that
     * category's id asks for its own attributes. isAuto false makes the reply open the panel.
     */
    private void loadFilter(boolean isAuto) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("order", order);
        if (selectThird == NO_SELECT)
            param.put("id", 0);
        else
            param.put("id", category);
        param.put("isAuto", isAuto);
        MainService.newTask(new Task(TaskType.CATE_FILTER, param)); // 加载筛选属性
    }


    @Override
    @SuppressWarnings("unchecked")
    protected void refresh(Message msg) {
        // Every branch first dismisses the shared progress dialog. A null msg.obj means no reply,
        // and the toast then tells a failed operation from a lost network through
        // Constants.NetworkStatus.
        switch (msg.what) {
            case TaskType.GOODS_CATEGORY: // 分类
                ProgressDialogUtil.dismissDialog();
                if (msg.obj == null) {
                    if (Constants.NetworkStatus)
                        Constants.commonToast(getActivity(), com.obdavel.shop.R.string.opp_error);
                    else
                        Constants.commonToast(getActivity(), com.obdavel.shop.R.string.network_error);
                    return;
                }
                ConnResult<List<GoodsCategoryInfo>> result = (ConnResult<List<GoodsCategoryInfo>>) msg.obj;
                if (result.getResultCode()) {
                    catrgorys = result.getResultObject();
                    leftMenuFragment.setCatrgorys(catrgorys);
                    leftMenuFragment.showCates(false);
                } else {
                    Constants.commonToast(getActivity(), result.getMessage());
                }
                break;
            case TaskType.GOODS_CATEGORY_AREA: // 分区分类
                ProgressDialogUtil.dismissDialog();
                SerializableMap areaParam = (SerializableMap) msg.getData().getSerializable("param");
                boolean auto = (Boolean) areaParam.getMap().get("auto");
                if (msg.obj == null) {
                    if (Constants.NetworkStatus)
                        Constants.commonToast(getActivity(), com.obdavel.shop.R.string.opp_error);
                    else
                        Constants.commonToast(getActivity(), com.obdavel.shop.R.string.network_error);
                    return;
                }
                ConnResult<List<GoodsCategoryInfo>> areaResult = (ConnResult<List<GoodsCategoryInfo>>) msg.obj;
                if (areaResult.getResultCode()) {
                    catrgorysArea = areaResult.getResultObject();
                    // Only a request made by the user (auto false, from btnClick) switches the
                    // menu to the area tree; the startup request just caches it.
                    if (!auto) {
                        leftMenuFragment.setCatrgorys(catrgorysArea);
                        leftMenuFragment.showCates(true);
                    }
                } else {
                    Constants.commonToast(getActivity(), areaResult.getMessage());
                }
                break;
            case TaskType.GOODS_LIST: // 商品列表
                ProgressDialogUtil.dismissDialog();
                // a failed pull-up gives its page back, so the next pull-up asks for it again
                boolean more = (Boolean) ((SerializableMap) msg.getData().getSerializable("param")).getMap().get("isLoadMore");
                if (msg.obj == null) {
                    if (more)
                        page--;
                    grid.onRefreshComplete();
                    Constants.commonToast(getActivity(), com.obdavel.shop.R.string.data_load_error);
                    return;
                }
                ConnResult<List<GoodsSimpleInfo>> goodsResult = (ConnResult<List<GoodsSimpleInfo>>) msg.obj;
                if (goodsResult.getResultCode()) {
                    List<GoodsSimpleInfo> results = goodsResult.getResultObject();
                    // With totalPage 3, a pull-up moves page to 4; 4 is above 3 so the returned
                    // items are not appended, and since 4 >= 3 the all-loaded toast shows. On page
                    // 1 with no items the list stays empty and the no-data toast shows instead.
                    if (page <= goodsResult.getTotalPage())
                        data.addAll(results);
                    adapter.notifyDataSetChanged();
                    grid.onRefreshComplete();

                    if (data.size() == 0) {
                        Constants.commonToast(getActivity(), com.obdavel.shop.R.string.load_no_data);
                        return;
                    } else if (page >= goodsResult.getTotalPage()) {
                        Constants.commonToast(getActivity(), com.obdavel.shop.R.string.data_load_all);
                        return;
                    }
                } else {
                    // A refused load-more gives its page back, the same as a failed one.
                    if (more)
                        page--;
                    grid.onRefreshComplete();
                    Constants.commonToast(getActivity(), goodsResult.getMessage());
                    adapter.notifyDataSetChanged();
                }
                break;
            case TaskType.CATE_FILTER: // 筛选属性
                ProgressDialogUtil.dismissDialog();
                SerializableMap param = (SerializableMap) msg.getData().getSerializable("param");
                HashMap<String, Object> map = param.getMap();
                if (msg.obj == null) {
                    if (Constants.NetworkStatus)
                        Constants.commonToast(getActivity(), com.obdavel.shop.R.string.opp_error);
                    else
                        Constants.commonToast(getActivity(), com.obdavel.shop.R.string.network_error);
                    return;
                }
                ConnResult<List<GoodsAttrInfo>> attrResult = (ConnResult<List<GoodsAttrInfo>>) msg.obj;
                if (attrResult.getResultCode()) {
                    filters = attrResult.getResultObject();
                    // Only a reply for id 0 refreshes filtersGlobal, so category-specific
                    // attributes never replace the global set.
                    if ((Integer) map.get("id") == 0) {
                        filtersGlobal = attrResult.getResultObject();
                    }
                    // A new view and a freshly zeroed selAttrs of the new size are built because
                    // the row count can differ from the previous filters.
                    attrView = new GoodsFilterView(getActivity());
                    attrView.setGoodsAttrListener(this);
                    selAttrs = null;
                    setselAttrs();
                    attrView.setAttrs(attrResult.getResultObject());

                    // isAuto false means the user pressed the filter button and is waiting, so the
                    // panel opens as soon as the attributes arrive.
                    if (!(Boolean) map.get("isAuto")) {
                        showPopuptWindow();
                    }
                } else {
                    Constants.commonToast(getActivity(), attrResult.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重置筛选
     */
    private void resetFilter() {
        // With a global set cached, filters becomes a copy of it and the panel is rebuilt with
        // nothing selected; without one, filters becomes null so the next filter_btn press fetches
        // attributes. Price bounds and attrValues are cleared in both cases.
        if (filtersGlobal != null) {
            filters = new ArrayList<GoodsAttrInfo>();
            filters.addAll(filtersGlobal);
            attrView = new GoodsFilterView(getActivity());
            attrView.setGoodsAttrListener(this);
            selAttrs = null;
            setselAttrs();
            attrView.setAttrs(filters);
        } else {
            filters = null;
        }
        minPrice = -1;
        maxPrice = -1;
        attrValues = null;
    }

    /**
     * 改变排序字体颜色
     * @param orderNormal
     * @param orderSale
     * @param orderPrice
     */
    private void changeColor(boolean orderNormal, boolean orderSale, boolean orderPrice) {
        // The chosen sort label turns red and the others black; every caller passes exactly one
        // true.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.price:
            case R.id.order_price:
                // Repeated taps alternate between ascending and descending; arriving from any
                // other order starts at ascending. The up or down arrow shows the current
                // direction.
                changeColor(false, false, true);
                if (order == GoodsSearchActivity.ORDER_PRICE_ASC) {
                    price_down.setVisibility(View.VISIBLE);
                    price_up.setVisibility(View.GONE);
                    order = GoodsSearchActivity.ORDER_PRICE_DESC;
                } else if (order == GoodsSearchActivity.ORDER_PRICE_DESC) {
                    price_down.setVisibility(View.GONE);
                    price_up.setVisibility(View.VISIBLE);
                    order = GoodsSearchActivity.ORDER_PRICE_ASC;
                } else {
                    order = GoodsSearchActivity.ORDER_PRICE_ASC;
                    price_down.setVisibility(View.GONE);
                    price_up.setVisibility(View.VISIBLE);
                }
                // Every sort change restarts at page 1 with an empty grid, so pages fetched under
                // different orders are never mixed.
                page = 1;
                data.clear();
                adapter.notifyDataSetChanged();
                load(false);
                break;
            case R.id.order_normal:
                changeColor(true, false, false);
                price_up.setVisibility(View.GONE);
                price_down.setVisibility(View.GONE);
                order = GoodsSearchActivity.ORDER_NORMAL;
                page = 1;
                data.clear();
                adapter.notifyDataSetChanged();
                load(false);
                break;
            case R.id.order_sale:
                changeColor(false, true, false);
                price_up.setVisibility(View.GONE);
                price_down.setVisibility(View.GONE);
                order = GoodsSearchActivity.ORDER_SALE;
                page = 1;
                data.clear();
                adapter.notifyDataSetChanged();
                load(false);
                break;
            case R.id.box:
                goToCart();
                break;
            case R.id.dialog_ok:
                // OK button of the login prompt shown by goToCart; request code 1 is matched again
                // in onActivityResult.
                MsgDialogUtil.dismissDialog();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.filter_btn:
                // 初始化自定义属性和价格
                if (filters == null) {
                    // With no attributes yet, show progress and fetch with isAuto false so the
                    // reply opens the panel; otherwise the cached view opens with its kept
                    // selections.
                    ProgressDialogUtil.showMsgDialog(getActivity());
                    loadFilter(false);
                } else {
                    showPopuptWindow();
                }
                break;
            case R.id.btn_category:
                menu.toggle(true);
                break;
            case R.id.second_category:
                // 点击二级分类
                if (selectFirst == NO_SELECT) {
                    Constants.commonToast(getActivity(), R.string.please_sel_first_cate);
                    return;
                }
                String[] arr;
                // isSelectArea picks which tree selectFirst indexes into; the names listed here
                // come from that tree's children at the chosen first level.
                if (!leftMenuFragment.isSelectArea) {
                    arr = new String[catrgorys.get(selectFirst).getSubCategorys().size()];
                    for (int i = 0; i < catrgorys.get(selectFirst).getSubCategorys().size(); i++) {
                        arr[i] = catrgorys.get(selectFirst).getSubCategorys().get(i).getCategoryName();
                    }
                } else {
                    arr = new String[catrgorysArea.get(selectFirst).getSubCategorys().size()];
                    for (int i = 0; i < catrgorysArea.get(selectFirst).getSubCategorys().size(); i++) {
                        arr[i] = catrgorysArea.get(selectFirst).getSubCategorys().get(i).getCategoryName();
                    }
                }
                // The dialog lists names in child order, so the index picked there maps straight
                // back to the same child list.
                chooseDialog(CATE_LEVEL_SECOND, arr);
                break;
            case R.id.third_category:
                // 点击三级分类
                if (selectFirst == NO_SELECT) {
                    Constants.commonToast(getActivity(), R.string.please_sel_first_cate);
                    return;
                }
                if (selectSecond == NO_SELECT) {
                    Constants.commonToast(getActivity(), R.string.please_sel_second_cate);
                    return;
                }
                // Same lookup one level deeper: the grandchildren under the chosen first and
                // second levels of the active tree.
                if (!leftMenuFragment.isSelectArea) {
                    arr = new String[catrgorys.get(selectFirst).getSubCategorys().get(selectSecond).getSubCategorys()
                            .size()];
                    for (int i = 0; i < catrgorys.get(selectFirst).getSubCategorys().get(selectSecond).getSubCategorys()
                            .size(); i++) {
                        arr[i] = catrgorys.get(selectFirst).getSubCategorys().get(selectSecond).getSubCategorys().get(i)
                                .getCategoryName();
                    }
                } else {
                    arr = new String[catrgorysArea.get(selectFirst).getSubCategorys().get(selectSecond).getSubCategorys()
                            .size()];
                    for (int i = 0; i < catrgorysArea.get(selectFirst).getSubCategorys().get(selectSecond)
                            .getSubCategorys().size(); i++) {
                        arr[i] = catrgorysArea.get(selectFirst).getSubCategorys().get(selectSecond).getSubCategorys()
                                .get(i).getCategoryName();
                    }
                }
                chooseDialog(CATE_LEVEL_THIRD, arr);
                break;
        }
    }


    /**
     * 设置选择的属性
     */
    private void setselAttrs() {
        // An existing selAttrs is kept so the panel reopens with earlier choices; a zero array
        // sized to filters is built only when none exists, so filters must be non-null here.
        if (selAttrs == null) {
            selAttrs = new int[filters.size()];
            for (int i = 0; i < filters.size(); i++) {
                selAttrs[i] = 0;
            }
        }
        attrView.setSelAttrs(selAttrs);
    }

    /**
     * 显示商品属性筛选面板
     */
    protected void showPopuptWindow() {
        setselAttrs();
        attrView.showAttrs();
        // The panel is two-thirds of the screen wide, full height and focusable, and it is placed
        // at an x offset of one third, so on a 1080px-wide screen it is 720px wide starting at x
        // 360, covering the right side.
        popupWindow = new PopupWindow(attrView, Constants.ScreenW * 2 / 3, Constants.ScreenH, true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Every dismiss undims: closePopupWindow, the back key or a tap outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // The activity window is dimmed while the panel is open. The dismiss listener sets it back
        // to 1.
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        popupWindow.showAtLocation(id_goods_detail, Gravity.TOP, Constants.ScreenW / 3, 0);
    }

    /**
     * 关闭商品属性筛选面板
     */
    private void closePopupWindow() {
        // Does nothing if the panel is not showing. The panel's dismiss listener restores the alpha.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    private void goToCart() {
        // Opens the cart only for a logged-in user; otherwise it shows a prompt whose OK button
        // reaches onClick as dialog_ok and starts login, and a successful login returns here
        // through onActivityResult.
        if (!WorkApplication.getInstance().ifLoginIn()) {
            MsgDialogUtil.showMsgDialog(com.obdavel.shop.R.string.need_login, getActivity(), this); // 需要登录
        } else {
            openActivity(CartActivity.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the login started from the cart prompt; RESULT_OK retries opening the
        // cart, and any other result shows the cancel toast.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                goToCart();
            } else {
                Constants.commonToast(getActivity(), com.obdavel.shop.R.string.cancel_login);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void btnClick(boolean isClickArea) { // 站位和品类按钮单击
        // Uses the cached tree when it has entries; otherwise it shows progress and requests the
        // tree with auto false so the reply fills the menu.
        if (!isClickArea) {
            // 点击分类
            if (catrgorys == null || catrgorys.size() == 0) {
                ProgressDialogUtil.showMsgDialog(getActivity());
                loadCate(false);
            } else {
                leftMenuFragment.setCatrgorys(catrgorys);
                leftMenuFragment.showCates(false);
            }

        } else {
            // 点击站位
            if (catrgorysArea == null || catrgorysArea.size() == 0) {
                ProgressDialogUtil.showMsgDialog(getActivity());
                loadAreaCate(false);
            } else {
                leftMenuFragment.setCatrgorys(catrgorysArea);
                leftMenuFragment.showCates(true);
            }
        }
    }

    @Override
    public void firstCateItemClick(int position) { // 菜单分类单击
        // Closes the menu if open, then restarts the list at page 1 in the default order.
        if(menu.isMenuShowing())
            menu.toggle();
        order = GoodsSearchActivity.ORDER_NORMAL; // 默认排序
        page = 1;
        data.clear();
        adapter.notifyDataSetChanged();
        // A category-tree choice queries by node id at level 1; an area-tree choice sends only the
        // area name, so load leaves out category and level.
        if (!leftMenuFragment.isSelectArea) {
            level = 1;
            area = null;
            category = catrgorys.get(position).getId();
        } else {
            level = 0;
            area = catrgorysArea.get(position).getCategoryName();
            category = 0;
        }
        // Choosing a first level drops the lower choices and returns both dialog buttons to their
        // placeholder text; resetFilter then clears the price and attribute filters.
        selectFirst = position;
        selectSecond = NO_SELECT;
        selectThird = NO_SELECT;
        second_category.setText(getString(R.string.second_category));
        third_category.setText(getString(R.string.third_category));
        resetFilter();
        load(false);
    }

    /**
     * @param levelItem 分类级别
     * @param arr 选项
     */
    private void chooseDialog(final int levelItem, String[] arr) {
        ListDialogUtil.showMsgDialog(R.string.please_select_category, arr, getActivity(), new ListDialogListener() {

            @Override
            public void click(int which) {
                ListDialogUtil.dismissDialog();
                // A new second level drops the third, resets the order and page, and reloads.
                if (levelItem == CATE_LEVEL_SECOND) {
                    selectThird = NO_SELECT;
                    third_category.setText(getString(R.string.third_category));
                    selectSecond = which;
                    order = GoodsSearchActivity.ORDER_NORMAL;
                    page = 1;
                    data.clear();
                    adapter.notifyDataSetChanged();
                    if (!leftMenuFragment.isSelectArea) {
                        level = 2;
                        area = null;
                        category = catrgorys.get(selectFirst).getSubCategorys().get(selectSecond).getId();
                        second_category.setText(catrgorys.get(selectFirst).getSubCategorys().get(selectSecond)
                                .getCategoryName());
                    } else {
                        // Area second levels still filter by name only, with no category or level.
                        level = 0;
                        area = catrgorysArea.get(selectFirst).getSubCategorys().get(selectSecond).getCategoryName();
                        category = 0;
                        second_category.setText(catrgorysArea.get(selectFirst).getSubCategorys().get(selectSecond)
                                .getCategoryName());
                    }
                    resetFilter();
                    load(false);
                } else {
                    selectThird = which;
                    order = GoodsSearchActivity.ORDER_NORMAL;
                    page = 1;
                    data.clear();
                    adapter.notifyDataSetChanged();
                    if (!leftMenuFragment.isSelectArea) {
                        level = 3;
                        area = null;
                        category = catrgorys.get(selectFirst).getSubCategorys().get(selectSecond).getSubCategorys()
                                .get(selectThird).getId();
                        third_category.setText(catrgorys.get(selectFirst).getSubCategorys().get(selectSecond)
                                .getSubCategorys().get(selectThird).getCategoryName());
                    } else {
                        // A third-level choice in either tree becomes a category query by id at
                        // level 3, and the area name is dropped.
                        level = 3;
                        area = null;
                        category = catrgorysArea.get(selectFirst).getSubCategorys().get(selectSecond).getSubCategorys()
                                .get(selectThird).getId();
                        third_category.setText(catrgorysArea.get(selectFirst).getSubCategorys().get(selectSecond)
                                .getSubCategorys().get(selectThird).getCategoryName());
                    }
                    // filters is cleared, then resetFilter refills it from filtersGlobal when
                    // cached, until the loadFilter reply replaces it with this category's
                    // attributes; loadFilter sends this category because selectThird is already
                    // set.
                    filters = null;
                    resetFilter();
                    load(false);
                    loadFilter(true);
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void load(boolean isLoadMore) {
        // Keys without a value are left out: category 0, level 0, a null area, a price bound of -1
        // and attrValues failing StringUtil.isNotNull. isLoadMore comes back in the reply so
        // refresh can decide whether to give the page back.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("order", order);
        param.put("pageNo", page);
        param.put("isLoadMore", isLoadMore);
        if (category != 0) {
            param.put("category", category);
        }
        if (level != 0) {
            param.put("level", level);
        }
        if (StringUtil.isNotNull(area)) {
            try {
                // Form URL encoding in UTF-8; for example a space becomes a plus sign.
                param.put("area", URLEncoder.encode(area, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (minPrice != -1) {
            param.put("minPrice", minPrice);
        }
        if (maxPrice != -1) {
            param.put("maxPrice", maxPrice);
        }
        if (StringUtil.isNotNull(attrValues)) {
            param.put("attrValues", attrValues);
        }
        MainService.newTask(new Task(TaskType.GOODS_LIST, param)); // 加载商品列表
    }


    /**
     * 获取筛选数据
     */
    private void refreshFilters() {
        // Bounds and attrValues start cleared, so a row set back to 0 removes its filter.
        minPrice = -1;
        maxPrice = -1;
        attrValues = null;
        // selAttrs[0] picks a price band: a value of n reads band n-1 from PriceConstants for both
        // the lower and upper bound.
        if (selAttrs[0] > 0) { // 设置最大最小值
            minPrice = PriceConstants.getMinPrice(selAttrs[0] - 1);
            maxPrice = PriceConstants.getMaxPrice(selAttrs[0] - 1);
        }
        StringBuffer buffer = new StringBuffer();
        // Rows from index 1 are attributes: each selAttrs[i+1] is paired with filters.get(i+1),
        // taking its value at select-1. With 3 rows and selAttrs {0,0,1}, where row 2 has id 7 and
        // its first value id 12, the buffer holds "7_12,".
        for (int i = 0; i < filters.size() - 1; i++) {
            int select = selAttrs[i + 1];
            if (select > 0)
                buffer.append(filters.get(i + 1).getId() + "_" + filters.get(i + 1).getValues().get(select - 1).getId()
                        + ",");
        }
        // Drops the trailing comma, so the example above becomes "7_12"; with nothing chosen
        // attrValues stays null.
        if (buffer.length() > 0)
            attrValues = buffer.substring(0, buffer.length() - 1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Full reload from page 1; the load-more flag is false, so a failure leaves page
        // unchanged.
        page = 1;
        data.clear();
        adapter.notifyDataSetChanged();
        load(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // page moves forward before the request, and the load-more flag marks this as a following
        // page; a failed reply moves it back.
        page++;
        load(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes data directly, and the goods id taken from it is passed to
        // goToGoodsDetail.
        goToGoodsDetail(data.get(position).getId());
    }

    @Override
    public void okClick(GoodsSpecificationInfo specification) {

    }

    @Override
    public void cancelClick() {
        // Closes the panel without reloading; the price bounds and attrValues from the last
        // confirm stay in effect.
        closePopupWindow();
    }

    @Override
    public void okClick(int[] selAttrs) {
        // Stores the panel's selection array so reopening shows the same choices, turns it into
        // price bounds and attrValues, and reloads from page 1.
        closePopupWindow();
        // 获取选择的最大和最小值
        this.selAttrs = selAttrs; // 记录选择的attr不变
        refreshFilters(); // 获取筛选数据
        page = 1;
        data.clear();
        adapter.notifyDataSetChanged();
        load(false);// 加载数据
    }
}
