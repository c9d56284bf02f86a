// Stand-in for the Facebook SDK: the signed-in user's token, kept in the app's preferences.
package com.facebook;

import android.content.SharedPreferences;

public class AccessToken {
	private final String userId;

	public AccessToken(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Rebuilt from the stored user id alone; the SDK's token also carries a token string.
	 */
	public static AccessToken getCurrentAccessToken() {
		String userId = preferences().getString("userId", null);
		return userId == null ? null : new AccessToken(userId);
	}

	public static void setCurrentAccessToken(AccessToken token) {
		preferences().edit().putString("userId", token == null ? null : token.userId).apply();
	}

	private static SharedPreferences preferences() {
		return FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.AccessToken", 0);
	}
}
