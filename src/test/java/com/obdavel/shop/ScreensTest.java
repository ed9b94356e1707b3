/*
 * Launches every activity declared for the application package under Robolectric, one at a time,
 * and ends with one assertion listing each activity that threw. Before each start, extras() adds
 * intent extras chosen by the activity's simple class name, so screens that read extras on start
 * have something to read. Each failure is caught for its own activity, so one broken screen does
 * not hide the others.
 */
package com.obdavel.shop;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.obdavel.shop.bean.AddressInfo;
import com.obdavel.shop.bean.DeliveryInfo;
import com.obdavel.shop.bean.GoodsInfo;
import com.obdavel.shop.bean.NoticeInfo;
import com.obdavel.shop.bean.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Every activity of the manifest opens with its layout and resources. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void everyActivityOpens() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// GET_ACTIVITIES is what fills the activities array from the manifest; without that flag
		// the array is null.
		ActivityInfo[] activities = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo info : activities) {
			try {
				Intent intent = new Intent().setComponent(new ComponentName(app, info.name));
				// The simple name is the text after the last dot, e.g.
				// com.obdavel.shop.activity.main.MainActivity gives MainActivity; a name with no
				// dot gives lastIndexOf -1, so the whole name is used.
				extras(intent, info.name.substring(info.name.lastIndexOf('.') + 1));
				Activity shown = Host.start(intent);
				System.out.println(info.name + " -> " + (shown == null ? null : shown.getClass().getSimpleName()));
			} catch (Throwable e) {
				// Walks to the innermost cause, so the report shows that exception rather than any
				// wrapper around it.
				Throwable root = e;
				while (root.getCause() != null) {
					root = root.getCause();
				}
				failed.add(info.name + ": " + root);
			}
		}
		// The message is the whole failure list, so one run reports every screen that did not
		// open.
		assertTrue(failed.toString(), failed.isEmpty());
	}

	/** The extras that the screens' callers always give. */
	private static void extras(Intent intent, String name) {
		// One order with an empty goods list and a blank address serves both order screens; names
		// not matched below get no extras.
		OrderInfo order = new OrderInfo();
		order.setGoodsList(new ArrayList<GoodsInfo>());
		order.setReceiverAddress(new AddressInfo());
		if (name.equals("ArticleListActivity")) {
			intent.putExtra("FY_ARTICLE_TYPE", "10");
		} else if (name.equals("CancelOrderActivity")) {
			intent.putExtra("isfrom", 1).putExtra("orderId", 1);
		} else if (name.equals("CommentGoodsActivity")) {
			intent.putExtra("commentgoods", new GoodsInfo()).putExtra("orderId", 1);
		} else if (name.equals("BuildOrderActivity")) {
			intent.putExtra("ids", "1");
		} else if (name.equals("InheritTrainActivity")) {
			intent.putExtra("TEACHER_ID", 0);
		} else if (name.equals("NoticeDetailActivity")) {
			intent.putExtra("noticedetail", new NoticeInfo());
		} else if (name.equals("CommentOrderActivity")) {
			intent.putExtra("commentorder", order);
		} else if (name.equals("LookDeliveryDetailActivity")) {
			intent.putExtra("deliveryInfo", new DeliveryInfo());
		} else if (name.equals("OrderDetailActivity")) {
			intent.putExtra("orderInfo", order);
		}
	}
}
