/*
 * Robolectric tests of two stores. AdStats counts views and clicks per ad id and drops earlier
 * counts once its saved date is backdated. AppSettings, saved and then loaded, gives back its
 * timestamp and a refresh interval adjusted as the cases list.
 */
package com.tencent.mobwin.core.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import protocol.AppRefreshSetting;
import protocol.AppSettingsBundle;

@RunWith(RobolectricTestRunner.class)
public class AdDataTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void viewsAndClicksAreCountedPerAdForTodayOnly() {
		AdStats.recordView(context, "7");
		AdStats.recordView(context, "7");
		AdStats.recordView(context, "8");
		AdStats.recordClick(context, "7");
		assertEquals(2, AdStats.getViewCount(context, "7"));
		assertEquals(1, AdStats.getViewCount(context, "8"));
		assertEquals(1, AdStats.getClickCount(context, "7"));
		// Only ids 7 and 8 were viewed, so the map holds two entries.
		assertEquals(2, AdStats.getViewCounts(context).size());

		// A backdated save_date makes the next recordView start afresh: ad 7 drops from 2 to 1 and
		// ad 8 from 1 to 0.
		context.getSharedPreferences("tencent.ad.view", 0).edit().putString("save_date", "2000-01-01").commit();
		AdStats.recordView(context, "7");
		assertEquals(1, AdStats.getViewCount(context, "7"));
		assertEquals(0, AdStats.getViewCount(context, "8"));
	}

	@Test
	public void savedSettingsLoadBackWithTheRefreshIntervalClamped() {
		// Each pair is saved interval then loaded interval: 10 rises to 20, 300 falls to 180, and
		// 0 and 60 stay as they are.
		int[][] cases = { { 10, 20 }, { 300, 180 }, { 0, 0 }, { 60, 60 } };
		for (int[] c : cases) {
			AppSettingsBundle bundle = new AppSettingsBundle();
			bundle.isUpdated = true;
			bundle.timeStamp = 42;
			bundle.refreshSetting = new AppRefreshSetting();
			bundle.refreshSetting.refreshInterval = c[0];
			new AppSettings().save(context, bundle, null);

			AppSettings loaded = new AppSettings();
			loaded.load(context);
			assertEquals(c[1], loaded.getRefreshSetting().refreshInterval);
			assertEquals(42, loaded.getAppTimeStamp());
		}
	}
}
