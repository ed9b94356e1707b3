/*
 * Robolectric tests for goods detail, cart, order confirmation and payment. They drive the screens
 * and check the results both on screen and through direct server calls made with Host.call. The
 * member helpers addToCart, addAddress and orders use the member set by start(), so start, or
 * detail which calls it, must run before them. Screens are reached by clicking or by Host.start
 * with an Intent, and every wait polls for a view's text, a child count, a toast or a dialog for
 * up to a few seconds. The view helper searches the visible view tree for a TextView with an exact
 * label, to find specification choices and order-row buttons.
 */
package com.obdavel.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdavel.shop.activity.goods.GoodsCustomActivity;
import com.obdavel.shop.activity.goods.GoodsDetailActivity;
import com.obdavel.shop.activity.main.MainActivity;
import com.obdavel.shop.activity.mine.DeliveryAddressActivity;
import com.obdavel.shop.activity.mine.myorder.MyOrderActivity;
import com.obdavel.shop.activity.order.cart.CartActivity;
import com.obdavel.shop.activity.order.goodsorder.BuildOrderActivity;
import com.obdavel.shop.activity.pay.SelectPayTypeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.concurrent.TimeUnit;

/** Jobs 20-25: customise, add to cart, buy now, the cart, the order confirmation and the payment. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
	/**
	 * Set by start() and used for every memberId sent to the server.
	 */
	private TestMember member;

	/** Launches the app and signs a fresh member in. */
	private MainActivity start() throws Exception {
		Host.launch();
		MainActivity main = Host.waitForActivity(MainActivity.class, 10000);
		member = TestMember.signIn();
		return main;
	}

	/** The goods detail page of the goods, loaded. */
	private GoodsDetailActivity detail(int goodsId, String name) throws Exception {
		start();
		GoodsDetailActivity d = (GoodsDetailActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(),
				GoodsDetailActivity.class).putExtra("goodsId", goodsId));
		// The goods name appearing shows that the page has loaded its data.
		assertTrue(Host.waitFor(() -> name.equals(text(d, R.id.name)), 8000));
		return d;
	}

	/** The cart, opened from the shop tab. */
	private CartActivity cart(MainActivity main, int rows) throws Exception {
		// Tab 1 is the shop tab, where the box view opens the cart.
		MainActivity.tabHost.setCurrentTab(1);
		Host.settle(300);
		main.findViewById(R.id.box).performClick();
		CartActivity cart = Host.waitForActivity(CartActivity.class, 5000);
		ListView list = cart.findViewById(R.id.list);
		// Compares visible child views, so it relies on all the rows fitting on screen.
		assertTrue(Host.waitFor(() -> list.getChildCount() == rows, 8000));
		return cart;
	}

	/** The order confirmation of every cart row, settled from the cart. */
	private BuildOrderActivity settle(MainActivity main, int rows) throws Exception {
		CartActivity cart = cart(main, rows);
		// Checks every row before settling; otherwise settling is refused, as the cart test shows.
		cart.findViewById(R.id.all_check).performClick();
		cart.findViewById(R.id.to_settle).performClick();
		BuildOrderActivity b = Host.waitForActivity(BuildOrderActivity.class, 5000);
		// The goods price starts with ￥ only after the order data has loaded.
		assertTrue(Host.waitFor(() -> text(b, R.id.goods_price).startsWith("￥"), 8000));
		return b;
	}

	/** Picks the member's address at the position in the address list of the order confirmation. */
	private static void pickAddress(BuildOrderActivity b, int position) throws Exception {
		b.findViewById(R.id.addr_layout).performClick();
		DeliveryAddressActivity a = Host.waitForActivity(DeliveryAddressActivity.class, 5000);
		ListView list = a.findViewById(R.id.address_list);
		// Waits until the list has a row at the position before clicking it.
		assertTrue(Host.waitFor(() -> list.getChildCount() > position, 8000));
		list.performItemClick(list.getChildAt(position), position, 0);
		// Choosing an address returns to the order confirmation.
		Host.waitForActivity(BuildOrderActivity.class, 5000);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searches from the window's decor view, so any view in the activity's window can be
		// found.
		return text(a.getWindow().getDecorView(), id);
	}

	private static boolean toastIs(String text) throws Exception {
		// Returns a result instead of asserting, so callers can add their own message.
		return Host.waitFor(() -> text.equals(Host.toast()), 8000);
	}

	/** Confirms the app's message dialog once it asks the question. */
	private static void confirm(String question) throws Exception {
		// Polls until the latest dialog is showing and its content text equals the question; no
		// dialog, or a hidden one, counts as not yet asked.
		assertTrue(question, Host.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			View msg = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_content);
			return msg != null && ((TextView) msg).getText().toString().equals(question);
		}, 8000));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
	}

	/** Lets more than Constants.CLICK_TIME pass, so a screen takes another click. */
	private static void later() {
		// Runs two seconds of queued main-looper work and delays.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	/** The shown view under root with the text (a button, a label). */
	private static TextView view(View root, String label) {
		// A subtree that is not VISIBLE is skipped as a whole, so a hidden button with the same
		// label is never matched.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		// Depth-first in child order, returning the first match.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView b = view(((ViewGroup) root).getChildAt(i), label);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	private int addToCart(int goodsId) throws Exception {
		// Adds one unit with specification 0 and returns the new cart row's id from obj.id.
		return Host.call("/cart/addToCart", "memberId", member.user.getId(), "goodsId", goodsId, "spectificationId", 0,
				"amount", 1, "fromCart", true).getJSONObject("obj").getInt("id");
	}

	private void addAddress(String name, String province, int defFlag) throws Exception {
		// Fails the test unless the server reports success; a defFlag of 1 makes this the address
		// the order confirmation picks first, as the address test shows.
		assertTrue(Host.call("/address/upOrSave", "memberId", member.user.getId(), "recName", name, "recPhone", member.phone,
				"province", province, "city", "某市", "district", "某区", "detailAddress", "某路1号", "defFlag", defFlag)
				.getBoolean("success"));
	}

	/** The member's orders as the server lists them (newest first), of the state or all (0). */
	private JSONArray orders(int state) throws Exception {
		// The test calls it with 1 and reads element 0, which is the newest order.
		return Host.call("/order/getOrders", "memberId", member.user.getId(), "orderState", state).getJSONObject("obj")
				.getJSONArray("orderList");
	}

	@Test
	public void addToCartWithAChosenSpecification() throws Exception {
		GoodsDetailActivity d = detail(1, "苏绣双面绣团扇");
		// The detail screen starts with a default specification already shown.
		assertEquals("小号,红色", text(d, R.id.select_specifications));
		d.findViewById(R.id.goods_specification).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		view(picker, "中号").performClick();
		// 中号 with 蓝色 is a combination the goods does not have.
		view(picker, "蓝色").performClick();
		picker.findViewById(R.id.attr_ok).performClick();
		// no such specification: the picker stays and asks again
		assertTrue(toastIs("该规格的商品不存在"));
		// The refused choice leaves the shown specification unchanged.
		assertEquals("小号,红色", text(d, R.id.select_specifications));
		// Switching the colour to 红色 keeps 中号, so the choice is now 中号,红色.
		view(picker, "红色").performClick();
		picker.findViewById(R.id.attr_ok).performClick();
		assertEquals("中号,红色", text(d, R.id.select_specifications));
		assertEquals("￥880.00", text(d, R.id.price));
		// Passes the click guard before adding to the cart.
		later();
		d.findViewById(R.id.add_to_cart).performClick();
		confirm("已加入购物车，是否去购物车结算？");
		CartActivity cart = Host.waitForActivity(CartActivity.class, 5000);
		ListView list = cart.findViewById(R.id.list);
		assertTrue(Host.waitFor(() -> list.getChildCount() == 1, 8000));
		View row = list.getChildAt(0);
		assertEquals("苏绣双面绣团扇", text(row, R.id.name));
		// The cart row shows the specification as 尺寸:中号 颜色:红色.
		assertEquals("尺寸:中号 颜色:红色", text(row, R.id.memo));
		assertEquals("￥880.00", text(row, R.id.price));
	}

	@Test
	public void aRecommendedGoodsWithoutSpecificationsIsAddedWithoutTheFirstOnes() throws Exception {
		GoodsDetailActivity d = detail(1, "苏绣双面绣团扇");
		later();
		((ViewGroup) d.findViewById(R.id.goods_recoment_layout)).getChildAt(1).performClick();
		assertTrue(Host.waitFor(() -> "湘绣山水挂屏".equals(text(d, R.id.name)), 8000));
		later();
		d.findViewById(R.id.add_to_cart).performClick();
		confirm("已加入购物车，是否去购物车结算？");
		JSONObject row = Host.call("/cart/cartsList", "memberId", member.user.getId()).getJSONObject("obj").getJSONArray("cartList")
				.getJSONObject(0);
		assertEquals(3, row.getInt("goodId"));
		// Goods 3 has no specifications, so the cart row carries specification 0.
		assertEquals(0, row.getInt("spectificationId"));
	}

	@Test
	public void buyNowLeadsToTheOrderConfirmation() throws Exception {
		GoodsDetailActivity d = detail(7, "生肖剪纸装裱画");
		d.findViewById(R.id.buy_now).performClick();
		BuildOrderActivity b = Host.waitForActivity(BuildOrderActivity.class, 8000);
		// Buying now goes straight to the confirmation with the goods price of ￥88.00.
		assertTrue(Host.waitFor(() -> "￥88.00".equals(text(b, R.id.goods_price)), 8000));
		assertEquals("确认订单", text(b, R.id.title));
		assertEquals("生肖剪纸装裱画", text(((ListView) b.findViewById(R.id.list)).getChildAt(0), R.id.name));
	}

	@Test
	public void cartListAmountFavouriteDeleteAndSettleChecks() throws Exception {
		MainActivity main = start();
		addToCart(8);
		addToCart(7);
		CartActivity cart = cart(main, 2);
		ListView list = cart.findViewById(R.id.list);
		// The row added last, goods 7, is listed first.
		assertEquals("生肖剪纸装裱画", text(list.getChildAt(0), R.id.name));
		// settling nothing is refused
		cart.findViewById(R.id.to_settle).performClick();
		assertTrue(toastIs("请先选择商品"));
		// the amount stays within 1..100
		list.getChildAt(0).findViewById(R.id.minus).performClick();
		assertTrue(toastIs("商品数量不能少于1"));
		list.getChildAt(0).findViewById(R.id.add).performClick();
		assertTrue(Host.waitFor(() -> "2".equals(text(list.getChildAt(0), R.id.amount)), 8000));
		// Two units at 88 each gives ￥176.00.
		assertEquals("￥176.00", text(list.getChildAt(0), R.id.price));
		((EditText) list.getChildAt(0).findViewById(R.id.amount)).setText("101");
		assertTrue(toastIs("请输入1到100之间的数量"));
		// The amount out of range is refused and the field returns to 2.
		assertEquals("2", text(list.getChildAt(0), R.id.amount));
		((EditText) list.getChildAt(0).findViewById(R.id.amount)).setText("100");
		// 100 × 88 = 8800.
		assertTrue(Host.waitFor(() -> "￥8800.00".equals(text(list.getChildAt(0), R.id.price)), 8000));
		list.getChildAt(0).findViewById(R.id.add).performClick();
		assertTrue(toastIs("商品数量不能超过100"));
		// in edit mode: to favourites, delete one, delete the checked ones
		cart.findViewById(R.id.btn_edit).performClick();
		// Row 1 is goods 8, which is moved to favourites and then deleted.
		list.getChildAt(1).findViewById(R.id.myfavorites).performClick();
		confirm("确定将该商品移入收藏吗？");
		assertTrue(toastIs("收藏成功"));
		list.getChildAt(1).findViewById(R.id.delete).performClick();
		confirm("确定要删除该商品吗？");
		assertTrue(toastIs("删除成功"));
		assertTrue(Host.waitFor(() -> list.getChildCount() == 1, 8000));
		cart.findViewById(R.id.btn_edit).performClick();
		cart.findViewById(R.id.all_check).performClick();
		cart.findViewById(R.id.to_settle).performClick();
		confirm("确定要删除选中的商品吗？");
		// With every row deleted, the empty-cart layout shows.
		assertTrue(Host.waitFor(() -> cart.findViewById(R.id.null_layout).isShown(), 8000));
		// The favourites hold exactly the one goods moved there.
		assertEquals(1, Host.call("/interMember/memberCollection", "memberId", member.user.getId()).getJSONArray("obj").length());
	}

	@Test
	public void confirmAnOrderWithAnotherAddressAndAnInvoice() throws Exception {
		MainActivity main = start();
		// 张三 is the default address and 李四 is not.
		addAddress("张三", "江苏", 1);
		addAddress("李四", "新疆", 0);
		addToCart(7);
		BuildOrderActivity b = settle(main, 1);
		assertEquals("张三", text(b, R.id.name));
		assertEquals("￥6", text(b, R.id.carriage));
		// ￥88 goods plus ￥6 postage to 江苏 gives ￥94.00.
		assertEquals("￥94.00", text(b, R.id.true_pay));
		pickAddress(b, 1);
		assertTrue(Host.waitFor(() -> "李四".equals(text(b, R.id.name)), 8000));
		assertEquals("￥25", text(b, R.id.carriage));
		// Postage to 新疆 is ￥25, so the total is 88 + 25 = ￥113.00.
		assertEquals("￥113.00", text(b, R.id.true_pay));
		// an invoice needs its title
		b.findViewById(R.id.is_need_bill_yes).performClick();
		assertTrue(b.findViewById(R.id.bill_layout).isShown());
		b.findViewById(R.id.pay).performClick();
		assertTrue(toastIs("请填写发票抬头"));
		((EditText) b.findViewById(R.id.bill_title)).setText("示例文化公司");
		b.findViewById(R.id.bill_type_company).performClick();
		// Passes the click guard, because pay was clicked moments earlier.
		later();
		b.findViewById(R.id.pay).performClick();
		Host.waitForActivity(SelectPayTypeActivity.class, 8000);
		JSONObject order = orders(1).getJSONObject(0);
		assertEquals(113, order.getDouble("orderCost"), 0.001);
		assertEquals("李四", order.getString("recipientsName"));
		assertEquals("示例文化公司", order.getString("billTitle"));
		// The company invoice type is stored as 1.
		assertEquals(1, order.getInt("billType"));
	}

	@Test
	public void selfPickupNeedsNoAddressAndPostageIsFreeOverTheThreshold() throws Exception {
		MainActivity main = start();
		addToCart(8);
		BuildOrderActivity b = settle(main, 1);
		// With no address saved, the name field shows the prompt instead of a name.
		assertEquals("请选择收货地址", text(b, R.id.name));
		b.findViewById(R.id.pay).performClick();
		assertTrue(toastIs("请选择收货地址"));
		// an address far away: 450 is over the threshold, so no postage
		addAddress("王五", "西藏", 1);
		pickAddress(b, 0);
		assertTrue(Host.waitFor(() -> "王五".equals(text(b, R.id.name)), 8000));
		assertEquals("￥0", text(b, R.id.carriage));
		// The total is the goods price alone, ￥450.00.
		assertEquals("￥450.00", text(b, R.id.true_pay));
		// self pickup asks to confirm
		b.findViewById(R.id.addr_cb_layout).performClick();
		// Choosing self pickup hides the address section.
		assertFalse(b.findViewById(R.id.addr_layout).isShown());
		b.findViewById(R.id.pay).performClick();
		confirm("您选择了到店自提，确定提交订单吗？");
		Host.waitForActivity(SelectPayTypeActivity.class, 8000);
		JSONObject order = orders(1).getJSONObject(0);
		assertEquals(1, order.getInt("sendType"));
		assertEquals(450, order.getDouble("orderCost"), 0.001);
		// A self-pickup order is stored with sendType 1 and no address.
		assertFalse(order.has("addressId"));
	}

	@Test
	public void customOrderWaitsForItsPrice() throws Exception {
		GoodsDetailActivity d = detail(6, "东阳木雕福禄摆件");
		addAddress("赵六", "浙江", 1);
		d.findViewById(R.id.custom).performClick();
		GoodsCustomActivity c = Host.waitForActivity(GoodsCustomActivity.class, 5000);
		ViewGroup types = c.findViewById(R.id.custom_layout);
		// Two custom items load: a type label and a spinner.
		assertTrue(Host.waitFor(() -> types.getChildCount() == 2, 8000));
		assertEquals("定制类型：", text(types.getChildAt(0), R.id.custom_item_name));
		((Spinner) types.getChildAt(1).findViewById(R.id.custom_item_sp)).setSelection(1);
		// a photo from the gallery
		ViewGroup photos = c.findViewById(R.id.goodscustom_upload_file);
		// The first child is the add-photo view, which opens a popup with a gallery option.
		photos.getChildAt(0).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_photo).performClick();
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// Gives the picked Uri some readable bytes so the screen can read the picture.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture,
				new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		ShadowActivity.IntentForResult pick = shadowOf(c).getNextStartedActivityForResult();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(c).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		// A second child appears beside the add view for the added photo.
		assertEquals(2, photos.getChildCount());
		((EditText) c.findViewById(R.id.custom_memo)).setText("刻福字");
		c.findViewById(R.id.submit).performClick();
		BuildOrderActivity b = Host.waitForActivity(BuildOrderActivity.class, 8000);
		assertEquals("确认定制订单", text(b, R.id.title));
		// A custom order offers no self-pickup option.
		assertFalse(b.findViewById(R.id.addr_cb_layout).isShown());
		assertTrue(Host.waitFor(() -> "赵六".equals(text(b, R.id.name)), 8000));
		// The row memo combines the custom type with the spinner choice.
		assertEquals("刻字定制,红木", text(((ListView) b.findViewById(R.id.list)).getChildAt(0), R.id.memo));
		b.findViewById(R.id.pay).performClick();
		assertTrue(toastIs("下单成功,请等待我们联系您确定价格"));
		// Placing the order closes the confirmation screen.
		assertTrue(Host.waitFor(() -> b.isDestroyed(), 5000));
		JSONObject order = orders(1).getJSONObject(0);
		assertEquals(1, order.getInt("orderType"));
		assertEquals("刻福字", order.getString("memo"));
		assertEquals("刻字定制,红木", order.getString("customContent"));
		assertEquals(1, order.getJSONArray("customFiles").length());
	}

	@Test
	public void aCustomOrderWithoutItsFilesObjectStaysCustom() throws Exception {
		start();
		addAddress("赵六", "浙江", 1);
		Intent custom = new Intent(RuntimeEnvironment.getApplication(), BuildOrderActivity.class)
				.putExtra("ids", String.valueOf(addToCart(7))).putExtra("isCustom", 1).putExtra("customContent", "刻字定制");
		BuildOrderActivity b = (BuildOrderActivity) Host.start(custom);
		assertTrue(Host.waitFor(() -> "赵六".equals(text(b, R.id.name)), 8000));
		b.findViewById(R.id.pay).performClick();
		assertTrue(toastIs("下单成功,请等待我们联系您确定价格"));
		JSONObject order = orders(1).getJSONObject(0);
		assertEquals(1, order.getInt("orderType"));
		assertEquals("刻字定制", order.getString("customContent"));
	}

	@Test
	public void payByEachMethodEndsUnpaidAndTheOrderStaysToPay() throws Exception {
		MainActivity main = start();
		int cartId = addToCart(7);
		// Places an unpaid order directly on the server; obj holds its id.
		int orderId = Host.call("/order/saveOrder", "memberId", member.user.getId(), "getBySelf", 1, "cartIds", cartId,
				"openBill", false, "payType", 1).getInt("obj");
		MainActivity.tabHost.setCurrentTab(3);
		Host.settle(300);
		// Tab 3 shows the pending-pay entry, which opens the orders to pay.
		main.findViewById(R.id.pending_pay).performClick();
		MyOrderActivity orders = Host.waitForActivity(MyOrderActivity.class, 5000);
		ListView list = orders.findViewById(R.id.order_listview);
		assertTrue(Host.waitFor(() -> view(list, "去付款") != null, 8000));
		view(list, "去付款").performClick();
		SelectPayTypeActivity pay = Host.waitForActivity(SelectPayTypeActivity.class, 5000);
		pay.findViewById(R.id.to_pay).performClick();
		// Paying with no method chosen is refused.
		assertTrue(toastIs("请选择支付方式"));
		int[] methods = { R.id.alipay_layout, R.id.wxpay_layout, R.id.unionpay_layout };
		String[] answers = { "支付失败", "支付已取消", "支付已取消" };
		for (int i = 0; i < methods.length; i++) {
			// Resets the toast so that a repeated 支付已取消 must come from this attempt.
			ShadowToast.reset();
			pay.findViewById(methods[i]).performClick();
			pay.findViewById(R.id.to_pay).performClick();
			assertTrue(answers[i], toastIs(answers[i]));
			// Each failed or cancelled payment leaves the pay screen open.
			assertTrue(Host.top() == pay && !pay.isFinishing());
		}
		pay.findViewById(R.id.btn_back).performClick();
		confirm("确定要放弃支付吗？");
		Host.waitForActivity(MyOrderActivity.class, 5000);
		// The order row still offers 待付款.
		assertTrue(Host.waitFor(() -> view(list, "待付款") != null, 8000));
		JSONObject order = orders(1).getJSONObject(0);
		assertEquals(orderId, order.getInt("orderId"));
		// The server still records the order as unpaid.
		assertEquals(0, order.getInt("payState"));
	}
}
