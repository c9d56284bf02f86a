package norronia;

import android.app.Activity;

/**
 * Keeps the activity for the clipboard helper.
 */
public class DWClipboard {
	/**
	 * One activity for the whole process; each initialize call replaces the one before.
	 */
	private static Activity _activity;

	public static void initialize(Activity activity) {
		_activity = activity;
	}
}
