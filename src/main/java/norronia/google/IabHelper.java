/*
 * Wraps the Play Store billing service for one app. startSetup binds the service and reports
 * through its listener whether in-app items are supported. After that, queryInventoryAsync,
 * launchPurchaseFlow and consumeAsync call the bound service directly and answer their listeners
 * before returning, despite their names. A purchase spans two calls: launchPurchaseFlow remembers
 * the request code and listener, and handleActivityResult must later receive the activity result
 * to finish it. Every purchase JSON is checked by verify against the Base64 RSA key given to the
 * constructor, and dispose unbinds the service and forgets it and any pending purchase.
 */
package norronia.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app billing through the Play Store's billing service, API version 3. Every purchase that the
 * service returns or reports owned is verified against the app's public key before it is used;
 * one that does not verify is a failure.
 */
public class IabHelper {
	/**
	 * Tag for the debug log and for verify's error log.
	 */
	private static final String LOG_TAG = "dongwonlibrary_iab";
	/**
	 * Sent as the API version with every call to the service.
	 */
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * Key that carries the response code in the getPurchases and getBuyIntent Bundles and in the
	 * purchase screen's result Intent.
	 */
	private static final String RESPONSE_CODE = "RESPONSE_CODE";

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * The negative codes come from this helper itself, never from the service, so callers can tell
	 * local failures from service answers.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * Holds the application context, never the caller's activity; it supplies the package name and
	 * the package manager, and it binds the service.
	 */
	private final Context _context;
	private final String _publicKey;
	private boolean _debug;
	/**
	 * Set only in onServiceConnected and cleared on disconnect or dispose; the query, purchase and
	 * consume calls dereference it, so they belong after setup has reported success.
	 */
	private IInAppBillingService _service;
	private ServiceConnection _connection;
	/**
	 * The request code and listener of the one pending purchase; a new launch overwrites both, and
	 * handleActivityResult clears the listener so the same code is answered once.
	 */
	private int _requestCode;
	private OnIabPurchaseFinishedListener _purchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
		// The application context outlives any single activity, so the bind made here stays valid
		// after the activity goes away.
		_context = context.getApplicationContext();
		_publicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean debug) {
		_debug = debug;
	}

	private void logDebug(String message) {
		if (_debug) {
			Log.d(LOG_TAG, message);
		}
	}

	/**
	 * Binds the billing service and asks whether it supports in-app items; with no service on the
	 * device, reports billing unavailable at once.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// The explicit package means only the store's own service can match this bind intent.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// If nothing resolves, a bind could never connect, so the listener hears code 3 at once
		// and no connection is made, leaving dispose with nothing to unbind.
		if (_context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
			return;
		}
		_connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				logDebug("Billing service connected.");
				// Wraps the binder in the AIDL proxy that every later service call goes through.
				_service = IInAppBillingService.Stub.asInterface(binder);
				IabResult result;
				try {
					// The service's code becomes the result code unchanged, so any nonzero answer
					// makes isFailure true.
					int response = _service.isBillingSupported(API_VERSION, _context.getPackageName(), ITEM_TYPE_INAPP);
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "In-app billing v3 is not supported.");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
				}
				listener.onIabSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				_service = null;
			}
		};
		// Binding is asynchronous: the setup listener runs only from onServiceConnected, never
		// from this call.
		_context.bindService(intent, _connection, Context.BIND_AUTO_CREATE);
	}

	/** Builds the inventory from every page of the purchases that the service reports owned. */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		// Starts as success; a failed signature overwrites it but the loop keeps going, so the
		// inventory can hold verified purchases while the result is -1003, and a later good item
		// does not restore success.
		IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		try {
			// A null token asks for the first page; each answer's token fetches the next, e.g.
			// page one returns a token, page two returns none and the loop stops after two calls.
			String continuationToken = null;
			do {
				Bundle owned = _service.getPurchases(API_VERSION, _context.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
				int response = owned.getInt(RESPONSE_CODE);
				// An error on a later page stops the loop, but purchases added from earlier pages
				// stay in the inventory handed to the listener.
				if (response != BILLING_RESPONSE_RESULT_OK) {
					result = new IabResult(response, "Error refreshing inventory (querying owned items).");
					break;
				}
				ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// The two lists are parallel: signature i belongs to purchase i.
				for (int i = 0; i < purchases.size(); i++) {
					if (verify(purchases.get(i), signatures.get(i))) {
						// Purchase's constructor can throw JSONException, which ends the whole
						// query with -1002 even if earlier items were fine.
						inventory.addPurchase(new Purchase(purchases.get(i)));
					} else {
						result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for an owned item.");
					}
				}
				continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (continuationToken != null);
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
		// The listener is called exactly once, after any of the outcomes above.
		listener.onQueryInventoryFinished(result, inventory);
	}

	/** Starts the store's purchase screen for the SKU; its answer comes to handleActivityResult. */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		try {
			// extraData travels to the store as the developer payload and comes back inside the
			// purchase JSON.
			Bundle answer = _service.getBuyIntent(API_VERSION, _context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = answer.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item " + sku), null);
				return;
			}
			PendingIntent buyIntent = answer.getParcelable("BUY_INTENT");
			// Stored only after the service agreed, so a refused request leaves an earlier pending
			// purchase's code and listener untouched.
			_requestCode = requestCode;
			_purchaseListener = listener;
			// An empty fill-in Intent and zero flags send the store's Intent exactly as it came.
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow."), null);
		} catch (IntentSender.SendIntentException e) {
			// The listener was already stored before the send failed; clearing it keeps a stray
			// result from being matched to this purchase.
			_purchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		}
	}

	/** Takes the purchase screen's answer; returns false for a request code it did not issue. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false tells the caller the result belongs to something else, so it can route
		// it on.
		if (requestCode != _requestCode || _purchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = _purchaseListener;
		// Cleared before the listener runs, so a second result with the same code returns false.
		_purchaseListener = null;
		IabResult result;
		Purchase purchase = null;
		String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		// A missing response extra counts as OK, leaving the result code and the JSON to decide.
		int response = data == null ? BILLING_RESPONSE_RESULT_OK : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		// Checks run in this order: cancel wins over any data, then a service error, then missing
		// data, then the signature, then parsing. Example: RESULT_OK with a null Intent gives
		// response 0 and json null, so the result is -1002.
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else if (response != BILLING_RESPONSE_RESULT_OK) {
			result = new IabResult(response, "Problem purchasing item.");
		} else if (resultCode != Activity.RESULT_OK || json == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "No purchase in the purchase screen's answer.");
		} else if (!verify(json, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
			result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
		} else {
			try {
				purchase = new Purchase(json);
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
			} catch (JSONException e) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
			}
		}
		logDebug("Purchase finished: " + result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		IabResult result;
		try {
			// The token comes from the purchase JSON; Purchase stores an empty string when it is
			// absent.
			int response = _service.consumePurchase(API_VERSION, _context.getPackageName(), purchase.getToken());
			result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Consumed " : "Error consuming ") + purchase.getSku());
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku());
		}
		listener.onConsumeFinished(purchase, result);
	}

	/**
	 * Works even when setup never bound, because the unbind is guarded; clearing the listener
	 * makes any late purchase result return false.
	 */
	public void dispose() {
		if (_connection != null) {
			_context.unbindService(_connection);
		}
		_connection = null;
		_service = null;
		_purchaseListener = null;
	}

	/**
	 * Whether the signature (SHA1withRSA) of the signed data verifies against the public key; a
	 * key or signature that can't be read verifies nothing.
	 */
	private boolean verify(String signedData, String signature) {
		try {
			Signature verifier = Signature.getInstance("SHA1withRSA");
			// The key is decoded from Base64 and parsed as X.509 on each call.
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(_publicKey, Base64.DEFAULT))));
			// getBytes uses the platform's default charset to turn the JSON into the bytes that
			// were signed.
			verifier.update(signedData.getBytes());
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Purchase signature verification failed: " + e);
			return false;
		}
	}
}
