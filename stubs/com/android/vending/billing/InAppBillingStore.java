// Stand-in for the Play Store's in-app billing service (billing services are not rebuilt); it
// answers unpaid: billing supported, nothing owned, a buy intent for the store's purchase screen,
// and item-not-owned for any consume. Nothing binds it but a test's own call.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class InAppBillingStore extends IInAppBillingService.Stub {
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	private final Context context;

	public InAppBillingStore(Context context) {
		this.context = context;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		// Every type but inapp is answered as unsupported, while the Play Store also supports subs
		// at version 3.
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent purchaseScreen = new Intent(ACTION_PURCHASE).putExtra("sku", sku).putExtra("developerPayload", developerPayload);
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreen,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return 8;
	}
}
