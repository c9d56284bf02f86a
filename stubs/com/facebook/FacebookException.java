// Stand-in for the Facebook SDK: why a sign-in or share failed.
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
