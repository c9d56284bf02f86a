package com.melrinor.catpan_jpn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: Android's part under Robolectric. It creates the application named in the
 * manifest, then creates, starts, resumes and focuses AppActivity, printing the app's log.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		// setup() takes the activity through create, start and resume; window focus comes after,
		// as on a device.
		Robolectric.buildActivity(AppActivity.class).setup().windowFocusChanged(true);
		// Runs what the launch posted to the main looper, so its log lines print before the run
		// ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
