/*
 * Hosts the Cocos2d-x game and connects it to ad, analytics, social, payment and push helpers.
 * onCreate stores the activity in a static field, then initializes each helper. It loads the first
 * AdMob interstitial, sends one analytics screen view and starts Unity Ads. The lifecycle
 * callbacks pass pause, resume, destroy, new-intent and activity-result events to those helpers.
 * The static methods reach the activity through the stored field and report results through native
 * callbacks, so they work only after onCreate has run.
 */
package com.melrinor.catpan_jpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import norronia.AnalyticsApplication;
import norronia.CRAdColony;
import norronia.CRAdmob;
import norronia.CRUnityAd;
import norronia.DWClipboard;
import norronia.DWPushWoosh;
import norronia.DWTwitter;
import norronia.Facebook;
import norronia.GooglePayment;
import norronia.GooglePlay;
import norronia.Instagram;
import norronia.Platform;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity implements IUnityAdsListener
{

	private static final String LOG_TAG = "dongwonlibrary";
	
	/**
	 * Set in onCreate and read by the static checkFrontAd and displayInterstitial to post work to
	 * the UI thread; it is null until onCreate runs.
	 */
	private static Activity _activity;
	
	/**
	 * Implemented in native code; checkFrontAd calls it on the UI thread with the interstitial's
	 * loaded state instead of returning that state.
	 */
	static native void checkFrontAdCallback(boolean isLoaded);

	/**
	 * Implemented in native code; the close listener calls it with 0 and an empty string each time
	 * the interstitial is dismissed.
	 */
	static native void onInterstitialCallback(int triggerFlag, String jsonText);

	// LVL용 key 설정
	private String PUBLIC_KEY = "YOUR_LICENSE_PUBLIC_KEY";

	// 구글 앱 광고
	private static InterstitialAd interstitial;

	// 구글 애널리틱스 용 변수
	private Tracker mTracker;

	// pushwoosh
	DWPushWoosh _pushWoosh;

	@Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext so the secondary dex files are available before any
        // class in them is loaded.
        MultiDex.install(this);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.i(LOG_TAG, "onCreate");
		
		// Assigned before super.onCreate, so the static helpers can reach the activity during the
		// rest of startup.
		_activity = this;
		super.onCreate(savedInstanceState);

		Log.i(LOG_TAG, "super.onCreate()");

		// Each helper keeps its own static state from here, so its other static methods need this
		// call to have run first; GooglePlay also receives the saved state.
		Platform.initialize(this);

		Facebook.initialize(this);

		Instagram.initialize(this);

		DWTwitter.initialize(this, 
				             "YOUR_TWITTER_CONSUMER_KEY", 
				             "YOUR_TWITTER_CONSUMER_SECRET");
		
		CRAdmob.initialize(this, 
				           "YOUR_ADMOB_APP_ID", 
				           new String[] { "YOUR_TEST_DEVICE_ID" });

		GooglePlay.initialize(this, savedInstanceState);

		GooglePayment.initialize(this, PUBLIC_KEY, false);

		DWClipboard.initialize(this);

		CRAdColony.initialize(this, 
				              "version:1.0,store:google",
				              "YOUR_ADCOLONY_APP_ID",
				              "YOUR_ADCOLONY_ZONE_ID_1",
				              "YOUR_ADCOLONY_ZONE_ID_2", 
				              "YOUR_ADCOLONY_ZONE_ID_3", 
				              "YOUR_ADCOLONY_ZONE_ID_4", 
				              "YOUR_ADCOLONY_ZONE_ID_5",
				              "YOUR_ADCOLONY_ZONE_ID_6"
				             );
		
		// pushWoosh
		_pushWoosh = new DWPushWoosh(this);

		/// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		// Closing an ad loads the next one right away, so a later displayInterstitial can usually
		// show an ad without waiting; native code is then told with flag 0.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				onInterstitialCallback(0, "");
			}
		});

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		// The cast needs the manifest's application class to be AnalyticsApplication, or it throws
		// ClassCastException at startup.
		mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker(R.xml.global_tracker);
		mTracker.enableAdvertisingIdCollection(true);
		sendAnalytics();

		UnityAds.init(this, "YOUR_UNITY_GAME_ID", this);
		UnityAds.changeActivity(this);

		// 언티애드
		if (UnityAds.canShow()) {
			onFetchCompleted();
			Log.i(LOG_TAG, "onCreate - UnityAds.canShow() == true !!");
		} else {
			Log.i(LOG_TAG, "onCreate - UnityAds.canShow() == false !!");
		}

		// Read in onWindowFocusChanged; the field stays 0 until this line runs, so immersive mode
		// is skipped before then.
		currentApiVersion = Build.VERSION.SDK_INT;

		// 화면 켜짐 유지
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		Log.i(LOG_TAG, "onRestoreInstanceState");
		
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		Log.i(LOG_TAG, "onSaveInstanceState");
		
		super.onSaveInstanceState(savedInstanceState);
	}
	
	/**
	 * Every result goes to every helper whatever the request code, so each helper must ignore
	 * codes that are not its own.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i(LOG_TAG, "onActivityResult");
		
		Facebook.onActivityResult(requestCode, resultCode, data);
		
		GooglePlay.onActivityResult(requestCode, resultCode, data);
		
		GooglePayment.onActivityResult(requestCode, resultCode, data);

		DWTwitter.onActivityResult(requestCode, resultCode, data);

		Instagram.onActivityResult(requestCode, resultCode, data);
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override public void onRestart()
	{
		Log.i(LOG_TAG, "onRestart");
		
		super.onRestart();
	}

	@Override public void onStart()
	{
		Log.i(LOG_TAG, "onStart");
		
		super.onStart();

		// Paired with reportActivityStop in onStop, so analytics counts the time between start and
		// stop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override public void onStop()
	{
		Log.i(LOG_TAG, "onStop");
		
		super.onStop();

		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override protected void onDestroy()
	{
		Log.i(LOG_TAG, "onDestroy");
		
		// The AdMob views are destroyed before the activity itself.
		CRAdmob.onDestroy();
		
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		Log.i(LOG_TAG, "onNewIntent");
		
		super.onNewIntent(intent);
		
		// _pushWoosh is created in onCreate, which always runs before onNewIntent on the same
		// instance.
		_pushWoosh.onNewIntent(intent);
	}

	// Screen Mode Setting
	private int currentApiVersion;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		Log.i(LOG_TAG, "onWindowFocusChanged");

		super.onWindowFocusChanged(hasFocus);

		// KITKAT is the first API level with IMMERSIVE_STICKY; the flags are set again each time
		// focus returns, so the bars hide again after a dialog or app switch.
		if(currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}

		if(hasFocus)
		{
			Log.i(LOG_TAG, "hasFocus == true");
		}
		else
		{
			Log.i(LOG_TAG, "hasFocus == false");
		}
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		Log.i(LOG_TAG, "onConfigurationChanged");
		
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume(){
		Log.i(LOG_TAG, "onResume");

		super.onResume();

		// Push Woosh
		_pushWoosh.onResume();

		// Unity Ad
		UnityAds.changeActivity(this);
		// Points Unity Ads back at this activity and listener on each resume, matching the setup
		// in onCreate.
		UnityAds.setListener(this);

		CRAdColony.onResume();

		CRAdmob.onResume();
	}

	@Override
	public void onPause() {
		Log.i(LOG_TAG, "onPause");

		// Push Woosh
		_pushWoosh.onPause();

		// The ad SDKs pause before super.onPause, the reverse of onResume, where they resume after
		// super.onResume.
		CRAdColony.onPause();
		CRAdmob.onPause();

		super.onPause();
	}

	@Override
	public void onHide() {
		Log.i(LOG_TAG, "onHide");
	}

	@Override
	public void onShow() {
		Log.i(LOG_TAG, "onShow");
	}

	@Override
	public void onVideoStarted() {
		Log.i(LOG_TAG, "UnityAds Video Started!");
	}

	@Override
	public void onVideoCompleted (String rewardItemKey, boolean skipped) {
		Log.i(LOG_TAG, "UnityAds onVideoCompleted  rewardItemKey:" + rewardItemKey);
		if(skipped) {
			Log.i(LOG_TAG, "UnityAds Video was skipped!");
		} else {
			Log.i(LOG_TAG, "UnityAds Video Completed!");
		}

		// Forwards the key and skipped flag unchanged to native code through CRUnityAd.
		CRUnityAd.VideoCompleted(rewardItemKey, skipped);
	}

	@Override
	public void onFetchCompleted() {
		Log.i(LOG_TAG, "UnityAds onFetchCompleted()");
	}

	@Override
	public void onFetchFailed() {
		Log.i(LOG_TAG, "UnityAds onFetchFailed()");
	}

	// 언티애드 체크 true면 광고 있음, false면 광고 없음

	static boolean checkUnityAds(final String ZoneID) {

		Log.i(LOG_TAG, "UnityAds checkUnityAds()");

		// Starts true and is cleared by either failed check or by an exception, and both checks
		// run even if the first fails. For example, setZone false with canShow true still gives
		// false.
		boolean result = true;

		try {
			if (UnityAds.setZone(ZoneID) == false) {
				Log.i(LOG_TAG, "UnityAds.setZone(" + ZoneID + ") == false !!");
				result = false;
			}
			if (UnityAds.canShow() == false) {
				Log.i(LOG_TAG, "UnityAds.canShow() == false !!");
				result = false;
			}
		} catch (Exception e) {
			result = false;
		}

		if (result) {
			Log.i(LOG_TAG, "UnityAds check true");
			return true;
		} else {
			Log.i(LOG_TAG, "UnityAds check false");
			return false;
		}
	}

	// 언티애드 표시 
	static void showUnityAds(final String ZoneID)
	{
		Log.i(LOG_TAG, "UnityAds showUnityAds()");

		// The ad is shown only when the zone is set and an ad can show; otherwise nothing happens
		// and no callback is sent. show() is posted to the Cocos2d-x GL thread.
		if (UnityAds.setZone(ZoneID) == true) {
			if (UnityAds.canShow() == true) {
				Log.i(LOG_TAG, "UnityAds show()");
				// 현재 쓰레드가 만능쓰레드가 아니라서 gl쓰레드로 교체시켜줬어요!!
				Cocos2dxHelper.runOnGLThread(new Runnable() { @Override public void run() { UnityAds.show(); } });
			}
		}
	}

	/**
	 * The result is delivered asynchronously through checkFrontAdCallback; isLoaded is read on the
	 * UI thread.
	 */
	public static void checkFrontAd() {
		_activity.runOnUiThread(new Runnable() { @Override public void run() {
			boolean isLoaded = interstitial.isLoaded();
			checkFrontAdCallback(isLoaded);
		} });
	}

	public static void displayInterstitial() {
		_activity.runOnUiThread(new Runnable() { @Override public void run() {
			// If no ad is loaded the call does nothing, and no native callback is made in that
			// case.
			if(interstitial.isLoaded()) {
				Log.i(LOG_TAG, "interstitial isLoaded. run : show()");
				interstitial.show();
				Log.i(LOG_TAG, "show() Success!");
			}
		} });
	}

	/** Request a new interstitial ad. */
	private void requestNewInterstitial() {

		// Reloads the single static interstitial; it is called from the close listener.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	private void sendAnalytics() {

		Log.i(LOG_TAG, "call sendAnalytics");

		// Sends one screen view named "MainScene", only once, from onCreate.
		mTracker.setScreenName("MainScene");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		Log.i(LOG_TAG, "call sendAnalytics() end");
	}
}
