// Replacement for Pushwoosh 3.x's local notifications, declared in the app's manifest: when a
// scheduled alarm fires, its message shows as a notification.
package com.pushwoosh;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalNotificationReceiver extends BroadcastReceiver {
	static final String EXTRA_ID = "com.pushwoosh.local.id";
	static final String EXTRA_MESSAGE = "com.pushwoosh.local.message";
	private static final String CHANNEL = "local";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(intent.getStringExtra(EXTRA_MESSAGE))
				.setAutoCancel(true)
				.build();
		manager.notify(intent.getIntExtra(EXTRA_ID, 0), notification);
	}
}
