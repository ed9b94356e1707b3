/*
 * Robolectric tests that drive the app's start-up jobs end to end: the start-up ad and the goods
 * it names, a pass-through push turned into a notification, the version check on the main and
 * settings screens, the home and culture tabs filled from the server, and MainService's worker
 * count after a second start command. Most tests reach MainActivity through main() or
 * coldLaunch(). They then compare what the views show with what Host.call returns for the same
 * server paths, so the expectations follow the server's data rather than fixed strings. The
 * helpers texts, text and updateDialog read view text, while open and back move between screens
 * and wait for the expected activity.
 */
package com.obdavel.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavel.shop.activity.culture.inherit.FyInheritActivity;
import com.obdavel.shop.activity.culture.news.FydynamicActivity;
import com.obdavel.shop.activity.culture.news.NewsWebActivity;
import com.obdavel.shop.activity.culture.show.FYShowActivity;
import com.obdavel.shop.activity.culture.walkIn.FYWalkInActivity;
import com.obdavel.shop.activity.goods.GoodsDetailActivity;
import com.obdavel.shop.activity.main.MainActivity;
import com.obdavel.shop.activity.main.WelcomeActivity;
import com.obdavel.shop.activity.mine.SystemSettingActivity;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.model.home.HomeArticleInfo;
import com.obdavel.shop.model.home.HomeBannerInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Start jobs: the start-up ad, a push message, the update check, the home page and the culture tab (launch: LaunchTest). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * Launches as after the app's process was gone: the running worker ends (it reads isrun after its
	 * one-second wait) and Welcome starts MainService afresh, whose worker answers the ad (81) at once,
	 * within Welcome's 1.5 s as on a device (the host's clock runs ahead of the worker's real-time wait).
	 */
	private static Activity coldLaunch() throws Exception {
		// Set before the sleep, so the old worker sees false when its wait ends.
		MainService.isrun = false;
		// This is a real-time sleep, not Robolectric's clock, because the worker thread waits in
		// real time; 1200 ms leaves a margin over its one-second wait.
		Thread.sleep(1200);
		return Host.launch();
	}

	/**
	 * Walks the tree depth first and appends each TextView's text followed by '|'. A dialog titled
	 * "版本更新 2.0" with the body "新增扫码购" thus yields "版本更新 2.0|新增扫码购|", which the check in
	 * updateCheckOffersNewerVersion relies on.
	 */
	private static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of the showing update dialog, or null. */
	private static String updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			String t = texts(d.getWindow().getDecorView());
			// ShadowDialog.getShownDialogs also keeps dialogs that were shown and later dismissed,
			// so isShowing filters those out.
			if (d.isShowing() && t.contains("版本更新")) {
				return t;
			}
		}
		return null;
	}

	private static MainActivity main() throws Exception {
		Host.launch();
		// Waits past the welcome screen, which may show the ad for a while. The instanceof check
		// also fails when the wait returns null.
		MainActivity main = Host.waitForActivity(MainActivity.class, 10000);
		assertTrue(main instanceof MainActivity);
		return main;
	}

	private static <T extends Activity> T open(View v, Class<T> cls) throws Exception {
		// Runs main-looper work due within two seconds of Robolectric's clock, so tasks posted by
		// the current screen have run before the click.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		v.performClick();
		T a = Host.waitForActivity(cls, 5000);
		// The class name is the failure message, so a failed run names the screen that did not
		// open.
		assertTrue(cls.getSimpleName(), cls.isInstance(a));
		return a;
	}

	private static void back(Activity a) throws Exception {
		// Finishing stands in for pressing back; the wait then expects MainActivity on top again.
		a.finish();
		assertTrue(Host.waitForActivity(MainActivity.class, 3000) instanceof MainActivity);
	}

	@Test
	public void startAdShowsCachedPictureAndOpensItsGoods() throws Exception {
		Host.call("/admin/setAd", "on", 1);
		JSONObject ad = Host.call("/url/getAdStart").getJSONObject("obj");
		String pic = ad.getString("pic");
		// a launch keeps the ad's picture url, the next one caches the picture
		Host.launch();
		assertTrue(Host.waitFor(() -> pic.equals(WorkApplication.mSpUtil.getAdPicUrl()), 5000));
		Host.waitForActivity(MainActivity.class, 10000);
		Host.launch();
		// The cache file takes the last path segment of the picture URL, so ".../img/ad1.jpg" is
		// expected as cacheRootPathOfImg/ad1.jpg.
		File cached = new File(Constants.cacheRootPathOfImg, pic.substring(pic.lastIndexOf('/') + 1));
		assertTrue(Host.waitFor(cached::exists, 5000));
		Host.waitForActivity(MainActivity.class, 10000);
		// the next launch shows it as the ad; a tap opens the goods it names, back leads home
		Activity welcome = coldLaunch();
		assertTrue(welcome instanceof WelcomeActivity);
		assertTrue(Host.waitFor(() -> welcome.findViewById(R.id.adv_tips).isShown(), 3000));
		assertNotNull(((ImageView) welcome.findViewById(R.id.iv_welcome)).getDrawable());
		welcome.findViewById(R.id.iv_welcome).performClick();
		GoodsDetailActivity detail = Host.waitForActivity(GoodsDetailActivity.class, 3000);
		// adUrl holds the goods id as a string, so it is parsed to compare with the int extra,
		// whose default 0 shows when the extra is missing.
		assertEquals(Integer.parseInt(ad.getString("adUrl")), detail.getIntent().getIntExtra(GoodsDetailActivity.GOODS_ID, 0));
		detail.findViewById(R.id.btn_back).performClick();
		assertTrue(Host.waitForActivity(MainActivity.class, 3000) instanceof MainActivity);
	}

	@Test
	public void pushMessagePostsNotificationOpeningWelcome() throws Exception {
		main();
		Application app = RuntimeEnvironment.getApplication();
		// what Getui sends to the app's receiver with a pass-through message
		Intent push = new Intent("com.igexin.sdk.action.YOUR_GETUI_APPID").setPackage(app.getPackageName());
		push.putExtra("action", 10001);
		push.putExtra("payload", "苏绣新品上架".getBytes("UTF-8"));
		push.putExtra("taskid", "t1");
		push.putExtra("messageid", "m1");
		app.sendBroadcast(push);
		// Idling runs the receiver and whatever it posts, so the notification exists before the
		// checks below.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is expected, so main() must not have posted any.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("您有一条新信息", n.tickerText.toString());
		assertEquals("苏绣新品上架", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		// getSavedIntent gives the intent wrapped in the PendingIntent, so its target screen can
		// be checked without sending it.
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(WelcomeActivity.class.getName(), opens.getComponent().getClassName());
		// a tap opens the start screen
		n.contentIntent.send();
		assertTrue(Host.waitFor(() -> Host.top() instanceof WelcomeActivity, 3000));
		assertTrue(Host.waitForActivity(MainActivity.class, 10000) instanceof MainActivity);
	}

	@Test
	public void updateCheckOffersNewerVersion() throws Exception {
		// The finally block puts version 1.0 back even when an assertion fails, so later tests
		// against the same server get no update dialog.
		try {
			// the same version: nothing from the main screen
			Host.call("/admin/setVersion", "versionName", "1.0", "versionCode", 1);
			MainActivity main = main();
			ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
			// the banners come after the update check's reply
			assertTrue(Host.waitFor(() -> pager.getAdapter().getCount() > 0, 8000));
			assertNull(updateDialog());
			// a newer one: offered on the main screen and on the settings screen
			Host.call("/admin/setVersion", "versionName", "2.0", "versionCode", 2, "updateContent", "新增扫码购");
			main = main();
			assertTrue(Host.waitFor(() -> updateDialog() != null, 8000));
			assertTrue(updateDialog(), updateDialog().contains("版本更新 2.0|新增扫码购"));
			// Dismissing every dialog lets the next updateDialog check see only a dialog shown
			// afterwards.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				d.dismiss();
			}
			MainActivity.tabHost.setCurrentTab(3);
			// Gives the newly selected tab time to lay out its views before system_setting is
			// looked up.
			Host.settle(200);
			SystemSettingActivity set = open(main.findViewById(R.id.system_setting), SystemSettingActivity.class);
			set.findViewById(R.id.version_update).performClick();
			assertTrue(Host.waitFor(() -> updateDialog() != null, 8000));
			// the same version again: settings say it is the latest
			Host.call("/admin/setVersion", "versionName", "1.0", "versionCode", 1);
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				d.dismiss();
			}
			set.findViewById(R.id.version_update).performClick();
			assertTrue(Host.waitFor(() -> "当前已是最新版本".equals(Host.toast()), 8000));
			assertNull(updateDialog());
		} finally {
			Host.call("/admin/setVersion", "versionName", "1.0", "versionCode", 1);
		}
	}

	@Test
	public void homePageFilledAndItsEntriesOpen() throws Exception {
		MainActivity main = main();
		JSONArray banners = Host.call("/intangibleNews/getBanners", "pageType", 6).getJSONArray("obj");
		JSONArray news = Host.call("/intangibleNews/getNews", "type", 1).getJSONArray("obj");
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
		// Both conditions must hold: the adapter count is two more than the server's banners, and
		// the creative-space title, filled from the news reply, is set.
		assertTrue(Host.waitFor(() -> pager.getAdapter().getCount() == banners.length() + 2 && text(main, R.id.fy_kjTitle).length() > 0, 10000));
		// one headline per section: feature, news, culture centres, creative space
		JSONObject[] first = new JSONObject[4];
		// Walking backwards lets earlier articles overwrite later ones, so each slot ends with the
		// first article of its firstType. For example, with [A type 1, B type 1], i=1 stores B and
		// then i=0 stores A. A firstType outside 1..4 throws; a type with no article leaves null,
		// which fails at getString below.
		for (int i = news.length() - 1; i >= 0; i--) {
			first[news.getJSONObject(i).getInt("firstType") - 1] = news.getJSONObject(i);
		}
		// The order matches first[]: firstType 1 to 4.
		int[] views = { R.id.main_zqfloat, R.id.fy_dtTitleFirst, R.id.main_whgFloatFirst, R.id.fy_kjTitle };
		for (int i = 0; i < 4; i++) {
			assertEquals(first[i].getString("title"), text(main, views[i]));
		}
		// the shown banner (the first) opens its goods
		View banner = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Comparing from the Integer side tolerates children without a tag. If no child
			// carries tag 0, banner stays null and open throws.
			if (Integer.valueOf(0).equals(pager.getChildAt(i).getTag())) {
				banner = pager.getChildAt(i);
			}
		}
		GoodsDetailActivity detail = open(banner, GoodsDetailActivity.class);
		assertEquals(banners.getJSONObject(0).getInt("adUrl"), detail.getIntent().getIntExtra(GoodsDetailActivity.GOODS_ID, 0));
		back(detail);
		// an article opens its page
		NewsWebActivity web = open(main.findViewById(R.id.fy_dtArticleFirst), NewsWebActivity.class);
		assertEquals(first[1].getString("url"), web.getIntent().getStringExtra("url"));
		assertEquals(first[1].getInt("id"), web.getIntent().getIntExtra("newsId", 0));
		back(web);
	}

	/** Hands the home tab a successful reply as MainService posts it. */
	private static void reply(MainActivity main, int what, Object obj) throws Exception {
		// The home fragment is the one added with tag "0".
		Fragment home = main.getSupportFragmentManager().findFragmentByTag("0");
		// refresh is private, so reflection calls it directly, without MainService or the network.
		Method refresh = home.getClass().getDeclaredMethod("refresh", Message.class);
		refresh.setAccessible(true);
		ConnResult<Object> result = new ConnResult<Object>();
		result.setResultCode(true);
		result.setResultObject(obj);
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = result;
		refresh.invoke(home, msg);
	}

	@Test
	public void homeKeepsItsViewsOnShortReplies() throws Exception {
		MainActivity main = main();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
		assertTrue(Host.waitFor(() -> pager.getAdapter().getCount() > 0 && text(main, R.id.fy_kjTitle).length() > 0, 10000));
		String space = text(main, R.id.fy_kjTitle);
		// articles of the feature section only: it shows, the other sections keep theirs
		HomeArticleInfo feature = new HomeArticleInfo();
		feature.setTitle("非遗专题");
		// The outer list holds a single section list, so only the first section gets data. The
		// creative-space title checked below must keep its earlier text.
		reply(main, 14, Collections.singletonList(Collections.singletonList(feature)));
		assertEquals("非遗专题", text(main, R.id.main_zqfloat));
		assertEquals(space, text(main, R.id.fy_kjTitle));
		// no banners: no pages
		reply(main, 7, new ArrayList<HomeBannerInfo>());
		// An empty list gives zero pages, not the two extra pages seen with real banners.
		assertEquals(0, pager.getAdapter().getCount());
	}

	/** Threads running MainService's worker loop. */
	private static int workers() {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				// Only frames whose class is exactly MainService count, so a loop run from a
				// nested or anonymous class would not be counted.
				if (e.getClassName().equals(MainService.class.getName()) && e.getMethodName().equals("run")) {
					n++;
					// The break counts each thread once, even when run appears in several of its
					// frames.
					break;
				}
			}
		}
		return n;
	}

	@Test
	public void secondStartCommandKeepsOneWorker() throws Exception {
		main();
		int before = workers();
		// the system hands the running service a further start command
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric hands this to the already created service's onStartCommand. Any extra worker
		// thread would raise the count.
		app.startService(new Intent(app, MainService.class));
		Host.settle(300);
		assertEquals(before, workers());
	}

	@Test
	public void cultureTabFilledAndEachMoreOpens() throws Exception {
		MainActivity main = main();
		MainActivity.tabHost.setCurrentTab(2);
		// The last section's second title is used as the sign that the whole tab is filled.
		assertTrue(Host.waitFor(() -> text(main, R.id.fy_ccTitleSecond).length() > 0, 10000));
		// two articles per section (walk-in, show, dynamics, inheritance), each with its reads
		JSONArray news = Host.call("/intangibleNews/getNews", "type", 2).getJSONArray("obj");
		int[][] views = { { R.id.fy_zjTitleFirst, R.id.fy_zjReadFirst, R.id.fy_zjTitleSecond, R.id.fy_zjReadSecond },
				{ R.id.fy_ShowTitleFirst, R.id.fy_ShowReadFirst, R.id.fy_ShowTitleSecond, R.id.fy_ShowReadSecond },
				{ R.id.fy_dynamicTitleFirst, R.id.fy_dynamicReadFirst, R.id.fy_dynamicTitleSecond, R.id.fy_dynamicReadSecond },
				{ R.id.fy_ccTitleFirst, R.id.fy_ccReadFirst, R.id.fy_ccTitleSecond, R.id.fy_ccReadSecond } };
		// next[s] counts the views used in section s. Each article takes two views: its title,
		// then its read count.
		int[] next = new int[4];
		for (int i = 0; i < news.length(); i++) {
			JSONObject a = news.getJSONObject(i);
			int s = a.getInt("firstType") - 1;
			assertEquals(a.getString("title"), text(main, views[s][next[s]++]));
			// The label uses full-width parentheses, e.g. scanAmount 12 gives "阅读（12）".
			assertEquals("阅读（" + a.getInt("scanAmount") + "）", text(main, views[s][next[s]++]));
		}
		// 16 is four sections of four views, that is two articles each. A third article in one
		// section would already throw at views[s][next[s]].
		assertEquals(16, next[0] + next[1] + next[2] + next[3]);
		// each section's "more" opens its screen
		int[] more = { R.id.fy_zjMore, R.id.fy_ShowMore, R.id.fy_dynamicMore, R.id.fy_ccMore };
		Class<?>[] screens = { FYWalkInActivity.class, FYShowActivity.class, FydynamicActivity.class, FyInheritActivity.class };
		for (int i = 0; i < more.length; i++) {
			// asSubclass meets open's Activity bound. back returns to MainActivity before the next
			// "more" is clicked.
			back(open(main.findViewById(more[i]), screens[i].asSubclass(Activity.class)));
		}
	}
}
