// Stand-in for Fabric: a kit that Fabric.with starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
	protected Context context;

	void start(Context context) {
		this.context = context.getApplicationContext();
	}
}
