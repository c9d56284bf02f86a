/*
 * Drives CRAdmob and CRAdColony against the launched activity. Ad views are looked up among the
 * content frame's children, then checked for gravity, size, hide and show, lifecycle forwarding
 * and native callbacks.
 */
package norronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import gamenative.NativeSide;

import org.junit.Test;

public class AdsTest extends LaunchedGame {
	/**
	 * Searches only the direct children of android.R.id.content and returns the first of the type;
	 * none fails the test.
	 */
	private <T extends View> T inContentFrame(Class<T> type) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (type.isInstance(content.getChildAt(i))) {
				return type.cast(content.getChildAt(i));
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " in the content frame");
	}

	/**
	 * Idling after each call lets work posted to the main looper run before the visibility is
	 * read.
	 */
	private static void assertHidesAndShows(Runnable hide, Runnable show, View view) {
		hide.run();
		idle();
		assertEquals(View.GONE, view.getVisibility());
		show.run();
		idle();
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	@Test
	public void bannerAtTheTopHidesShowsAndFollowsTheActivity() {
		CRAdmob.createBanner("banner-unit", CRAdmob.AD_POSITION_TOP);
		// The banner must be looked up only after idling, once any view-adding work has run.
		idle();
		AdView banner = inContentFrame(AdView.class);
		assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertHidesAndShows(CRAdmob::hideBanner, CRAdmob::showBanner, banner);

		// Pausing and resuming the activity through the controller must reach the banner's own
		// pause state.
		controller.pause();
		assertTrue(banner.paused);
		controller.resume();
		assertFalse(banner.paused);
		// Destroy is reached through pause and stop, in the order Android uses.
		controller.pause().stop().destroy();
		assertTrue(banner.destroyed);
	}

	@Test
	public void nativeExpressAdFullWidthAtTheBottom() {
		CRAdmob.createNativeExpressAdView("express-unit", CRAdmob.AD_POSITION_BOTTOM);
		idle();
		NativeExpressAdView ad = inContentFrame(NativeExpressAdView.class);
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
		// Measured at exactly 480 pixels wide with an unspecified height; the height must be 80dp
		// in pixels, e.g. 120 at density 1.5.
		ad.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		assertEquals(480, ad.getMeasuredWidth());
		assertEquals(Math.round(80 * activity.getResources().getDisplayMetrics().density), ad.getMeasuredHeight());
		assertHidesAndShows(CRAdmob::hideNativeExpressAdView, CRAdmob::showNativeExpressAdView, ad);
	}

	@Test
	public void adColonyVideoPlaysForAConfiguredZoneOnly() {
		assertTrue(CRAdColony.checkAd("YOUR_ADCOLONY_ZONE_ID_1"));
		assertFalse(CRAdColony.checkAd("another zone"));

		// An unknown zone reports nothing at all, not even a failure.
		CRAdColony.showAd("another zone");
		idle();
		assertTrue(NativeSide.calls.isEmpty());

		CRAdColony.showAd("YOUR_ADCOLONY_ZONE_ID_1");
		idle();
		assertEquals(call("CRAdColony.nativeOnVideoCompleted", false), lastCall());
	}
}
