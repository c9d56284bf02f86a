// Stand-in for Google Mobile Ads' ad views: a real view of its ad size that shows a plain solid
// placeholder in its colour once an ad is loaded, and nothing after it is destroyed.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public abstract class BaseAdView extends View {
	private final int placeholderColor;
	private AdSize adSize;
	public boolean paused;
	public boolean destroyed;

	BaseAdView(Context context, int placeholderColor) {
		super(context);
		this.placeholderColor = placeholderColor;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Loads without an ad size or unit id; the SDK throws IllegalStateException then.
	 */
	public void loadAd(AdRequest request) {
		setBackgroundColor(placeholderColor);
	}

	public void resume() {
		paused = false;
	}

	public void pause() {
		paused = true;
	}

	public void destroy() {
		destroyed = true;
		setBackground(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize == null ? 0 : adSize.width == -1 ? MeasureSpec.getSize(widthMeasureSpec) : Math.round(adSize.width * density);
		setMeasuredDimension(width, adSize == null ? 0 : Math.round(adSize.height * density));
	}
}
