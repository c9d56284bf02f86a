/*
 * Static helper that manages one AdMob banner and one native express ad view over the activity's
 * content. initialize stores the activity and a copy of the test device ids. The create methods
 * build each view once on the UI thread, request an ad and pin the view to the top or bottom. The
 * show and hide methods toggle visibility, and onResume, onPause and onDestroy forward the
 * lifecycle to whichever views exist. Every method except initialize relies on the static state
 * that initialize sets, so initialize must run first.
 */
package norronia;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

public class CRAdmob
{
	/**
	 * Any position other than AD_POSITION_TOP places the view at the bottom.
	 */
	static int AD_POSITION_TOP = 0;
	static int AD_POSITION_BOTTOM = 1;
	
	private static Activity _activity;
	private static AdView _adView;
	private static NativeExpressAdView _nativeExpressAdView;
	private static String[] _testDevices;
		
	public static void initialize(Activity activity, final String applicationId, final String[] testDevices)
	{
		_activity = activity;

		MobileAds.initialize(_activity, applicationId);

		_adView = null;
		_nativeExpressAdView = null;
		// Cloned so later changes to the caller's array do not change the test device list.
		_testDevices = testDevices.clone();
	}
	
	public static void onResume()
	{
		// The views exist only after their create call has run on the UI thread; until then these
		// lifecycle calls do nothing.
		if (_adView != null)
		{
			_adView.resume();
		}

		if (_nativeExpressAdView != null)
		{
			_nativeExpressAdView.resume();
		}
	}
	
	public static void onPause()
	{
		if (_adView != null)
		{
			_adView.pause();
		}

		if (_nativeExpressAdView != null)
		{
			_nativeExpressAdView.pause();
		}
	}

	public static void onDestroy()
	{
		if (_adView != null)
		{
			_adView.destroy();
		}

		if (_nativeExpressAdView != null)
		{
			_nativeExpressAdView.destroy();
		}
	}

    static void createBanner(final String adUnitId, final int adPosition)
    {
		// The view is assigned later on the UI thread, so two quick calls can both pass the first
		// null check; the second check, on the UI thread, keeps to one banner.
		if (_adView == null)
		{
			_activity.runOnUiThread(new Runnable() { @Override public void run()
			{
				if (_adView != null) return;
				_adView = new AdView(_activity);
				_adView.setAdSize(AdSize.BANNER);
				_adView.setAdUnitId(adUnitId);

				AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
				// The emulator is always a test device, together with each id passed to
				// initialize.
				adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
				for (String testDevice:_testDevices){
					adRequestBuilder.addTestDevice(testDevice);
				}

				AdRequest adRequest = adRequestBuilder.build();
				_adView.loadAd(adRequest);

				// The banner is added to the content FrameLayout so it overlays the game view at
				// full width.
				FrameLayout frameLayout = _activity.findViewById(android.R.id.content);

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				if(adPosition == AD_POSITION_TOP) {
					params.gravity = Gravity.TOP;
				} else {
					params.gravity = Gravity.BOTTOM;
				}
				_adView.setLayoutParams(params);

				frameLayout.addView(_adView);
			} });
		}
    }
    
    static void showBanner()
    {
		// The null check runs on the calling thread, so a show requested while creation is still
		// queued on the UI thread is ignored; new views are already visible, so showing matters
		// only after a hide.
		if (_adView != null)
		{
			_activity.runOnUiThread(new Runnable() { @Override public void run()
			{
				_adView.setVisibility(View.VISIBLE);
			} });
		}
    }
    
    static void hideBanner()
    {
		if (_adView != null)
		{
			_activity.runOnUiThread(new Runnable() { @Override public void run()
			{
				// GONE hides the banner and also frees its layout space.
				_adView.setVisibility(View.GONE);
			} });
		}
    }

	//native xpress
	static void createNativeExpressAdView(final String adUnitId, final int adPosition) {
		if (_nativeExpressAdView == null) {
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Same double check as createBanner, so quick repeated calls still add only
					// one view.
					if (_nativeExpressAdView != null) return;
					_nativeExpressAdView = new NativeExpressAdView(_activity);
					// The width is -1, the same value as AdSize.FULL_WIDTH, so the ad spans the
					// screen and is 80 dp high.
					_nativeExpressAdView.setAdSize(new AdSize(ViewGroup.LayoutParams.FILL_PARENT, 80));
					_nativeExpressAdView.setAdUnitId(adUnitId);

					AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
					adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
					for (String testDevice : _testDevices) {
						adRequestBuilder.addTestDevice(testDevice);
					}

					AdRequest adRequest = adRequestBuilder.build();
					_nativeExpressAdView.loadAd(adRequest);

					FrameLayout frameLayout = _activity.findViewById(android.R.id.content);

					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

					if (adPosition == AD_POSITION_TOP) {
						params.gravity = Gravity.TOP;
					} else {
						params.gravity = Gravity.BOTTOM;
					}
					_nativeExpressAdView.setLayoutParams(params);
					// Added to the same content FrameLayout as the banner, so the two views
					// overlap if they are given the same position.
					frameLayout.addView(_nativeExpressAdView);
				}
			});
		}
	}

	static void showNativeExpressAdView() {
		if (_nativeExpressAdView != null) {
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_nativeExpressAdView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	static void hideNativeExpressAdView() {
		if (_nativeExpressAdView != null) {
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Same as hideBanner: GONE also removes the view from layout.
					_nativeExpressAdView.setVisibility(View.GONE);
				}
			});
		}
	}
}
