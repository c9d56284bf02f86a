// Stand-in for Unity Ads 1.x: ad services are not rebuilt. Ads are available once initialised,
// and a shown video plays through to its end at once, its reward item key being the zone's id.
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {
	private static IUnityAdsListener listener;
	private static boolean available;
	private static String zone;

	public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
		UnityAds.listener = listener;
		available = true;
		zone = null;
		// This reports the fetch inside init; Unity Ads reports it later, after fetching.
		listener.onFetchCompleted();
	}

	public static void changeActivity(Activity activity) {
	}

	public static void setListener(IUnityAdsListener listener) {
		UnityAds.listener = listener;
	}

	public static boolean setZone(String zoneId) {
		if (zoneId == null || zoneId.isEmpty()) {
			return false;
		}
		zone = zoneId;
		return true;
	}

	public static boolean canShow() {
		return available;
	}

	public static boolean show() {
		if (!available || zone == null) {
			return false;
		}
		listener.onShow();
		listener.onVideoStarted();
		listener.onVideoCompleted(zone, false);
		listener.onHide();
		return true;
	}
}
