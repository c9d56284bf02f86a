// Replacement for the support library's MultiDex: on Android 5 and later the platform loads every
// dex file of the app itself, so there is nothing left to install.
package android.support.multidex;

import android.content.Context;

public class MultiDex {
	public static void install(Context context) {
	}
}
