package com.obdavel.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TabHost;

import com.obdavel.shop.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher activity leads to MainActivity with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchLandsOnMainWithFourTabs() throws Exception {
		Host.launch();
		Activity main = Host.waitForActivity(MainActivity.class, 10000);
		assertTrue(main instanceof MainActivity);
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		Host.settle(1500);
		String screen = Host.screen(main);
		System.out.println(screen);
		assertTrue(screen, screen.contains("首页") && screen.contains("我的"));
	}
}
