/*
 * Tests GooglePayment on top of IabHelper, with InAppBillingStore bound as the store's billing
 * service. It covers a device with no store, cancelled and unverifiable purchases, the payload
 * changing per purchase and results for other request codes. The numbered codes are read from the
 * native side's finishGooglePayment call.
 */
package norronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.vending.billing.InAppBillingStore;

import gamenative.NativeSide;

import norronia.google.Purchase;

import org.junit.Test;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

public class PaymentTest extends LaunchedGame {
	/**
	 * The code the purchase screen must be started with; feeding it to onActivityResult lets
	 * IabHelper match the result.
	 */
	private static final int REQUEST_CODE = 53925;

	/** The device gets the store: its billing service answers the bind intent. */
	private void bindStore() {
		// Uses the same action and package as IabHelper.startSetup, so its service query finds the
		// store.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
		// Three steps are needed: register the service, give it a filter so the query resolves,
		// and make the bind return the store's binder; without the filter, setup reports the
		// service unavailable.
		shadowOf(activity.getPackageManager()).addServiceIfNotPresent(store);
		shadowOf(activity.getPackageManager()).addIntentFilterForService(store, new IntentFilter(bind.getAction()));
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, store, new InAppBillingStore(activity));
	}

	/** Starts a purchase and returns the payload that its purchase screen was opened with. */
	private String purchaseScreenPayload() {
		GooglePayment.startGooglePayment("gem_100");
		// Idling lets the bind, setup and purchase launch run before the request is read.
		idle();
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(REQUEST_CODE, request.requestCode);
		// Unwraps the Intent inside the pending intent to read the SKU and payload the screen was
		// opened with.
		Intent screen = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
		assertEquals("gem_100", screen.getStringExtra("sku"));
		return screen.getStringExtra("developerPayload");
	}

	private static String purchaseJson(String payload) {
		return "{\"productId\":\"gem_100\",\"purchaseToken\":\"token\",\"developerPayload\":\"" + payload + "\"}";
	}

	@Test
	public void purchaseWithNoStoreOnTheDevice() {
		// Without bindStore no service resolves, and the purchase reports 1002.
		GooglePayment.startGooglePayment("gem_100");
		idle();
		assertEquals(call("finishGooglePayment", 1002, ""), lastCall());
	}

	@Test
	public void purchaseCancelledOrUnverifiedFails() {
		bindStore();
		purchaseScreenPayload();
		// Opening the purchase screen alone reports nothing.
		assertTrue(NativeSide.calls.isEmpty());
		// A cancelled screen reports 1003.
		activity.onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null);
		assertEquals(call("finishGooglePayment", 1003, ""), lastCall());

		String payload = purchaseScreenPayload();
		// The signature is Base64 text that the app's key does not verify, so this answer also
		// ends as 1003.
		activity.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, new Intent()
				.putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", purchaseJson(payload))
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl"));
		assertEquals(call("finishGooglePayment", 1003, ""), lastCall());
	}

	@Test
	public void onlyTheLatestPayloadVerifies() throws Exception {
		bindStore();
		String first = purchaseScreenPayload();
		// Counts unbound connections before the second purchase; one more afterwards shows the
		// first helper was disposed.
		int unbound = shadowOf(activity.getApplication()).getUnboundServiceConnections().size();
		String latest = purchaseScreenPayload();
		// The new purchase disposed of the first purchase's helper.
		assertEquals(unbound + 1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
		assertNotEquals(first, latest);
		// Only the payload of the latest purchase is accepted.
		assertFalse(GooglePayment.verifyDeveloperPayload(new Purchase(purchaseJson(first))));
		assertTrue(GooglePayment.verifyDeveloperPayload(new Purchase(purchaseJson(latest))));
	}

	@Test
	public void resultOfAnotherRequestLeavesThePurchasePending() {
		bindStore();
		purchaseScreenPayload();
		// A result for another request code is not IabHelper's, so nothing is reported and the
		// purchase stays pending until its own code arrives.
		activity.onActivityResult(REQUEST_CODE + 1, Activity.RESULT_CANCELED, null);
		assertTrue(NativeSide.calls.isEmpty());
		activity.onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null);
		assertEquals(call("finishGooglePayment", 1003, ""), lastCall());
	}
}
