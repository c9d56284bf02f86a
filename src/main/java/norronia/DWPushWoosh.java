/*
 * Connects a host Activity to the Pushwoosh SDK. The constructor stores the Activity in a static
 * field, registers two broadcast receivers, starts the push manager, registers for push and then
 * inspects the Activity's launch Intent. The host forwards onResume and onPause, so the receivers
 * follow the Activity's visibility, and onNewIntent, so new Intents are checked. Every non-null
 * Intent that reaches checkMessage leads to one known event extra being stripped from the
 * Activity's own Intent. The static local-notification helpers use whichever Activity the most
 * recent constructor call stored.
 */
package norronia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.pushwoosh.BasePushMessageReceiver;
import com.pushwoosh.BaseRegistrationReceiver;
import com.pushwoosh.PushManager;

public class DWPushWoosh {

    static final String LOG_TAG = "norronia_pushwoosh";
    /**
     * Static, so it is shared by all instances and by the static notification helpers; each
     * construction replaces it for every caller.
     */
    private static Activity _activity;

    public DWPushWoosh(Activity activity) {
        Log.i(LOG_TAG, "pushwoosh create start");
        // A null Activity is only logged, not rejected; setup below still goes on to call methods
        // on it.
        if (activity == null)
            Log.d(LOG_TAG, "pushwoosh create activity is null !!");

        _activity = activity;
        initPushwoosh();
        Log.i(LOG_TAG, "pushwoosh create end");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
        checkMessage(intent);
    }

    /**
     * Paired with onPause, so the receivers are registered only while the Activity is in the
     * foreground.
     */
    public void onResume() {
        registerReceivers();
    }

    public void onPause() {
        // Unregistering is guarded in unregisterReceivers, so a pause without a matching
        // registration does no harm.
        unregisterReceivers();
    }

    /**
     * Initialize push notifications
     */
    private void initPushwoosh() {
        registerReceivers();

        PushManager pushManager = PushManager.getInstance(_activity);

        // Set listeners for Rich Media push interactions
        class RichPageListenerImpl implements PushManager.RichPageListener {
            @Override
            public void onRichPageAction(String actionParams) {
                Log.d("Pushwoosh", "Rich page action: " + actionParams);
            }

            @Override
            public void onRichPageClosed() {
                Log.d("Pushwoosh", "Rich page closed");
            }
        }

        pushManager.setRichPageListener(new RichPageListenerImpl());

        // A failure here is logged and swallowed, so registration for push below is still
        // attempted.
        try {
            // Start push manager
            pushManager.onStartup(_activity);
        }
        catch (Exception e) {
            Log.e("Pushwoosh", "onStartup failed: " + e.getLocalizedMessage());
        }

        // Register for push!
        pushManager.registerForPushNotifications();

        // The launch notification is only logged; nothing else reads it.
        String launchNotification = pushManager.getLaunchNotification();
        if (launchNotification != null)
            Log.d("Pushwoosh", "Launch notification received: " + launchNotification);
        else
            Log.d("Pushwoosh", "No launch notification received");

        // Checks the Intent that started the Activity, so event extras present at startup are
        // cleared.
        checkMessage(_activity.getIntent());
    }

    //Registration of the receivers
    public void registerReceivers() {
        /*
         * Push messages are only accepted from senders holding the package's ".permission.C2D_MESSAGE" permission.
         * */
        IntentFilter intentFilter = new IntentFilter(_activity.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

        _activity.registerReceiver(mReceiver, intentFilter, _activity.getPackageName() + ".permission.C2D_MESSAGE", null);

        // The action string is built from the package name, and unlike the push receiver this one
        // requires no sender permission.
        _activity.registerReceiver(mBroadcastReceiver, new IntentFilter(_activity.getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION"));
    }

    public void unregisterReceivers() {
        //Unregister receivers on pause
        try {
            // Each unregister is in its own try, because Android throws IllegalArgumentException
            // for a receiver that is not registered; one failure must not skip the other.
            _activity.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            // pass.
        }

        try {
            _activity.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            //pass through
        }
    }

    /**
     * Registration broadcasts land here and are routed through checkMessage like a new Intent.
     */
    BroadcastReceiver mBroadcastReceiver = new BaseRegistrationReceiver() {
        @Override
        public void onRegisterActionReceive(Context context, Intent intent) {
            checkMessage(intent);
        }
    };

    //Push message receiver
    private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
        // Receipt of a push adds no handling beyond the base receiver's own.
        @Override
        protected void onMessageReceive(Intent intent) {
        }
    };

    private void checkMessage(Intent intent) {
        if (null != intent) {
            // Every branch is empty, so which extra is present changes nothing; any non-null
            // Intent falls through to resetIntentValues.
            if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
            } else if (intent.hasExtra("REGISTER_EVENT")) {
            } else if (intent.hasExtra("UNREGISTER_EVENT")) {
            } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
            } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            }

            // Clears the Activity's own Intent, not the one passed in, which may be a broadcast
            // Intent.
            resetIntentValues();
        }
    }

    /**
     * Will check main Activity intent and if it contains any data, it will clear it
     * */
    private void resetIntentValues() {
        Intent mainAppIntent = _activity.getIntent();

        // Only the first matching extra in this order is removed per call: an Intent holding both
        // PUSH_RECEIVE_EVENT and REGISTER_EVENT loses only PUSH_RECEIVE_EVENT.
        if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
            mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
        }

        // Stores the edited Intent back, so later getIntent calls see it without the removed
        // extra.
        _activity.setIntent(mainAppIntent);
    }

    static int scheduleLocalNotification(String message, int second) {
        // Null is only logged; the call still goes ahead with the null Activity.
        if (_activity == null) {
            Log.i(LOG_TAG, "_activity null !");
        }

        PushManager pushManager = PushManager.getInstance(_activity);
        if (pushManager == null) {
            // 0 is returned when no manager is available; otherwise the result comes from
            // PushManager, with message and second passed through unchanged.
            return 0;
        } else {
            Log.i(LOG_TAG, "Pushwoosh scheduleLocalNotification ### message : " + message + " second : " + second);
            return PushManager.scheduleLocalNotification(_activity, message, second);
        }
    }

    static void clearLocalNotification(int id) {
        if (_activity == null) {
            Log.i(LOG_TAG, "_activity null !");
        }

        PushManager pushManager = PushManager.getInstance(_activity);

        Log.i(LOG_TAG, "Pushwoosh clearLocalNotification ### ID : " + id);

        // With no manager the clear is skipped, although the id is still logged.
        if (pushManager != null) {
            PushManager.clearLocalNotification(_activity, id);
        }
    }

    static void clearLocalNotifications() {
        if (_activity == null) {
            Log.i(LOG_TAG, "_activity null !");
        }

        PushManager pushManager = PushManager.getInstance(_activity);
        Log.i(LOG_TAG, "Pushwoosh clearLocalNotifications");

        if (pushManager != null) {
            PushManager.clearLocalNotifications(_activity);
        }
    }
}
