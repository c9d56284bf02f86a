// Replacement for Google Analytics' tracker: each hit sent is kept here, with the tracking id and
// the current screen, in place of a request to Google's servers.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	public final String trackingId;
	public final List<Map<String, String>> hits = new ArrayList<>();
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/** No advertising id is collected here: no hit leaves the device. */
	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<>(params);
		hit.put("&tid", trackingId);
		if (screenName != null) {
			hit.put("&cd", screenName);
		}
		hits.add(hit);
	}
}
