// Stand-in for Google Mobile Ads: ad services are not rebuilt; no server is asked for ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void initialize(Context context, String applicationId) {
	}
}
