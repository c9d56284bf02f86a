/*
 * Static wrapper over AdColony. initialize stores the activity, configures the SDK with the given
 * zone ids and registers a reward listener. onPause and onResume forward the lifecycle. showAd
 * shows a V4VC ad only when the zone's status is "active". On the UI thread it then reports to
 * native code whether the attempt ended without showing the ad.
 */
package norronia;

import android.app.Activity;
import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

public class CRAdColony
{
	private static Activity _activity;
		
	public static void initialize(Activity activity, final String client_options, final String app_id, String ...zone_ids)
	{
		_activity = activity;

		AdColony.configure(activity,client_options,app_id,zone_ids);
		AdColony.addV4VCListener(_listener);
	}

	public static void onPause()
	{
		AdColony.pause();
	}

	public static void onResume()
	{
		// Uses the activity stored by initialize, so initialize must come first.
		AdColony.resume(_activity);
	}
		
	static AdColonyV4VCListener _listener = new AdColonyV4VCListener () { @Override
		public void onAdColonyV4VCReward ( AdColonyV4VCReward reward ) {
			if (reward.success()) {
			}
		}
	};

	static native void nativeOnVideoCompleted(boolean notShown);

	// 애드칼로니 체크 true면 광고 있음, false면 광고 없음
	static boolean checkAd(String zone_id) {
		String result = AdColony.statusForZone(zone_id);
		Log.i("AdColony.java : ","checkAd result = " + result);
		// Only the exact status "active" counts as an available ad.
		return result.equals("active");
	}

	// 애드칼로니 표시
	static void showAd(final String zone_id)
	{
		if(checkAd(zone_id)) {
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AdColonyV4VCAd ad = new AdColonyV4VCAd(zone_id);
					ad.withListener(new AdColonyAdListener() {
						@Override
						public void onAdColonyAdStarted(AdColonyAd ad) 
						{
						}
	
						@Override
						public void onAdColonyAdAttemptFinished(AdColonyAd ad) 
						{
							// Native code gets true when the attempt finished without the ad being
							// shown.
							nativeOnVideoCompleted(ad.notShown());
						}
					});
					ad.show();
				}
			});
		}
	}
}
