// Stand-in for Fabric: starts the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
	public static void with(Context context, Kit... kits) {
		for (Kit kit : kits) {
			kit.start(context);
		}
	}
}
