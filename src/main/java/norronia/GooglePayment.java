/*
 * Runs one consumable in-app purchase per call and reports the outcome to native code through
 * finishGooglePayment. startGooglePayment replaces any previous IabHelper, runs setup and queries
 * the inventory. If the product is already owned it is consumed; otherwise the purchase flow is
 * launched with a fresh payload, and a verified purchase is consumed as well. The purchase result
 * arrives only if the host forwards onActivityResult. _helper, _productId and _lastPayload are
 * static state shared by the listeners, so a new call replaces them for any payment still in
 * progress.
 */
package norronia;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import norronia.google.IabHelper;
import norronia.google.IabResult;
import norronia.google.Inventory;
import norronia.google.Purchase;

public class GooglePayment {
    /**
     * 0 is sent with the purchase's original JSON; the 1001 to 1006 error codes are each sent with
     * an empty string.
     */
    static final int NETWORK_SUCCESS = 0;
    static final int ERROR_CANNOT_CREATE_HELPER = 1001;
    static final int ERROR_SETUP_INVALID = 1002;
    static final int ERROR_PURCHASE_INVALID = 1003;
    static final int ERROR_PAYLOAD_INVALID = 1004;
    static final int ERROR_CONSUME_INVALID = 1005;
    static final int ERROR_UNKNOWN_PRODUCT_ID = 1006;

    private static final String LOG_TAG = "dongwonlibrary_payment";
    /**
     * Passed to launchPurchaseFlow; results forwarded through onActivityResult are handed to the
     * helper for matching.
     */
    private static final int REQUEST_CODE = 53925;
    private static IabHelper _helper = null;

    private static Activity _activity;
    private static String _publicKey;
    private static String _lastPayload;
    private static String _productId;
    private static boolean _debug;

    /**
     * Only stores the settings; no helper exists until startGooglePayment creates one.
     */
    public static void initialize(Activity activity, String publicKey, boolean debug)
    {
        _activity = activity;
        _publicKey = publicKey;
        _debug = debug;
    }
    
    /**
     * An instance method, yet it disposes the static helper shared by every caller.
     */
    public void destroy()
    {  
    	if (_helper != null) {
	    _helper.dispose();
	    _helper = null;
    	}
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (_helper != null) {
    		_helper.handleActivityResult(requestCode, resultCode, data);
    	}
    }

    static void startGooglePayment(final String productId) {
        Log.i(LOG_TAG, "startGooglePayment : " + productId);

        if (_activity == null) {
            // A missing Activity is reported before any helper is created.
            finishGooglePayment(ERROR_CANNOT_CREATE_HELPER , "");
            Log.i(LOG_TAG, "error : _activity == null");
            return;
        }

        // Dispose of the current helper.
        if (_helper != null) {
        		  _helper.dispose();
        		  _helper = null;
        }

        // Stored before setup starts, because the asynchronous listeners read _productId rather
        // than the argument.
        _productId = productId;
        _helper = new IabHelper(_activity, _publicKey);

        // enable debug logging (for a production application, you should set this to false).
        _helper.enableDebugLogging(_debug);

        _helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
        		public void onIabSetupFinished(IabResult result) 
        		{
        			Log.i(LOG_TAG, "Setup finished.");
	        		if (!result.isSuccess()) {
	        			Log.i(LOG_TAG, "Setup finished. : false == result.isSuccess()");
	        			finishGooglePayment(ERROR_SETUP_INVALID, "");
	                    return;
	                }

	        		// Guards against destroy or a newer call having nulled the helper while setup
	        		// ran.
	        		if(_helper == null) {
	        			Log.i(LOG_TAG, "Setup finished. : _helper == null");
	    	            finishGooglePayment(ERROR_CANNOT_CREATE_HELPER , "");
	    	            return;
	    	        }
	        		
	        		_helper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener()	{
					@Override
					public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
						Log.i(LOG_TAG, "onQueryInventoryFinished");
						if(result.isFailure()) {
							// A failed query is only logged; no finishGooglePayment call is made
							// on this path.
							Log.e(LOG_TAG, "queryInventoryAsync Failed to query inventory: " + result);
						} else {
							Log.i(LOG_TAG, "onQueryInventoryFinished - result.getResponse() : " + result.getResponse());
							// An owned but unconsumed copy is consumed instead of being bought
							// again; its consumption then reports NETWORK_SUCCESS with that
							// purchase's JSON, and its payload is never checked.
							if(inventory.hasPurchase(_productId)) {
								Log.i(LOG_TAG, "inventory haspurchase : " + _productId);
								Log.i(LOG_TAG, "consumeAsync : " + _productId);
								_helper.consumeAsync(inventory.getPurchase(_productId), _consumeFinishedListener);
							} else {
								Log.i(LOG_TAG, "onQueryInventoryFinished - launchPurchaseFlow pid :  " + _productId);
								_helper.launchPurchaseFlow(_activity, productId, REQUEST_CODE, _purchaseFinishedListener, getPayLoad());
							}
						}
					}
				});
        	}
        });
    }

    private static String getPayLoad() {
        // Each launch overwrites the previous payload, so only the most recently launched flow can
        // pass verifyDeveloperPayload.
        _lastPayload = Platform.getUUID();
    	return _lastPayload;
    }

    // Callback for when a purchase is finished
    static IabHelper.OnIabPurchaseFinishedListener _purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.i(LOG_TAG, "Purchase finished: " + result + ", purchase: " + purchase);

           if (_helper == null) {
               Log.i(LOG_TAG, "Purchase finished error : _helper == null");
               finishGooglePayment(ERROR_CANNOT_CREATE_HELPER, "");
               return;
            }

            // Only logged; the outcome is still decided by the isFailure check below.
            if(result.getResponse() == 7) {
                Log.i(LOG_TAG, "Purchase finished error : result.getResponse() == 7 -> Item Already Owned");
            }

           if (result.isFailure()) {
                Log.i(LOG_TAG, "Purchase finished error : result.isFailure()");
                finishGooglePayment(ERROR_PURCHASE_INVALID, "");
           } else if (!verifyDeveloperPayload(purchase)) {
               Log.i(LOG_TAG, "false == verifyDeveloperPayload(purchase)");
               finishGooglePayment(ERROR_PAYLOAD_INVALID, "");
            } else {
                Log.i(LOG_TAG, "Purchase successful");
                _helper.consumeAsync(purchase, _consumeFinishedListener);
          }
       }
         
       };

    // Callback for when a consumption is finished
    static IabHelper.OnConsumeFinishedListener _consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.i(LOG_TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (_helper == null) {
                Log.i(LOG_TAG, "Consumption finished error : _helper == null");
            	finishGooglePayment(ERROR_CANNOT_CREATE_HELPER, "");
            	return;
            }

	     	if (result.isSuccess()) {
	     		String sku = purchase.getSku();
	     		// Compared against the current _productId: if a newer call replaced it, finishing
	     		// an older consumption reports ERROR_UNKNOWN_PRODUCT_ID.
	     		if(sku.equals(_productId)) {
	     			// Success!
	     			finishGooglePayment(NETWORK_SUCCESS, purchase.getOriginalJson());
	     		} else {
	     			finishGooglePayment(ERROR_UNKNOWN_PRODUCT_ID, "");
	     		}
            } else {
	     		// handle error
	     		finishGooglePayment(ERROR_CONSUME_INVALID, "");
            }
        }
    };

    static boolean verifyDeveloperPayload(Purchase purchase) {
    	String utf8 = purchase.getDeveloperPayload();
    	
    	// Reached only from the purchase listener after getPayLoad has set _lastPayload. This is
    	// an exact string match, so a purchase carrying a null or different payload returns false.
    	if(_lastPayload.equals(utf8)) {
    		return true;
    	} else {
    		return false;
    	}
    }

  /**
   * The single native exit for every outcome above, given a code and either JSON or an empty
   * string.
   */
  static native void finishGooglePayment(int errorCode, String result);
}
