// Stand-in for Crashlytics: no crash report leaves the device; logged lines are kept for the next
// report and written to the Android log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics extends Kit {
	public static final List<String> nextReport = new ArrayList<>();

	/**
	 * Crashlytics' own log(String) does not print to logcat.
	 */
	public static void log(String line) {
		nextReport.add(line);
		Log.d("Crashlytics", line);
	}
}
