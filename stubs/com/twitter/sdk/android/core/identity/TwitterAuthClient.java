// Stand-in for Twitter Kit's sign-in: sign-in services are not rebuilt. authorize opens Twitter's
// sign-in screen for a result; its answer, the user's name and id, makes the active session.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
	public static final String ACTION_SIGN_IN = "com.twitter.sdk.android.SIGN_IN";
	public static final String EXTRA_USER_NAME = "screen_name";
	public static final String EXTRA_USER_ID = "user_id";
	public static final int REQUEST_CODE = 140;
	private Callback<TwitterSession> callback;

	public void authorize(Activity activity, Callback<TwitterSession> callback) {
		this.callback = callback;
		// Unlike Twitter Kit, which falls back to signing in on the web, this only starts an
		// activity that handles this action; if none does, Android throws
		// ActivityNotFoundException.
		activity.startActivityForResult(new Intent(ACTION_SIGN_IN), REQUEST_CODE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || callback == null) {
			return;
		}
		Callback<TwitterSession> pending = callback;
		callback = null;
		if (resultCode != Activity.RESULT_OK) {
			pending.failure(new TwitterException("Authorization failed, request was canceled."));
		} else if (data == null || !data.hasExtra(EXTRA_USER_ID)) {
			pending.failure(new TwitterException("Authorization failed, no user in the answer."));
		} else {
			TwitterSession session = new TwitterSession(data.getStringExtra(EXTRA_USER_NAME), data.getLongExtra(EXTRA_USER_ID, 0));
			Twitter.getSessionManager().setActiveSession(session);
			pending.success(new Result<>(session));
		}
	}
}
