/*
 * Robolectric tests of the game's Pushwoosh handling on its launched activity: the registration
 * answer broadcast at launch, the push-message receiver that is registered only while the activity
 * is resumed, the push data of a launch or new intent that is taken and then removed, and the
 * local notifications that DWPushWoosh schedules as alarms and posts when they fire.
 */
package norronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melrinor.catpan_jpn.AppActivity;
import com.pushwoosh.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

public class PushTest extends LaunchedGame {
	@Test
	public void registrationIsAnsweredAndPushReceiverListensWhileResumed() {
		// The registration broadcast's action is the app's package name followed by the Pushwoosh
		// suffix, so it matches only this app.
		String registered = activity.getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION";
		List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
		// The first broadcast the application sent after launch must be the registration answer,
		// and its REGISTER_EVENT extra must hold something.
		assertEquals(registered, broadcasts.get(0).getAction());
		assertFalse(broadcasts.get(0).getStringExtra("REGISTER_EVENT").isEmpty());

		// DWPushWoosh handles a registration answer by clearing push data from the activity's intent.
		activity.getIntent().putExtra("PUSH_RECEIVE_EVENT", "{}");
		// A second registration gives a second answer, and handling it removes the push extra put
		// on the intent just above.
		PushManager.getInstance(activity).registerForPushNotifications();
		idle();
		assertFalse(activity.getIntent().hasExtra("PUSH_RECEIVE_EVENT"));

		Intent push = new Intent(activity.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");
		// The receiver for push messages exists while the activity is resumed and is gone once the
		// controller pauses it.
		assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(push));
		controller.pause();
		assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(push));
	}

	@Test
	public void pushDataOfTheLaunchAndOfANewIntentIsTakenAndCleared() {
		Intent launch = new Intent(activity, AppActivity.class).putExtra("PUSH_RECEIVE_EVENT", "{\"title\":\"gift\"}");
		// setup() takes this second activity through create, start and resume, with the push extra
		// in its launch intent.
		ActivityController<AppActivity> launched = Robolectric.buildActivity(AppActivity.class, launch).setup();
		// The JSON from the launch intent becomes the launch notification, and the extra is
		// removed from the intent.
		assertEquals("{\"title\":\"gift\"}", PushManager.getInstance(launched.get()).getLaunchNotification());
		assertFalse(launched.get().getIntent().hasExtra("PUSH_RECEIVE_EVENT"));

		launched.get().getIntent().putExtra("PUSH_RECEIVE_EVENT", "{}");
		// The current intent and the delivered new intent both carry push data, and neither may
		// keep it afterwards.
		launched.newIntent(new Intent().putExtra("PUSH_RECEIVE_EVENT", "{}"));
		assertFalse(launched.get().getIntent().hasExtra("PUSH_RECEIVE_EVENT"));
	}

	@Test
	public void localNotificationsAreAlarmsThatPostTheMessage() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// Taken before scheduling, so a 60-second alarm must trigger between before + 60000 ms and
		// now + 60000 ms.
		long before = System.currentTimeMillis();
		int first = DWPushWoosh.scheduleLocalNotification("msg", 60);
		int second = DWPushWoosh.scheduleLocalNotification("later", 120);
		assertNotEquals(first, second);
		// The alarm at index 0 is taken as the 60-second one, and the "msg" text of the posted
		// notification confirms that.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);

		alarms.fireAlarm(alarm);
		idle();
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification posted = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("msg", posted.extras.getString(Notification.EXTRA_TEXT));

		DWPushWoosh.clearLocalNotification(first);
		assertEquals(1, alarms.getScheduledAlarms().size());
		// Only the 120-second alarm is left, and its trigger lies 60000 ms after the first's,
		// within a 1000 ms tolerance.
		assertEquals(60000, alarms.getScheduledAlarms().get(0).triggerAtTime - alarm.triggerAtTime, 1000);
		DWPushWoosh.scheduleLocalNotification("third", 30);
		// Clearing all of them also removes the "third" alarm that was just scheduled.
		DWPushWoosh.clearLocalNotifications();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
