// Replacement for Google Analytics (Play services): one instance per application, trackers built
// from the tracker's XML settings, hits kept on the tracker instead of sent to Google's servers.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private final Context application;
	/** The activity whose start was reported last and that has not stopped since. */
	public Activity trackedActivity;

	private GoogleAnalytics(Context application) {
		this.application = application;
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		Context application = context.getApplicationContext();
		// A new application context gives a new instance; the SDK keeps its first for the process.
		if (instance == null || instance.application != application) {
			instance = new GoogleAnalytics(application);
		}
		return instance;
	}

	/** Reads the tracking id, {@code <string name="ga_trackingId">}, from the XML resource. */
	public Tracker newTracker(int configResId) {
		String trackingId = null;
		try (XmlResourceParser parser = application.getResources().getXml(configResId)) {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
					trackingId = parser.nextText().trim();
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("unreadable tracker settings " + configResId, e);
		}
		return new Tracker(trackingId);
	}

	public void reportActivityStart(Activity activity) {
		trackedActivity = activity;
	}

	public void reportActivityStop(Activity activity) {
		if (trackedActivity == activity) {
			trackedActivity = null;
		}
	}
}
