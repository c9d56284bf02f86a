package norronia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Keeps the activity for the Play services helper; it issues no request of its own, so it leaves
 * every activity result alone.
 */
public class GooglePlay {
	/**
	 * Static: one activity for the whole process, replaced by each initialize call.
	 */
	private static Activity _activity;

	public static void initialize(Activity activity, Bundle savedInstanceState) {
		_activity = activity;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
