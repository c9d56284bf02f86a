// Stand-in for the game's native (C++) side: every native method of AppActivity and norronia.* is
// joined here through robolectric.properties (Robolectric shadows), and each call is kept, name
// and arguments, in the order it came, and written to the log.
package gamenative;

import android.util.Log;

import com.melrinor.catpan_jpn.AppActivity;

import norronia.CRAdColony;
import norronia.CRUnityAd;
import norronia.DWTwitter;
import norronia.Facebook;
import norronia.GooglePayment;
import norronia.Instagram;
import norronia.Platform;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeSide {
	/** Each call as [name, arguments...], oldest first. */
	public static final List<List<Object>> calls = new ArrayList<>();

	static void call(Object... nameAndArguments) {
		List<Object> call = Arrays.asList(nameAndArguments);
		calls.add(call);
		Log.i("native", call.toString());
	}

	/**
	 * These shadows replace the native bodies, so no C++ code runs; each call is only recorded and
	 * logged.
	 */
	@Implements(AppActivity.class)
	public static class App extends ShadowActivity {
		@Implementation protected static void checkFrontAdCallback(boolean isLoaded) { call("checkFrontAdCallback", isLoaded); }
		@Implementation protected static void onInterstitialCallback(int triggerFlag, String jsonText) { call("onInterstitialCallback", triggerFlag, jsonText); }
	}

	@Implements(CRAdColony.class)
	public static class AdColony {
		@Implementation protected static void nativeOnVideoCompleted(boolean notShown) { call("CRAdColony.nativeOnVideoCompleted", notShown); }
	}

	@Implements(CRUnityAd.class)
	public static class UnityAd {
		@Implementation protected static void nativeOnVideoCompleted(String rewardItemKey, boolean skipped) { call("CRUnityAd.nativeOnVideoCompleted", rewardItemKey, skipped); }
	}

	@Implements(DWTwitter.class)
	public static class Twitter {
		@Implementation protected static void onTwitterLoginCallback(boolean success, String error) { call("onTwitterLoginCallback", success, error); }
		@Implementation protected static void onTwitterSharePhotoCallback(int errorCode) { call("onTwitterSharePhotoCallback", errorCode); }
		@Implementation protected static void onTwitterSharePhotoUrlCallback(int errorCode) { call("onTwitterSharePhotoUrlCallback", errorCode); }
	}

	@Implements(Facebook.class)
	public static class FacebookShare {
		@Implementation protected static void onFacebookLoginCallback(int errorCode, String error) { call("onFacebookLoginCallback", errorCode, error); }
		@Implementation protected static void onFacebookSharePhotoCallback(int errorCode) { call("onFacebookSharePhotoCallback", errorCode); }
	}

	@Implements(GooglePayment.class)
	public static class Payment {
		@Implementation protected static void finishGooglePayment(int errorCode, String result) { call("finishGooglePayment", errorCode, result); }
	}

	@Implements(Instagram.class)
	public static class InstagramShare {
		@Implementation protected static void onInstagramSharePhotoCallback(int result) { call("onInstagramSharePhotoCallback", result); }
	}

	@Implements(Platform.class)
	public static class Album {
		@Implementation protected static void onSaveAlbumCallback(boolean success) { call("onSaveAlbumCallback", success); }
	}
}
