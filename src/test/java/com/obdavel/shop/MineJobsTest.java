/*
 * Drives the mine tab's screens on Robolectric through Host: each test launches the app, usually
 * signs a fresh TestMember in, clicks the real views and then waits for a toast, a row count or a
 * top activity instead of sleeping for a fixed time. Data that another screen would create, such
 * as favourites, is made beforehand with Host.call against the stub server. The helpers read lists
 * and spinners the way the screen shows them, and the push switch is driven with raw touch events
 * followed by drawing.
 */
package com.obdavel.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.obdavel.shop.activity.culture.news.NewsWebActivity;
import com.obdavel.shop.activity.goods.GoodsDetailActivity;
import com.obdavel.shop.activity.main.MainActivity;
import com.obdavel.shop.activity.mine.AddNewAddressActivity;
import com.obdavel.shop.activity.mine.DeliveryAddressActivity;
import com.obdavel.shop.activity.mine.MyFavoritesActivity;
import com.obdavel.shop.activity.mine.NoticeDetailActivity;
import com.obdavel.shop.activity.mine.NotificationNewsActivity;
import com.obdavel.shop.activity.mine.SuggestionFeedbackActivity;
import com.obdavel.shop.activity.mine.SystemSettingActivity;
import com.obdavel.shop.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** Jobs of the mine tab: addresses, favourites, notices, feedback, settings. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
	/**
	 * Set by mine() and read by the tests that need the member's phone or id; it stays null in the
	 * feedback test, which never calls mine().
	 */
	private TestMember member;

	/** Launches the app, signs a fresh member in and opens the mine tab. */
	private MainActivity mine() throws Exception {
		Host.launch();
		MainActivity main = Host.waitForActivity(MainActivity.class, 10000);
		// Sign-in comes after the main screen is reached and before switching to tab 3, the mine
		// tab.
		member = TestMember.signIn();
		MainActivity.tabHost.setCurrentTab(3);
		Host.settle(300);
		return main;
	}

	/** Runs the app until it toasts the text. */
	private static void waitToast(String text) throws Exception {
		// The message pairs the expected text with the latest toast, so a failure shows what the
		// app toasted instead; Host.toast gives "" while there is no toast.
		assertTrue(text + " / " + Host.toast(), Host.waitFor(() -> text.equals(Host.toast()), 8000));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Rows of a list, without header and footer views. */
	private static int rows(ListView list) {
		// Adding header or footer views makes ListView wrap its adapter in a HeaderViewListAdapter
		// whose count includes them; unwrapping counts data rows only, so 10 notices plus one
		// footer give 10.
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() : list.getAdapter().getCount();
	}

	private static void pick(Activity a, int spinner, int position) throws Exception {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		// The short run lets the new selection reach the spinner's listener before the next pick
		// or click.
		Host.settle(200);
	}

	private static String picked(Activity a, int spinner) {
		Spinner s = (Spinner) a.findViewById(spinner);
		// Reads the tv_item text of the selected item's view, which is what the spinner shows on
		// screen.
		return ((TextView) s.getSelectedView().findViewById(R.id.tv_item)).getText().toString();
	}

	/** A tap, then the frames the switch animates through (the host draws none by itself). */
	private static void tap(View v) {
		// Both events share one timestamp and the point (1,1) inside the view, so the view sees
		// one press and release.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		// The bitmap is only a drawing target; nothing reads its pixels.
		Canvas frame = new Canvas(Bitmap.createBitmap(100, 65, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 12; i++) {
			v.draw(frame);
		}
	}

	@Test
	public void addressesAddEditAndDelete() throws Exception {
		mine().findViewById(R.id.delivery_address).performClick();
		DeliveryAddressActivity list = Host.waitForActivity(DeliveryAddressActivity.class, 5000);
		// The empty list is reported by this toast, so the test starts from zero addresses.
		waitToast("暂无数据");
		ListView rows = (ListView) list.findViewById(R.id.address_list);
		list.findViewById(R.id.add_address).performClick();
		AddNewAddressActivity add = Host.waitForActivity(AddNewAddressActivity.class, 3000);
		((EditText) add.findViewById(R.id.receiver_name)).setText("张三");
		((EditText) add.findViewById(R.id.receiver_phonenum)).setText("12345678901");
		((EditText) add.findViewById(R.id.detail_address)).setText("科技园一路1号");
		// Positions index each spinner's entries; picks 1, 1 and 2 give the region 广东省 深圳市 南山区
		// checked on the saved row below.
		pick(add, R.id.province, 1);
		pick(add, R.id.city, 1);
		pick(add, R.id.area, 2);
		// The yes option is clicked before saving; the saved row is then expected with its
		// set_default box checked.
		add.findViewById(R.id.yes).performClick();
		add.findViewById(R.id.save_address).performClick();
		// The eleven-digit number is refused, the screen stays open, and the same screen is saved
		// again with the member's phone.
		waitToast("请输入正确的手机号码");
		((EditText) add.findViewById(R.id.receiver_phonenum)).setText(member.phone);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // past checkClick's guard
		add.findViewById(R.id.save_address).performClick();
		waitToast("添加地址成功");
		// Both the adapter count and the laid-out children are checked, because getChildAt(0)
		// below needs a row the list has actually laid out.
		assertTrue(Host.waitFor(() -> rows(rows) == 1 && rows.getChildCount() > 0, 8000));
		View row = rows.getChildAt(0);
		// The address text is province, city, area and detail joined with no spaces.
		assertEquals("广东省深圳市南山区科技园一路1号", ((TextView) row.findViewById(R.id.address)).getText().toString());
		assertTrue(((CheckBox) row.findViewById(R.id.set_default)).isChecked());
		// edit: the pickers show the saved region
		row.findViewById(R.id.edit_address).performClick();
		AddNewAddressActivity edit = Host.waitForActivity(AddNewAddressActivity.class, 3000);
		// The extra run gives the edit screen time to set its three pickers from the saved address
		// before they are read.
		Host.settle(800);
		assertEquals("广东省 深圳市 南山区", picked(edit, R.id.province) + " " + picked(edit, R.id.city) + " " + picked(edit, R.id.area));
		((EditText) edit.findViewById(R.id.detail_address)).setText("科技园二路2号");
		// Area position 0 turns 南山区 into 罗湖区, so both the area and the detail change in the
		// expected text.
		pick(edit, R.id.area, 0);
		edit.findViewById(R.id.save_address).performClick();
		waitToast("修改地址成功");
		// The wait is on the text, not the count, since an edit keeps one row; the check after it
		// shows no second row was added.
		assertTrue(Host.waitFor(() -> rows.getChildCount() > 0 && "广东省深圳市罗湖区科技园二路2号".equals(
				((TextView) rows.getChildAt(0).findViewById(R.id.address)).getText().toString()), 8000));
		assertEquals(1, rows(rows));
		// delete
		rows.getChildAt(0).findViewById(R.id.delete_address).performClick();
		// Deleting asks in a dialog; its ok button confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitToast("删除地址成功");
		assertTrue(Host.waitFor(() -> rows(rows) == 0, 8000));
	}

	@Test
	public void favouritesListRemoveAndOpen() throws Exception {
		MainActivity main = mine();
		// Favourites are made on the server with the member's id, for goods 3 and 7, without going
		// through the goods screens.
		Host.call("/interMember/addCollection", "memberId", member.user.getId(), "goodsId", 3);
		Host.call("/interMember/addCollection", "memberId", member.user.getId(), "goodsId", 7);
		main.findViewById(R.id.my_favorites).performClick();
		MyFavoritesActivity fav = Host.waitForActivity(MyFavoritesActivity.class, 5000);
		ListView rows = (ListView) fav.findViewById(R.id.myfavorites_list);
		// Two laid-out rows, one for each favourite made above.
		assertTrue(Host.waitFor(() -> rows.getChildCount() == 2, 8000));
		assertEquals("生肖剪纸装裱画", ((TextView) rows.getChildAt(0).findViewById(R.id.shop_name)).getText().toString());
		rows.getChildAt(0).findViewById(R.id.myfavorites_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitToast("已取消收藏");
		// After the first favourite is removed, the adapter and the layout must both hold exactly
		// one row.
		assertTrue(Host.waitFor(() -> rows(rows) == 1 && rows.getChildCount() == 1, 8000));
		assertEquals("湘绣山水挂屏", ((TextView) rows.getChildAt(0).findViewById(R.id.shop_name)).getText().toString());
		// Clicking the remaining row opens its goods detail, whose name appears once the detail
		// has loaded.
		rows.getChildAt(0).performClick();
		GoodsDetailActivity goods = Host.waitForActivity(GoodsDetailActivity.class, 3000);
		assertTrue(Host.waitFor(() -> "湘绣山水挂屏".equals(text(goods, R.id.name)), 8000));
	}

	@Test
	public void noticesPageAndOpen() throws Exception {
		mine().findViewById(R.id.news).performClick();
		NotificationNewsActivity notices = Host.waitForActivity(NotificationNewsActivity.class, 5000);
		ListView list = (ListView) notices.findViewById(R.id.notice_list);
		// The first page holds 10 notices; each click on the footer asks for the next page.
		assertTrue(Host.waitFor(() -> rows(list) == 10, 8000));
		View more = notices.findViewById(R.id.xlistview_footer_content);
		// offline, the next page fails; back online, that page loads
		ConnectivityManager cm = (ConnectivityManager) notices.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be put back after the offline click.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the load-more click ends in the no-network toast and the row
		// count stays at 10.
		shadowOf(cm).setActiveNetworkInfo(null);
		more.performClick();
		waitToast("暂无可用网络，请稍后重试");
		shadowOf(cm).setActiveNetworkInfo(online);
		more.performClick();
		// Back online, the next page adds 2 rows, 10 to 12; the click after that finds nothing
		// more and hides the footer.
		assertTrue(Host.waitFor(() -> rows(list) == 12, 8000));
		more.performClick();
		waitToast("数据已全部加载");
		assertFalse(more.isShown());
		// Clicks the item at position 1 directly; its detail is checked by title, sender and the
		// start of its date.
		list.performItemClick(list.getChildAt(1), 1, 1);
		NoticeDetailActivity detail = Host.waitForActivity(NoticeDetailActivity.class, 3000);
		assertEquals("大展期间包邮", text(detail, R.id.notice_name));
		assertEquals("平台运营部", text(detail, R.id.sendPersonName));
		assertTrue(text(detail, R.id.date).startsWith("2016-03-10"));
	}

	@Test
	public void feedbackIsSentAfterItsChecks() throws Exception {
		// logged out: the mine tab offers feedback too, saved with the phone typed
		Host.launch();
		// No member is signed in here; the feedback entry is still reachable from tab 3.
		MainActivity main = Host.waitForActivity(MainActivity.class, 10000);
		MainActivity.tabHost.setCurrentTab(3);
		Host.settle(300);
		main.findViewById(R.id.suggestion_feedback).performClick();
		SuggestionFeedbackActivity fb = Host.waitForActivity(SuggestionFeedbackActivity.class, 5000);
		View send = fb.findViewById(R.id.confirm_suggestion);
		// An empty content is refused before any other check.
		send.performClick();
		waitToast("请输入反馈内容");
		((EditText) fb.findViewById(R.id.suggesion_content)).setText("希望多上架一些苏绣");
		((EditText) fb.findViewById(R.id.email)).setText("1234567");
		send.performClick();
		waitToast("请输入正确的手机号码");
		((EditText) fb.findViewById(R.id.email)).setText(TestMember.newPhone());
		send.performClick();
		waitToast("提交成功，感谢您的反馈");
		// On success the screen finishes; Host pops and destroys finishing screens as it runs, so
		// isDestroyed becomes true.
		assertTrue(Host.waitFor(() -> fb.isDestroyed(), 2000));
	}

	@Test
	public void settingsPagesCacheAndPush() throws Exception {
		MainActivity main = mine();
		// A 2048-byte file in the image cache folder gives the cache size a known value.
		File cached = new File(Constants.cacheRootPathOfImg, "cached.png");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[2048]);
		}
		main.findViewById(R.id.system_setting).performClick();
		SystemSettingActivity set = Host.waitForActivity(SystemSettingActivity.class, 5000);
		// the help and about urls (42) arrive while the screen is open
		Host.settle(2500);
		assertEquals("1.0", text(set, R.id.current_version));
		// cache size and clearing
		assertEquals("2.00KB", text(set, R.id.cache_size));
		// The size read before this is 2048 / 1024 = 2.00KB; ok in the confirm dialog turns it to
		// 0B and deletes the file with no wait in between, so the clearing is done within the
		// click.
		set.findViewById(R.id.clean_cache).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals("0B", text(set, R.id.cache_size));
		assertFalse(cached.exists());
		// push off and on through the push stand-in
		View push = set.findViewById(R.id.push_button);
		// The push state is read from PushManager for this context and starts switched on.
		assertTrue(PushManager.getInstance().isPushTurnedOn(set));
		// a touch the page takes over (cancelled) toggles nothing
		long t = SystemClock.uptimeMillis();
		// Same timestamp and point as tap, but the second event is ACTION_CANCEL instead of
		// ACTION_UP.
		push.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		push.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		assertTrue(PushManager.getInstance().isPushTurnedOn(set));
		// Each full tap flips the switch once, off and then on again, each with its own toast.
		tap(push);
		waitToast("推送开关关闭");
		assertFalse(PushManager.getInstance().isPushTurnedOn(set));
		tap(push);
		waitToast("推送开关打开");
		assertTrue(PushManager.getInstance().isPushTurnedOn(set));
		// help and about pages (their urls came with the screen)
		int[] entries = { R.id.use_help, R.id.about_us };
		String[] pages = { "使用帮助 page/useHelp", "关于我们 page/aboutUs" };
		for (int i = 0; i < entries.length; i++) {
			set.findViewById(entries[i]).performClick();
			NewsWebActivity web = Host.waitForActivity(NewsWebActivity.class, 3000);
			// The greedy regex drops everything up to "restful/", so a url ending in
			// restful/page/useHelp compares as page/useHelp.
			assertEquals(pages[i], text(web, R.id.title) + " " + web.getIntent().getStringExtra("url").replaceAll(".*restful/", ""));
			// The back button finishes the web screen; Host then resumes the settings screen,
			// which the next round needs on top.
			web.findViewById(R.id.btn_back).performClick();
			Host.waitForActivity(SystemSettingActivity.class, 3000);
		}
	}
}
