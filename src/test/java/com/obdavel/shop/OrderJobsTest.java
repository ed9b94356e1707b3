/*
 * Tests the order screens of the mine tab and the custom heritage request form. Orders are created
 * and moved between states directly on the stub server with Host.call, each one carried as a
 * comma-joined string "id,number" to which ship adds a third field, the delivery number. The tests
 * then open the app's order lists, find an order's row by its number, click its buttons or the
 * after-sales screens and wait for the shown state, a toast or a finished screen. The set-up
 * helpers must run in the order order, pay, ship, receive, since each expects the state the one
 * before it left.
 */
package com.obdavel.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdavel.shop.activity.culture.space.CreativeSpaceActivity;
import com.obdavel.shop.activity.main.MainActivity;
import com.obdavel.shop.activity.mine.myorder.CancelOrderActivity;
import com.obdavel.shop.activity.mine.myorder.CommentGoodsActivity;
import com.obdavel.shop.activity.mine.myorder.CommentOrderActivity;
import com.obdavel.shop.activity.mine.myorder.LookDeliveryDetailActivity;
import com.obdavel.shop.activity.mine.myorder.MyOrderActivity;
import com.obdavel.shop.activity.mine.myorder.OrderDetailActivity;
import com.obdavel.shop.activity.order.intangorder.IntangOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Jobs 26-31: custom heritage request, my orders, order detail, after-sales, reviews, delivery tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class OrderJobsTest {

	@Test
	public void myOrdersByStateDeleteAndConfirmReceipt() throws Exception {
		// Launches the app, waits for the main screen and signs a new member in.
		TestMember m = start();
		String toPay = order(m);
		String shipped = ship(pay(order(m)));
		// Three orders: one left unpaid, one paid and shipped, and one dropped below with state 2
		// and a reason.
		String cancelled = order(m);
		Host.call("/order/dropOrder", "orderId", id(cancelled), "orderState", 2, "reason", "x");
		// The all-orders button must list all three orders.
		MyOrderActivity list = openOrders(R.id.overlook_order, 3);
		// state waits for each row to be laid out before reading its state text.
		assertTrue(state(list, toPay).equals("待付款") && state(list, shipped).equals("待收货"));
		clickAndConfirm(list, cancelled, "删除订单");
		// Deleting leaves two rows; the toast is read only after the count has dropped.
		assertTrue(Host.waitFor(() -> rows(list) == 2, 8000));
		assertEquals("删除成功", Host.toast());
		clickAndConfirm(list, shipped, "确认收货");
		// stateNow reads without waiting, so waitFor polls it until confirming receipt turns 待收货
		// into 待评价.
		assertTrue(Host.waitFor(() -> "待评价".equals(stateNow(list, shipped)), 8000));
		// The finished list is popped by Host during openOrders' settle, so Host.top() there is
		// the main screen again.
		list.finish();
		// The pending-pay button lists only the unpaid order.
		MyOrderActivity pending = openOrders(R.id.pending_pay, 1);
		assertEquals("待付款", state(pending, toPay));
	}

	@Test
	public void orderDetailShowsAddressAndTrace() throws Exception {
		TestMember m = start();
		String shipped = ship(pay(order(m)));
		MyOrderActivity list = openOrders(R.id.pending_receive, 1);
		row(list, shipped).performClick();
		OrderDetailActivity detail = Host.waitForActivity(OrderDetailActivity.class, 5000);
		// The detail's visible text gains the trace entry once the trace has loaded.
		assertTrue(Host.waitFor(() -> Host.screen(detail).contains("已揽收"), 8000));
		String screen = Host.screen(detail);
		// The detail must show the order number and the receiver and street given in order().
		assertTrue(screen, screen.contains(number(shipped)) && screen.contains("张三") && screen.contains("平江路1号"));
	}

	@Test
	public void trackDelivery() throws Exception {
		TestMember m = start();
		String shipped = ship(pay(order(m)));
		MyOrderActivity list = openOrders(R.id.pending_receive, 1);
		button(list, shipped, "查看物流").performClick();
		LookDeliveryDetailActivity look = Host.waitForActivity(LookDeliveryDetailActivity.class, 5000);
		assertTrue(Host.waitFor(() -> Host.screen(look).contains("已揽收"), 8000));
		// Field 2 of "id,number,deliveryNumber" is the delivery number added by ship.
		assertTrue(Host.screen(look).contains(shipped.split(",")[2])); // the delivery number
	}

	@Test
	public void cancelPaybackAndRefundWithPhoto() throws Exception {
		TestMember m = start();
		String toPay = order(m);
		String paid = pay(order(m));
		// receive(ship(pay(order))) moves the order through states 1, 3, 6 and 7.
		String received = receive(ship(pay(order(m))));
		MyOrderActivity list = openOrders(R.id.overlook_order, 3);
		CancelOrderActivity cancel = after(list, toPay, "取消订单");
		// The first submit, with no reason, must be refused with 请输入原因.
		submit(cancel, "不想要了", null, "请输入原因");
		assertTrue(Host.waitFor(() -> "已取消".equals(stateNow(list, toPay)), 8000));
		// The paid order's refund is submitted without checking a refusal first.
		submit(after(list, paid, "申请退款"), "不想要了", null, null);
		assertTrue(Host.waitFor(() -> "退款中".equals(stateNow(list, paid)), 8000));
		CancelOrderActivity refund = after(list, received, "申请售后");
		((TextView) refund.findViewById(R.id.cancel_reason)).setText("有瑕疵");
		refund.findViewById(R.id.confirm_cancel).performClick();
		// A reason alone is refused for this received order until a return description is given.
		assertEquals("请输入退货说明", Host.toast());
		ViewGroup photos = (ViewGroup) refund.findViewById(R.id.refund_upload_file);
		// Here the add button is the last child of the photo row.
		pickPhoto(refund, photos.getChildAt(photos.getChildCount() - 1));
		// The picked photo plus the add button make two children.
		assertEquals(2, photos.getChildCount());
		submit(refund, "有瑕疵", "边角开线", null);
		assertTrue(Host.waitFor(() -> "退货中".equals(stateNow(list, received)), 8000));
	}

	@Test
	public void reviewGoodsThenOrder() throws Exception {
		TestMember m = start();
		String received = receive(ship(pay(order(m))));
		MyOrderActivity list = openOrders(R.id.pending_evalue, 1);
		row(list, received).performClick();
		OrderDetailActivity detail = Host.waitForActivity(OrderDetailActivity.class, 5000);
		ListView goods = (ListView) detail.findViewById(R.id.goods_Listview);
		// The result is not asserted; getChildAt(0) below fails if the goods row never appeared.
		Host.waitFor(() -> goods.getChildCount() == 1, 3000);
		View comment = goods.getChildAt(0).findViewById(R.id.goods_comment);
		comment.performClick();
		CommentGoodsActivity goodsReview = Host.waitForActivity(CommentGoodsActivity.class, 5000);
		goodsReview.findViewById(R.id.goodsconfirm).performClick();
		// Submitting without ratings is refused with this toast.
		assertEquals("请为商品质量评分", Host.toast());
		((RatingBar) goodsReview.findViewById(R.id.goodsquality)).setRating(5);
		((RatingBar) goodsReview.findViewById(R.id.allcomment)).setRating(4);
		((TextView) goodsReview.findViewById(R.id.comment_content)).setText("绣工精细");
		goodsReview.findViewById(R.id.goodsconfirm).performClick();
		// The goods review screen finishes after submitting, and Host resumes the detail.
		assertTrue(Host.waitFor(() -> Host.top() == detail, 8000));
		// The goods' comment button is hidden once the goods is reviewed.
		assertTrue(Host.waitFor(() -> !comment.isShown(), 2000));
		detail.finish();
		Host.waitFor(() -> Host.top() == list, 3000);
		Host.settle(1100);
		button(list, received, "评价订单").performClick();
		CommentOrderActivity review = Host.waitForActivity(CommentOrderActivity.class, 5000);
		// The order review is refused until a grade is chosen; all three bars are then set to 5.
		review.findViewById(R.id.comment_order).performClick();
		assertEquals("请选择评价等级", Host.toast());
		for (int id : new int[] { R.id.comment_level, R.id.delivery_speed, R.id.service_level }) {
			((RatingBar) review.findViewById(id)).setRating(5);
		}
		((TextView) review.findViewById(R.id.vip_suggestion)).setText("包装很好");
		review.findViewById(R.id.comment_order).performClick();
		// reviewed: the order leaves "to review"
		assertTrue(Host.waitFor(() -> Host.top() == list && rows(list) == 0, 10000));
	}

	@Test
	public void customHeritageRequestWithPhoto() throws Exception {
		// The form is opened with no member signed in.
		IntangOrderActivity form = openCustomForm();
		// Sign-in happens while the form is open; the submit below no longer asks to log in.
		TestMember.signIn();
		fill(form, "李四", "10", "30", "13912345678");
		ViewGroup photos = (ViewGroup) form.findViewById(R.id.custom_upload_file);
		// On this form the add button is the first child.
		pickPhoto(form, photos.getChildAt(0));
		assertEquals(2, photos.getChildCount());
		form.findViewById(R.id.fyorder_commit_btn).performClick();
		// The form finishes itself after a successful submit.
		assertTrue(Host.waitFor(() -> form.isDestroyed(), 8000));
		assertEquals("提交成功", Host.toast());
	}

	@Test
	public void customHeritageRequestChecks() throws Exception {
		IntangOrderActivity form = openCustomForm();
		form.findViewById(R.id.fyorder_commit_btn).performClick();
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
		// Logged out, submitting only asks to log in, before any field is checked.
		assertEquals("您还没有登录，是否现在登录？", message.getText().toString());
		TestMember m = TestMember.signIn();
		// Each row holds name, amount, age, phone and the expected toast; for example name 李四 with
		// amount 0 is refused for the amount, before age or phone are looked at.
		String[][] cases = { { "", "", "", "", "用户姓名不能为空" }, { "李四", "0", "", "", "请输入正确的数量" },
				{ "李四", "10", "151", "", "请输入正确的年龄" }, { "李四", "10", "30", "1234", "请输入有效手机号码" },
				{ "李四", "10", "99999999999", "", "请输入正确的年龄" } };
		for (String[] c : cases) {
			fill(form, c[0], c[1], c[2], c[3]);
			form.findViewById(R.id.fyorder_commit_btn).performClick();
			// The toast is read straight after the click, with no wait, so these checks finish
			// within the click itself.
			assertEquals(c[4], Host.toast());
		}
		// the wrong age cleared, the request goes without it
		fill(form, "李四", "10", "", "");
		// An empty age is accepted, and the request must reach the server log with age=0.
		form.findViewById(R.id.fyorder_commit_btn).performClick();
		assertTrue(Host.waitFor(() -> form.isDestroyed(), 8000));
		// Both lookaheads must match one line; \b stops memberId=12 from matching a line with
		// memberId=123.
		String sent = "(?=.*inheritorLeave/saveOrder)(?=.*memberId=" + m.user.getId() + "\\b).*";
		// Reads every line of target/server.log; one line must hold the saveOrder request of this
		// member and an age parameter of 0.
		assertTrue(Files.readAllLines(Paths.get("target/server.log")).stream().anyMatch(l -> l.matches(sent) && l.matches(".*[?&]age=0\\b.*")));
	}

	// ---- set-up through the server, as the app and the shop's back office do ----

	private static TestMember start() throws Exception {
		Host.launch();
		Host.waitForActivity(MainActivity.class, 10000);
		return TestMember.signIn();
	}

	/** An order of one goods 7 to an address in Suzhou: add to cart, then saveOrder. Gives "id,number". */
	private static String order(TestMember m) throws Exception {
		int member = m.user.getId();
		// Saves a default address for the member and takes its id from the reply's obj.
		int address = Host.call("/address/upOrSave", "memberId", member, "recName", "张三", "recPhone", "13800000000", "province", "江苏省",
				"city", "苏州市", "district", "姑苏区", "detailAddress", "平江路1号", "defFlag", 1).getJSONObject("obj").getInt("id");
		// Puts one goods 7 in the cart; its cart id is what saveOrder orders.
		int cart = Host.call("/cart/addToCart", "memberId", member, "goodsId", 7, "amount", 1).getJSONObject("obj").getInt("id");
		// saveOrder replies with the new order's id directly as obj.
		int id = Host.call("/order/saveOrder", "memberId", member, "addressId", address, "getBySelf", 0, "cartIds", cart, "openBill", false,
				"payType", 1).getInt("obj");
		// The order number comes from selectById, giving for example "12,ABC" for order 12.
		return id + "," + Host.call("/order/selectById", "id", id).getJSONObject("obj").getString("orderNumber");
	}

	/** Confirmed receipt, as the app sends it: 6 → 7. */
	private static String receive(String order) throws Exception {
		// Receipt uses the same dropOrder call as cancelling, with state 7 and no reason.
		assertTrue(Host.call("/order/dropOrder", "orderId", id(order), "orderState", 7).getBoolean("success"));
		return order;
	}

	/** The pay provider's notice: 1 → 3. */
	private static String pay(String order) throws Exception {
		// The notice names the order by its number, not its id.
		assertTrue(Host.call("/pay/alipaynotify", "out_trade_no", number(order), "trade_status", "TRADE_SUCCESS").getBoolean("success"));
		return order;
	}

	/** The back office ships: 3 → 6. Gives "id,number,deliveryNumber". */
	private static String ship(String order) throws Exception {
		// For example "12,ABC" becomes "12,ABC,XYZ" with the delivery number the server returns.
		return order + "," + Host.call("/backoffice/ship", "orderId", id(order)).getJSONObject("obj").getString("deliveryNumber");
	}

	/**
	 * Field 0 of the order string is the server's order id.
	 */
	private static int id(String order) {
		return Integer.parseInt(order.split(",")[0]);
	}

	/**
	 * Field 1 is the order number that rows show.
	 */
	private static String number(String order) {
		return order.split(",")[1];
	}

	// ---- the screens ----

	/** Mine tab → one of its order buttons → my orders with the given number of rows. */
	private static MyOrderActivity openOrders(int button, int count) throws Exception {
		// Tab 3 is the mine tab; the settle lets it show before its button is looked up.
		MainActivity.tabHost.setCurrentTab(3);
		Host.settle(300);
		Host.top().findViewById(button).performClick();
		MyOrderActivity list = Host.waitForActivity(MyOrderActivity.class, 5000);
		// On failure the message shows the list screen's visible texts.
		assertTrue(Host.screen(list), Host.waitFor(() -> rows(list) == count, 8000));
		return list;
	}

	private static ListView listView(Activity a) {
		return (ListView) a.findViewById(R.id.order_listview);
	}

	private static int rows(MyOrderActivity a) {
		// Data rows only: with 5 adapter items, one header and one footer, this gives 3.
		return listView(a).getAdapter().getCount() - listView(a).getHeaderViewsCount() - listView(a).getFooterViewsCount();
	}

	/** The row of the order as the list shows it (waits for the list's layout). */
	private static View row(Activity a, String order) throws Exception {
		// The wait's result is ignored; a row that never shows gives null, which button asserts
		// against.
		Host.waitFor(() -> shown(a, order) != null, 3000);
		return shown(a, order);
	}

	/**
	 * Looks only at children the list has laid out, matching any row whose number text contains
	 * the order number.
	 */
	private static View shown(Activity a, String order) {
		ListView lv = listView(a);
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView num = (TextView) lv.getChildAt(i).findViewById(R.id.order_num);
			if (num != null && num.getText().toString().contains(number(order))) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	private static String state(Activity a, String order) throws Exception {
		row(a, order);
		return stateNow(a, order);
	}

	private static String stateNow(Activity a, String order) {
		View row = shown(a, order);
		// Gives null when the row is not laid out, so waitFor callers keep polling.
		return row == null ? null : ((TextView) row.findViewById(R.id.order_state)).getText().toString();
	}

	private static View button(Activity a, String order, String text) throws Exception {
		View row = row(a, order);
		assertNotNull(Host.screen(a), row);
		// Each row has two buttons; only a visible one with exactly this text counts.
		for (int id : new int[] { R.id.uni_btn1, R.id.uni_btn2 }) {
			TextView b = (TextView) row.findViewById(id);
			if (b.isShown() && b.getText().toString().equals(text)) {
				return b;
			}
		}
		// The error lists what the screen shows, to see which buttons were there.
		throw new AssertionError(text + " not in " + Host.screen(a));
	}

	/** An after-sales button of the order's row → the after-sales screen. */
	private static CancelOrderActivity after(MyOrderActivity list, String order, String text) throws Exception {
		// The list must be back on top, past the previous after-sales screen, before its buttons
		// are clicked.
		Host.waitFor(() -> Host.top() == list, 3000);
		Host.settle(1100);
		button(list, order, text).performClick();
		return Host.waitForActivity(CancelOrderActivity.class, 5000);
	}

	/** Submits the after-sales screen: first without a reason when a refusal is expected, then done. */
	private static void submit(CancelOrderActivity screen, String reason, String description, String refusal) throws Exception {
		// With a refusal given, the screen is submitted once as it is and that toast is required.
		if (refusal != null) {
			screen.findViewById(R.id.confirm_cancel).performClick();
			assertEquals(refusal, Host.toast());
		}
		((TextView) screen.findViewById(R.id.cancel_reason)).setText(reason);
		if (description != null) {
			((TextView) screen.findViewById(R.id.returndescrip)).setText(description);
		}
		// The final submit must finish the screen and toast success.
		screen.findViewById(R.id.confirm_cancel).performClick();
		assertTrue(Host.waitFor(() -> screen.isDestroyed(), 8000));
		assertEquals("提交成功", Host.toast());
	}

	/** The add button → the picker's "album" → a picture from the gallery. */
	private static void pickPhoto(Activity screen, View add) throws Exception {
		add.performClick();
		// The add button's click shows a popup, found as the application's latest popup window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.pick_photo).performClick();
		// Taking the request off this screen's queue gives its intent and request code for the
		// result below.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		// the picker is no screen of the app: take it off the app's list too, before Host sees it
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// The content resolver serves three bytes for this picture's uri, so the screen can read
		// the picked image.
		shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		// The result is delivered with RESULT_OK and the uri, as the gallery would return it.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
	}

	/** Home tab's creative space → its custom heritage button → the request form. */
	private static IntangOrderActivity openCustomForm() throws Exception {
		Host.launch();
		MainActivity main = Host.waitForActivity(MainActivity.class, 10000);
		Host.settle(300);
		// fy_kjMore is on the home tab shown at launch.
		main.findViewById(R.id.fy_kjMore).performClick();
		CreativeSpaceActivity space = Host.waitForActivity(CreativeSpaceActivity.class, 5000);
		Host.settle(1100);
		space.findViewById(R.id.space_intang_order_btn).performClick();
		return Host.waitForActivity(IntangOrderActivity.class, 5000);
	}

	/**
	 * All four fields are always set, so empty strings clear what an earlier case left.
	 */
	private static void fill(Activity form, String name, String amount, String age, String phone) {
		((TextView) form.findViewById(R.id.fyorder_name)).setText(name);
		((TextView) form.findViewById(R.id.fyorder_expect_num)).setText(amount);
		((TextView) form.findViewById(R.id.fyorder_age)).setText(age);
		((TextView) form.findViewById(R.id.fyorder_tel)).setText(phone);
	}

	/**
	 * Waits before clicking the row's button, then confirms the dialog it opens with ok.
	 */
	private static void clickAndConfirm(Activity a, String order, String text) throws Exception {
		Host.settle(1100);
		button(a, order, text).performClick();
		Host.settle(200);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
	}
}
