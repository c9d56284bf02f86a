// Stand-in for Twitter Kit: a signed-in user.
package com.twitter.sdk.android.core;

/**
 * Unlike Twitter Kit's session, this one holds no auth token and offers no getters for the name or
 * id.
 */
public class TwitterSession {
	private final String userName;
	private final long userId;

	public TwitterSession(String userName, long userId) {
		this.userName = userName;
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "TwitterSession " + userName + " (" + userId + ")";
	}
}
