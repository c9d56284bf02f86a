// Stand-in for the Facebook SDK: hands the answer of Facebook's sign-in or share screen to the
// callback registered for its request code. An error in the answer goes to onError, an OK answer
// that gives a result to onSuccess, anything else to onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
	public static final String EXTRA_ERROR = "error";

	/** What an OK answer gives to onSuccess; null when it gives nothing. */
	public interface Answer<RESULT> {
		RESULT read(Intent data);
	}

	private final Map<Integer, Registration<?>> registrations = new HashMap<>();

	private static class Registration<RESULT> {
		final FacebookCallback<RESULT> callback;
		final Answer<RESULT> answer;

		Registration(FacebookCallback<RESULT> callback, Answer<RESULT> answer) {
			this.callback = callback;
			this.answer = answer;
		}

		void deliver(int resultCode, Intent data) {
			if (data != null && data.hasExtra(EXTRA_ERROR)) {
				callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
				return;
			}
			RESULT result = resultCode == Activity.RESULT_OK ? answer.read(data == null ? new Intent() : data) : null;
			if (result != null) {
				callback.onSuccess(result);
			} else {
				callback.onCancel();
			}
		}
	}

	/** A later registration for the same request code replaces the earlier one. */
	public <RESULT> void register(int requestCode, FacebookCallback<RESULT> callback, Answer<RESULT> answer) {
		registrations.put(requestCode, new Registration<>(callback, answer));
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Registration<?> registration = registrations.get(requestCode);
		if (registration == null) {
			return false;
		}
		registration.deliver(resultCode, data);
		return true;
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
