// Stand-in for the Facebook SDK's sign-in: sign-in services are not rebuilt. Facebook's sign-in
// screen is opened for a result; an OK answer with a user id makes that user's token current.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
	public static final String ACTION_SIGN_IN = "com.facebook.SIGN_IN";
	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_USER_ID = "user_id";
	/**
	 * The Facebook SDK's sign-in request code is 64206, not this.
	 */
	public static final int REQUEST_CODE = 64001;
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.register(REQUEST_CODE, callback, data -> {
			String userId = data.getStringExtra(EXTRA_USER_ID);
			if (userId == null) {
				return null;
			}
			AccessToken.setCurrentAccessToken(new AccessToken(userId));
			return new LoginResult(AccessToken.getCurrentAccessToken());
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		activity.startActivityForResult(new Intent(ACTION_SIGN_IN)
				.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions)), REQUEST_CODE);
	}
}
