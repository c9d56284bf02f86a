// Replacement for Pushwoosh 3.x: the receiver of registration answers hands each one on.
package com.pushwoosh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseRegistrationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		onRegisterActionReceive(context, intent);
	}

	public abstract void onRegisterActionReceive(Context context, Intent intent);
}
