// Stand-in for Google Mobile Ads' banner view: its placeholder is orange.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
	public AdView(Context context) {
		super(context, 0xFFFF9800);
	}
}
