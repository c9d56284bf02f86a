/*
 * Application subclass that lazily builds one analytics Tracker and returns that same Tracker on
 * every call; the method is synchronized so concurrent first calls create only one.
 */
package norronia;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
    private Tracker mTracker;

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker(int resourceId) {
        // The resourceId is used only on the first call; later calls get the first tracker even
        // with a different id.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(resourceId);
        }
        return mTracker;
    }
}
