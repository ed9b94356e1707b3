/*
 * Drives the shop screens end to end under Robolectric: each test starts the app through Host,
 * taps real views, and checks what lists, text fields, toasts and popups show once replies arrive.
 * The helpers at the end do the shared work: reaching tabs and screens, reading row texts straight
 * from adapters, picking values in the filter popup, closing popups with the back key, and taking
 * the network away and back through the ConnectivityManager shadow. Expected names and counts are
 * fixed per test, and the share checks read the lines logged in target/server.log.
 */
package com.obdavel.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obdavel.shop.activity.goods.FYCollectionActcvity;
import com.obdavel.shop.activity.goods.GoodsDetailActivity;
import com.obdavel.shop.activity.goods.GoodsSearchActivity;
import com.obdavel.shop.activity.main.MainActivity;
import com.obdavel.shop.activity.mine.MyFavoritesActivity;
import com.obdavel.shop.activity.scan.ScanCodeActivity;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.fragement.ShopFragment;
import com.obdavel.shop.network.JsonParseUtil;
import com.obdavel.shop.widget.goods.FyCollectItem;
import com.obdavel.shop.widget.goods.FyRecommentItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** Jobs 13-19: shop tab, search, scan, showcase, goods detail, favourites, share (customising, job 20: CartJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	/**
	 * Steps run in order and build on each other: the third level is only accepted after a second
	 * one is picked, and each filter narrows the rows left by the previous step.
	 */
	@Test
	public void shopByCategoryAndAreaWithSortFilterAndPaging() throws Exception {
		ShopFragment shop = shopTab(home());
		View root = shop.getView();
		PullToRefreshGridView grid = root.findViewById(R.id.grid);
		// every goods on sale: ten, then the rest by pulling up (what the grid's gesture calls)
		assertTrue(Host.waitFor(() -> names(grid.getRefreshableView()).size() == 10, 10000));
		// a pull-up that fails (no network) leaves its page to the next one
		NetworkInfo network = offline();
		// The pull-up handler is called directly; with no active network it only toasts, and the
		// next pull loads the page that failed, taking the grid from 10 to 15 rows.
		shop.onPullUpToRefresh(grid);
		assertTrue(toastIs("暂无可用网络，请稍后重试"));
		online(network);
		shop.onPullUpToRefresh(grid);
		assertTrue(Host.waitFor(() -> names(grid.getRefreshableView()).size() == 15, 10000));
		// the level buttons want the levels above first
		root.findViewById(R.id.second_category).performClick();
		assertTrue(toastIs("请先选择一级分类"));
		// sliding menu: category 刺绣, then 苏绣 and 双面绣 from the level dialogs
		SlidingMenu menu = root.findViewById(R.id.slidingmenulayout);
		root.findViewById(R.id.btn_category).performClick();
		assertTrue(menu.isMenuShowing());
		ListView first = root.findViewById(R.id.first_list);
		assertEquals(Arrays.asList("刺绣", "陶瓷", "木雕", "剪纸"), texts(first, R.id.text));
		// Picking a category closes the menu and reloads from the first page, so the grid is back
		// to 10 rows.
		first.performItemClick(null, 0, 0);
		assertFalse(menu.isMenuShowing());
		assertTrue(Host.waitFor(() -> names(grid.getRefreshableView()).size() == 10, 10000));
		// Only the first level is set at this point, so the third level is still refused.
		root.findViewById(R.id.third_category).performClick();
		assertTrue(toastIs("请先选择二级分类"));
		pickLevel(root, R.id.second_category, "苏绣");
		assertTrue(Host.waitFor(() -> names(grid.getRefreshableView()).size() == 7, 10000));
		// sort by sales, by price up, by price down; the grid drops the old rows at once, so no tap reaches them
		root.findViewById(R.id.order_sale).performClick();
		// getCount is read with no wait, so this asserts the clearing happens inside the click
		// itself.
		assertEquals(0, grid.getRefreshableView().getCount());
		assertTrue(Host.waitFor(() -> firstName(grid).equals("苏绣猫咪小品"), 10000));
		root.findViewById(R.id.order_price).performClick();
		assertTrue(Host.waitFor(() -> firstName(grid).equals("苏绣兰花书签"), 10000));
		root.findViewById(R.id.order_price).performClick();
		assertTrue(Host.waitFor(() -> firstName(grid).equals("苏绣双面绣花鸟屏风"), 10000));
		pickLevel(root, R.id.third_category, "双面绣");
		assertTrue(Host.waitFor(() -> names(grid.getRefreshableView()).size() == 5, 10000));
		// filter: price 0-499, then also size 小号 (the panel keeps the price); the level's attributes come first
		Host.settle(500);
		filter(root, "0-499");
		assertTrue(Host.waitFor(() -> names(grid.getRefreshableView()).equals(Arrays.asList("苏绣猫咪小品", "苏绣兰花书签", "苏绣零钱包")), 10000));
		// Three rows narrow to two, which shows the panel still sends the price picked before.
		filter(root, "小号");
		assertTrue(Host.waitFor(() -> names(grid.getRefreshableView()).equals(Arrays.asList("苏绣猫咪小品", "苏绣兰花书签")), 10000));
		// the panel closed with the back key undims the screen
		root.findViewById(R.id.filter_btn).performClick();
		closeWithBack(shop.getActivity());
		// area 湖南 from the menu's area list
		root.findViewById(R.id.btn_category).performClick();
		// The area list reuses first_list, so the same ListView now holds areas and position 1 is
		// 湖南.
		root.findViewById(R.id.area_category).performClick();
		assertEquals("湖南", texts(first, R.id.text).get(1));
		first.performItemClick(null, 1, 1);
		assertTrue(Host.waitFor(() -> names(grid.getRefreshableView())
				.equals(Arrays.asList("湘绣山水挂屏", "湘绣狮子挂屏", "湘绣花鸟靠垫", "湘绣荷花摆件")), 10000));
		// a goods opens its detail
		grid.getRefreshableView().performItemClick(null, 1, 1);
		assertEquals("湘绣狮子挂屏", detailName());
	}

	@Test
	public void searchWithSortFilterAndLoadMore() throws Exception {
		// Types the keyword on the home tab and returns the search screen it opens.
		GoodsSearchActivity search = searchFromHome(home(), "绣");
		ListView list = search.findViewById(R.id.list);
		assertTrue(Host.waitFor(() -> names(list).size() == 10, 10000));
		// loading more fails (no network), then the same page comes
		NetworkInfo network = offline();
		// Tapping the footer content loads the next page, as a user tap would.
		search.findViewById(R.id.xlistview_footer_content).performClick();
		assertTrue(toastIs("暂无可用网络，请稍后重试"));
		online(network);
		search.findViewById(R.id.xlistview_footer_content).performClick();
		// One more goods exists, so the list grows to 11 rows and the app reports that everything
		// is loaded.
		assertTrue(Host.waitFor(() -> names(list).size() == 11, 10000));
		assertTrue(toastIs("数据已全部加载"));
		// A sort reloads from the first page, so the list is back to 10 rows.
		search.findViewById(R.id.order_sale).performClick();
		assertTrue(Host.waitFor(() -> names(list).size() == 10 && names(list).get(0).equals("苏绣猫咪小品"), 10000));
		search.findViewById(R.id.order_price).performClick();
		assertTrue(Host.waitFor(() -> names(list).size() == 10 && names(list).get(0).equals("苏绣兰花书签"), 10000));
		// filter (price order kept): price 1000-4999, then also 题材 山水
		filter(search.getWindow().getDecorView(), "1000-4999");
		assertTrue(Host.waitFor(() -> names(list).equals(Arrays.asList("苏绣山水台屏", "湘绣山水挂屏", "湘绣狮子挂屏")), 10000));
		filter(search.getWindow().getDecorView(), "山水");
		assertTrue(Host.waitFor(() -> names(list).equals(Arrays.asList("苏绣山水台屏", "湘绣山水挂屏")), 10000));
		search.findViewById(R.id.filter_btn).performClick();
		closeWithBack(search);
		// The list adapter is wrapped with a header, so position 2 is the second goods, 湘绣山水挂屏,
		// not the third.
		list.performItemClick(null, 2, 0);
		assertEquals("湘绣山水挂屏", detailName());
	}

	@Test
	public void searchRefusesAnEmptyKeyword() throws Exception {
		MainActivity main = home();
		View home = main.getSupportFragmentManager().findFragmentByTag("0").getView();
		// With the home field empty the search only toasts and MainActivity stays on top.
		home.findViewById(R.id.search_btn).performClick();
		assertTrue(toastIs("请输入搜索关键字"));
		assertTrue(Host.top() == main);
		GoodsSearchActivity search = searchFromHome(main, "湘绣");
		ListView list = search.findViewById(R.id.list);
		assertTrue(Host.waitFor(() -> names(list).size() == 4, 10000));
		((EditText) search.findViewById(R.id.search)).setText("");
		// Cleared so that the toast from the first empty search cannot satisfy the check below.
		ShadowToast.reset();
		search.findViewById(R.id.search_btn).performClick();
		assertTrue(toastIs("请输入搜索关键字"));
		// The earlier 4 results stay in place after the refused search.
		assertEquals(4, names(list).size());
		// opened without a keyword, a sort button lists every goods
		GoodsSearchActivity bare = (GoodsSearchActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), GoodsSearchActivity.class));
		bare.findViewById(R.id.order_sale).performClick();
		assertTrue(Host.waitFor(() -> names(bare.findViewById(R.id.list)).size() == 10, 10000));
	}

	@Test
	public void scanOpensTheAppsGoodsAndRefusesOtherCodes() throws Exception {
		MainActivity main = home();
		// handleDecode is given the scanned text directly; a text carrying the app's key and a
		// goods number opens that goods.
		scanner(main).handleDecode("http://app.shop.example:9090/goods?fykey=i84rncn7&no=5");
		assertEquals("青花缠枝莲纹花瓶", detailName());
		Host.top().findViewById(R.id.btn_back).performClick();
		Host.waitForActivity(MainActivity.class, 3000);
		// Running two seconds of main-looper time lets posted and delayed work finish before the
		// scanner is opened again.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		ScanCodeActivity scan = scanner(main);
		// A text from another host is refused with a toast and the screen returns to home.
		scan.handleDecode("http://example.com/item?no=5");
		assertTrue(toastIs("无法识别的二维码"));
		assertTrue(Host.waitFor(() -> Host.top() == main, 3000));
		// the app's key without a goods number
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Cleared because the same toast text was just shown and would pass the check at once.
		ShadowToast.reset();
		// The key matches but the number is not digits, so it is refused the same way.
		scanner(main).handleDecode("http://app.shop.example:9090/goods?fykey=i84rncn7&no=x");
		assertTrue(toastIs("无法识别的二维码"));
		assertTrue(Host.waitFor(() -> Host.top() == main, 3000));
	}

	@Test
	public void collectionShowcaseOpensGoods() throws Exception {
		MainActivity main = home();
		main.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.fy_shoucang).performClick();
		FYCollectionActcvity show = Host.waitForActivity(FYCollectionActcvity.class, 3000);
		LinearLayout ranking = show.findViewById(R.id.fy_ranking_layout);
		// The ranking row fills after its reply with four tiles; the other two rows are only
		// checked for being non-empty once it has.
		assertTrue(Host.waitFor(() -> ranking.getChildCount() == 4, 10000));
		assertTrue(((LinearLayout) show.findViewById(R.id.fy_new_layout)).getChildCount() > 0);
		assertTrue(((LinearLayout) show.findViewById(R.id.fy_mingxing_layout)).getChildCount() > 0);
		FyCollectItem tile = (FyCollectItem) ranking.getChildAt(0);
		// The tile's name is read before the click so the detail screen can be compared against
		// it.
		String name = tile.fy_item_name.getText().toString();
		tile.performClick();
		assertEquals(name, detailName());
	}

	@Test
	public void goodsDetailShowsPicturesPriceSpecificationsRecommendedAndInheritor() throws Exception {
		GoodsDetailActivity d = detailFromShop(0, "苏绣双面绣团扇");
		assertEquals(4, ((android.support.v4.view.ViewPager) d.findViewById(R.id.main_pager)).getAdapter().getCount());
		assertEquals("￥680.00", text(d, R.id.price));
		// The chosen specification shows one value per attribute, joined by a comma.
		assertEquals("小号,红色", text(d, R.id.select_specifications));
		LinearLayout recommended = d.findViewById(R.id.goods_recoment_layout);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < recommended.getChildCount(); i++) {
			names.add(((FyRecommentItem) recommended.getChildAt(i)).fy_item_name.getText().toString());
		}
		assertEquals(Arrays.asList("苏绣双面绣花鸟屏风", "湘绣山水挂屏", "苏绣猫咪小品", "苏绣兰花书签"), names);
		// The inheritor block appears after its own reply, so it is waited for on its own.
		assertTrue(Host.waitFor(() -> d.findViewById(R.id.inheritor_layout).isShown(), 10000));
		assertEquals("顾文秀", text(d, R.id.inheritor_name));
		// a recommended goods reloads the page with it
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// A recommended tile reloads the same activity d rather than opening another, so d's own
		// views are polled.
		recommended.getChildAt(0).performClick();
		assertTrue(Host.waitFor(() -> text(d, R.id.name).equals("苏绣双面绣花鸟屏风"), 10000));
		assertEquals("￥5800.00", text(d, R.id.price));
	}

	@Test
	public void goodsWithoutPicturesAndWithAnAttributeWithoutValues() throws Exception {
		GoodsDetailActivity d = detailFromShop(0, "苏绣双面绣团扇");
		// the same goods as a reply without pictures, with an attribute that lists no values
		JSONObject reply = Host.call("/goodsInfo/getGoodsInfoById", "id", 1);
		JSONObject goods = reply.getJSONObject("obj").getJSONObject("goodsInfo").put("logoUrls", new JSONArray());
		// An extra attribute that is shown but lists no values.
		goods.getJSONArray("attributes").put(new JSONObject().put("id", 9).put("attributeName", "工艺").put("isShow", true)
				.put("attrValues", new JSONArray()));
		// refresh is private in BaseActivity, so reflection hands it the edited, parsed reply as
		// message what 16.
		Method refresh = BaseActivity.class.getDeclaredMethod("refresh", Message.class);
		refresh.setAccessible(true);
		refresh.invoke(d, Message.obtain(null, 16, JsonParseUtil.jsonParseGoodsDetailInfo(reply.toString())));
		Host.settle(300);
		// With no pictures the pager adapter holds zero pages.
		assertEquals(0, ((android.support.v4.view.ViewPager) d.findViewById(R.id.main_pager)).getAdapter().getCount());
		// a specification is still chosen; the picker closed with the back key undims the page
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		d.findViewById(R.id.goods_specification).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		button(picker, "中号").performClick();
		picker.findViewById(R.id.attr_ok).performClick();
		// The empty attribute adds nothing to the text: still two values, with 中号 replacing 小号.
		assertEquals("中号,红色", text(d, R.id.select_specifications));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		d.findViewById(R.id.goods_specification).performClick();
		closeWithBack(d);
	}

	@Test
	public void favouriteThenUnfavourite() throws Exception {
		MainActivity main = home();
		TestMember.signIn();
		GoodsDetailActivity d = detailFromShop(main, 0, "苏绣双面绣团扇");
		d.findViewById(R.id.btn_fav).performClick();
		assertTrue(toastIs("收藏成功"));
		d.findViewById(R.id.btn_back).performClick();
		Host.waitForActivity(MainActivity.class, 3000);
		// Tab 3 holds the fragment with the favourites entry.
		MainActivity.tabHost.setCurrentTab(3);
		Host.settle(300);
		main.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.my_favorites).performClick();
		MyFavoritesActivity fav = Host.waitForActivity(MyFavoritesActivity.class, 3000);
		ListView list = fav.findViewById(R.id.myfavorites_list);
		assertTrue(Host.waitFor(() -> texts(list, R.id.shop_name).equals(Arrays.asList("苏绣双面绣团扇")), 10000));
		// from the favourites list back to the goods, unfavourite it
		assertTrue(Host.waitFor(() -> list.getChildCount() > 0, 3000));
		list.getChildAt(0).performClick();
		GoodsDetailActivity again = Host.waitForActivity(GoodsDetailActivity.class, 3000);
		assertTrue(Host.waitFor(() -> text(again, R.id.name).equals("苏绣双面绣团扇"), 10000));
		again.findViewById(R.id.btn_fav).performClick();
		assertTrue(toastIs("已取消收藏"));
		again.findViewById(R.id.btn_back).performClick();
		// Back on the favourites screen the list reloads; with nothing left the screen toasts 暂无数据
		// and the list is empty.
		assertTrue(Host.waitFor(() -> Host.top() == fav && "暂无数据".equals(Host.toast()), 10000));
		assertEquals(0, texts(list, R.id.shop_name).size());
	}

	@Test
	public void shareCompletesThroughTheStandIn() throws Exception {
		MainActivity main = home();
		TestMember m = TestMember.signIn();
		GoodsDetailActivity d = detailFromShop(main, 0, "苏绣双面绣团扇");
		d.findViewById(R.id.btn_share).performClick();
		// a completed share is recorded with the server (action 4 on the goods)
		String record = "(?=.*action/addRecord)(?=.*memberId=" + m.user.getId() + "\\b)(?=.*actionType=4\\b)(?=.*objectId=1\\b).*";
		assertTrue(Host.waitFor(() -> serverLog().stream().anyMatch(l -> l.matches(record)), 10000));
		// a goods without specifications shares itself, once; the page opened before shares nothing
		d.findViewById(R.id.btn_back).performClick();
		Host.waitForActivity(MainActivity.class, 3000);
		MainActivity.tabHost.setCurrentTab(0);
		Host.settle(200);
		GoodsSearchActivity search = searchFromHome(main, "湘绣花鸟靠垫");
		assertTrue(Host.waitFor(() -> names(search.findViewById(R.id.list)).size() == 1, 10000));
		((ListView) search.findViewById(R.id.list)).performItemClick(null, 1, 0);
		assertEquals("湘绣花鸟靠垫", detailName());
		// Earlier share records are counted so that only those made by this tap are inspected.
		int before = shareRecords().size();
		Host.top().findViewById(R.id.btn_share).performClick();
		assertTrue(Host.waitFor(() -> shareRecords().size() > before, 10000));
		// Settling 1.5 s after the first new record gives any second record time to arrive before
		// counting.
		Host.settle(1500);
		List<String> made = shareRecords().subList(before, shareRecords().size());
		// Exactly one new record, and it is for goods id 13.
		assertTrue(made.toString(), made.size() == 1 && made.get(0).matches(".*objectId=13\\b.*"));
	}

	// ---- helpers ----

	private static MainActivity home() throws Exception {
		Host.launch();
		return Host.waitForActivity(MainActivity.class, 10000);
	}

	private static ShopFragment shopTab(MainActivity main) throws Exception {
		// The tab host is a static field, so it is switched before the fragment is looked up; the
		// fragment tag is the tab index.
		MainActivity.tabHost.setCurrentTab(1);
		Host.settle(200);
		return (ShopFragment) main.getSupportFragmentManager().findFragmentByTag("1");
	}

	private static GoodsDetailActivity detailFromShop(int position, String name) throws Exception {
		return detailFromShop(home(), position, name);
	}

	/** Opens the goods at the position of the shop tab's first page. */
	private static GoodsDetailActivity detailFromShop(MainActivity main, int position, String name) throws Exception {
		PullToRefreshGridView grid = shopTab(main).getView().findViewById(R.id.grid);
		// size > position waits until that row exists, e.g. position 0 needs one row.
		assertTrue(Host.waitFor(() -> names(grid.getRefreshableView()).size() > position, 10000));
		grid.getRefreshableView().performItemClick(null, position, position);
		assertEquals(name, detailName());
		return (GoodsDetailActivity) Host.top();
	}

	/** The goods detail opened last, once loaded: its name. */
	private static String detailName() throws Exception {
		GoodsDetailActivity d = Host.waitForActivity(GoodsDetailActivity.class, 3000);
		// The wait's result is ignored; if the name never loads, the empty text is returned and
		// the caller's assertEquals fails with it.
		Host.waitFor(() -> text(d, R.id.name).length() > 0, 10000);
		return text(d, R.id.name);
	}

	private static GoodsSearchActivity searchFromHome(MainActivity main, String word) throws Exception {
		View home = main.getSupportFragmentManager().findFragmentByTag("0").getView();
		((EditText) home.findViewById(R.id.search)).setText(word);
		// Runs queued main-thread work after setText and before the search button is clicked.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		home.findViewById(R.id.search_btn).performClick();
		return Host.waitForActivity(GoodsSearchActivity.class, 3000);
	}

	private static ScanCodeActivity scanner(MainActivity main) throws Exception {
		main.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.scan).performClick();
		return Host.waitForActivity(ScanCodeActivity.class, 3000);
	}

	/** Picks a second or third level from the dialog its button opens. */
	private static void pickLevel(View root, int button, String name) {
		root.findViewById(button).performClick();
		// The level list is in the newest dialog, the one the button just opened.
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		// The row is found by its text, so the order of levels in the dialog does not matter.
		list.performItemClick(null, texts(list, R.id.text).indexOf(name), 0);
		// After a pick the level button shows the chosen name.
		assertEquals(name, ((TextView) root.findViewById(button)).getText().toString());
	}

	/** Opens the filter panel, taps the value and confirms. */
	private static void filter(View root, String value) throws Exception {
		root.findViewById(R.id.filter_btn).performClick();
		Host.settle(200);
		// The newest popup the application shadow recorded is the filter panel opened above.
		View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		button(panel, value).performClick();
		panel.findViewById(R.id.attr_ok).performClick();
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given text exactly; a Button
	 * counts, since it extends TextView. Gives null when nothing matches.
	 */
	private static View button(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		// The instanceof test in the loop condition ends the walk at leaf views.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = button(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Presses the back key on the popup open now: it closes and the screen is no longer dimmed. */
	private static void closeWithBack(Activity screen) throws Exception {
		Host.settle(200);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View decor = popup.getContentView().getRootView();
		// A full back press, down then up, goes to the popup's own root view rather than to the
		// activity.
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(popup.isShowing());
		// Alpha 1 with delta 0 requires the window dimming to be undone exactly.
		assertEquals(1f, screen.getWindow().getAttributes().alpha, 0f);
	}

	/** Takes the device off the network: the app's requests then fail. Gives what online() restores. */
	private static NetworkInfo offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The previous network info is returned so online() can put the same object back.
		NetworkInfo was = cm.getActiveNetworkInfo();
		// With a null active network the app's requests fail.
		shadowOf(cm).setActiveNetworkInfo(null);
		return was;
	}

	private static void online(NetworkInfo network) {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(network);
	}

	/** The goods names the list shows, row by row. */
	private static List<String> names(AdapterView<?> list) {
		return texts(list, R.id.name);
	}

	private static String firstName(PullToRefreshGridView grid) {
		List<String> names = names(grid.getRefreshableView());
		// Gives an empty string instead of throwing while the grid has no rows, so wait conditions
		// can poll it.
		return names.isEmpty() ? "" : names.get(0);
	}

	/** The text of the view with the id in each row the list's adapter shows. */
	private static List<String> texts(AdapterView<?> list, int id) {
		List<String> out = new ArrayList<String>();
		Adapter a = list.getAdapter();
		// Lists with headers or footers wrap their adapter; unwrapping keeps header rows out of
		// the texts and the indices.
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Each row is built fresh from the adapter with no convert view, so rows off screen
			// are read too, not only laid-out ones.
			out.add(text(a.getView(i, null, list), id));
		}
		return out;
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static boolean toastIs(String text) throws Exception {
		// Polls Host.toast() so that a toast shown only after a reply still counts.
		return Host.waitFor(() -> text.equals(Host.toast()), 10000);
	}

	/** The share records (action 4) the server has received. */
	private static List<String> shareRecords() {
		// Only the endpoint and actionType 4 are required, in any order; \b keeps actionType=40
		// from matching.
		return serverLog().stream().filter(l -> l.matches("(?=.*action/addRecord)(?=.*actionType=4\\b).*")).collect(Collectors.toList());
	}

	private static List<String> serverLog() {
		try {
			// The log is read fresh on each call; a missing or unreadable file gives an empty
			// list, so polling keeps going.
			return Files.readAllLines(Paths.get("target/server.log"), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return new ArrayList<String>();
		}
	}
}
