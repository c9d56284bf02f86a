/*
 * Checks AppActivity's state after launch and its static ad entry points, reading each callback to
 * the native side from NativeSide.calls.
 */
package com.melrinor.catpan_jpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import gamenative.NativeSide;

import norronia.AnalyticsApplication;
import norronia.LaunchedGame;

import org.junit.Test;

public class AppActivityTest extends LaunchedGame {
	@Test
	public void startKeepsScreenOnGoesImmersiveAndRecordsMainScene() {
		// Masks out only the keep-screen-on bit, so other window flags don't affect the check.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		// Compares just the three immersive bits, so any other visibility bits the activity sets
		// are ignored.
		assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);

		Tracker tracker = ((AnalyticsApplication) activity.getApplication()).getDefaultTracker(R.xml.global_tracker);
		assertEquals("YOUR_GA_TRACKING_ID", tracker.trackingId);
		// Launch records exactly one hit: a screenview whose screen name is MainScene.
		assertEquals(1, tracker.hits.size());
		assertEquals("screenview", tracker.hits.get(0).get("&t"));
		assertEquals("MainScene", tracker.hits.get(0).get("&cd"));
		assertSame(activity, GoogleAnalytics.getInstance(activity).trackedActivity);
	}

	@Test
	public void interstitialIsShownThenTheNextOneRequested() {
		// Reports true once launch has loaded an interstitial.
		AppActivity.checkFrontAd();
		idle();
		assertEquals(call("checkFrontAdCallback", true), lastCall());

		AppActivity.displayInterstitial();
		idle();
		// Showing the interstitial reports code 0 with an empty message.
		assertEquals(call("onInterstitialCallback", 0, ""), lastCall());

		// Still true after the shown interstitial, which proves another one was requested.
		AppActivity.checkFrontAd();
		idle();
		assertEquals(call("checkFrontAdCallback", true), lastCall());
	}

	@Test
	public void unityAdsVideoPlaysForAZoneOnly() {
		assertTrue(AppActivity.checkUnityAds("rewardedVideo"));
		// An empty zone name is refused.
		assertFalse(AppActivity.checkUnityAds(""));

		AppActivity.showUnityAds("rewardedVideo");
		assertEquals(call("CRUnityAd.nativeOnVideoCompleted", "rewardedVideo", false), lastCall());
		// Exactly one native call in total shows that the two checks above reported nothing and
		// showing the video reported once.
		assertEquals(1, NativeSide.calls.size());
	}
}
