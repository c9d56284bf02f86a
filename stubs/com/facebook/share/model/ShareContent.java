// Stand-in for the Facebook SDK: what a share carries to Facebook's share screen.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
	final Bundle extras = new Bundle();

	public Bundle getExtras() {
		return extras;
	}
}
