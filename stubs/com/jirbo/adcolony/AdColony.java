// Stand-in for AdColony 2.x: ad services are not rebuilt. The zones given to configure are
// active, any other is invalid.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdColony {
	private static List<String> zones = Arrays.asList();
	static final Set<AdColonyV4VCListener> v4vcListeners = new LinkedHashSet<>();

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		zones = Arrays.asList(zoneIds);
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		v4vcListeners.add(listener);
	}

	public static void pause() {
	}

	public static void resume(Activity activity) {
	}

	public static String statusForZone(String zoneId) {
		// Configured zones are active at once; AdColony may report them loading first.
		return zones.contains(zoneId) ? "active" : "invalid";
	}
}
