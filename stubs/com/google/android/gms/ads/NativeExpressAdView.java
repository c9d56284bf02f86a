// Stand-in for Google Mobile Ads' native express view: its placeholder is blue.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {
	public NativeExpressAdView(Context context) {
		super(context, 0xFF2196F3);
	}
}
