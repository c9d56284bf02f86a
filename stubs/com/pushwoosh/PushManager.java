// Replacement for Pushwoosh 3.x's PushManager, doing the work on the device: there is no push
// server here, so registration is answered on the device with an id made for it, and local
// notifications are real alarms that LocalNotificationReceiver turns into notifications.
package com.pushwoosh;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {
	public interface RichPageListener {
		void onRichPageAction(String actionParams);

		void onRichPageClosed();
	}

	private static PushManager instance;
	private final Context application;
	private RichPageListener richPageListener;
	private String launchNotification;

	private PushManager(Context application) {
		this.application = application;
	}

	public static synchronized PushManager getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.application != application) {
			instance = new PushManager(application);
		}
		return instance;
	}

	public void setRichPageListener(RichPageListener listener) {
		richPageListener = listener;
	}

	/** Starts the manager for the activity, taking the push it was launched with. */
	public void onStartup(Context context) {
		launchNotification = context instanceof Activity
				? ((Activity) context).getIntent().getStringExtra("PUSH_RECEIVE_EVENT") : null;
	}

	public String getLaunchNotification() {
		return launchNotification;
	}

	public void registerForPushNotifications() {
		String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
		String registrationId = UUID.nameUUIDFromBytes((application.getPackageName() + androidId).getBytes()).toString();
		application.sendBroadcast(new Intent(application.getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION")
				.setPackage(application.getPackageName())
				.putExtra("REGISTER_EVENT", registrationId));
	}

	public static int scheduleLocalNotification(Context context, String message, int seconds) {
		SharedPreferences prefs = localNotifications(context);
		int id = prefs.getInt("lastId", 0) + 1;
		Set<String> ids = scheduledIds(prefs);
		ids.add(String.valueOf(id));
		prefs.edit().putInt("lastId", id).putStringSet("ids", ids).apply();
		alarms(context).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L,
				alarm(context, id, message));
		return id;
	}

	public static void clearLocalNotification(Context context, int id) {
		SharedPreferences prefs = localNotifications(context);
		Set<String> ids = scheduledIds(prefs);
		ids.remove(String.valueOf(id));
		prefs.edit().putStringSet("ids", ids).apply();
		alarms(context).cancel(alarm(context, id, null));
	}

	public static void clearLocalNotifications(Context context) {
		SharedPreferences prefs = localNotifications(context);
		for (String id : scheduledIds(prefs)) {
			alarms(context).cancel(alarm(context, Integer.parseInt(id), null));
		}
		prefs.edit().remove("ids").apply();
	}

	private static SharedPreferences localNotifications(Context context) {
		return context.getSharedPreferences("com.pushwoosh.local", Context.MODE_PRIVATE);
	}

	/** The ids of the local notifications scheduled and not cleared, as a copy to change. */
	private static Set<String> scheduledIds(SharedPreferences prefs) {
		return new HashSet<>(prefs.getStringSet("ids", new HashSet<String>()));
	}

	private static AlarmManager alarms(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/** The alarm of one local notification; the message is left out when it is only to cancel. */
	private static PendingIntent alarm(Context context, int id, String message) {
		Intent intent = new Intent(context, LocalNotificationReceiver.class)
				.putExtra(LocalNotificationReceiver.EXTRA_ID, id)
				.putExtra(LocalNotificationReceiver.EXTRA_MESSAGE, message);
		return PendingIntent.getBroadcast(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
