// Stand-in for Twitter Kit: the kit holds the session manager, whose active session is the one
// of the latest successful sign-in.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
	private static SessionManager<TwitterSession> sessionManager = new SessionManager<>();

	/**
	 * The auth config is ignored here, unlike Twitter Kit, which signs requests with it.
	 */
	public Twitter(TwitterAuthConfig authConfig) {
		sessionManager = new SessionManager<>();
	}

	public static SessionManager<TwitterSession> getSessionManager() {
		return sessionManager;
	}
}
