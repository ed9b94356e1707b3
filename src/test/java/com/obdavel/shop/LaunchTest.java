/*
 * Launches the app through Host, waits up to ten seconds for MainActivity, then checks the four
 * tab labels and that selecting each tab index shows a visible fragment of the matching class.
 */
package com.obdavel.shop;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.obdavel.shop.activity.main.MainActivity;
import com.obdavel.shop.fragement.CultureFragment;
import com.obdavel.shop.fragement.MainFragment;
import com.obdavel.shop.fragement.MineFragment;
import com.obdavel.shop.fragement.ShopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher activity leads to MainActivity with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchLandsOnMainWithFourTabs() throws Exception {
		Host.launch();
		MainActivity main = Host.waitForActivity(MainActivity.class, 10000);
		Host.settle(1500);
		String screen = Host.screen(main);
		System.out.println(screen);
		// Host.screen writes each visible text as " [text]", so the labels must sit next to each
		// other in this order.
		assertTrue(screen, screen.contains("[首页] [商城] [文化] [我的]"));
		Class<?>[] tabs = { MainFragment.class, ShopFragment.class, CultureFragment.class, MineFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			MainActivity.tabHost.setCurrentTab(i);
			Host.settle(200);
			// Each tab's fragment is found by its index used as the tag, "0" through "3".
			Fragment shown = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
			assertTrue(tabs[i].isInstance(shown) && shown.isVisible());
		}
	}
}
